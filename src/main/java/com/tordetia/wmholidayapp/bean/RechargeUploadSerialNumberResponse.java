/*
 * Returns a recharge payment serial number with seller, partner, key strings, notify URL and a
 * sandbox flag.
 */
package com.tordetia.wmholidayapp.bean;

/**
 * 充值虚拟资金上传充值流水号
 */
public class RechargeUploadSerialNumberResponse {
	/**
	 * Resolves to the nested class below, which shadows the top-level UploadSerialNumberData of
	 * this package.
	 */
	public UploadSerialNumberData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class UploadSerialNumberData {

		public String SerialNumber;// 支付的流水号
		public String Seller;
		public String Rsa_private;
		public String Rsa_public;
		public String Partner;
		public String NotifyUrl;
		public boolean IsSandBox;
	}
}
