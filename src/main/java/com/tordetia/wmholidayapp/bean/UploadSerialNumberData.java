/*
 * Holds a payment serial number and its settings; the two upload responses nest their own
 * same-named classes, which are distinct types.
 */
package com.tordetia.wmholidayapp.bean;

/**
 * 充值虚拟资金上传充值流水号
 */
public class UploadSerialNumberData {

	public String SerialNumber;// 支付的流水号
	public String Seller;
	public String Rsa_private;
	public String Rsa_public;
	public String Partner;
	public String NotifyUrl;
	public boolean IsSandBox;
}
