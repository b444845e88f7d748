/*
 * Returns a payment serial number with seller, partner, key strings, notify URL and sandbox flag.
 */
package com.tordetia.wmholidayapp.bean;

/**
 * 充值虚拟资金上传充值流水号
 */
public class UploadSerialNumberResponse {
	/**
	 * Uses the nested class below, not the top-level one.
	 */
	public UploadSerialNumberData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class UploadSerialNumberData {
		public boolean IsSandBox;
		public String NotifyUrl;
		public String Partner;
		public String Rsa_private;
		public String Rsa_public;
		public String Seller;
		public String SerialNumber;
	}
}
