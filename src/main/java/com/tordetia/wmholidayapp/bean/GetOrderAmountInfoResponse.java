/*
 * Wraps the separate top-level GetOrderAmountInfoData class with the usual success flag and
 * message.
 */
package com.tordetia.wmholidayapp.bean;

public class GetOrderAmountInfoResponse {
	public GetOrderAmountInfoData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息
}
