/*
 * Reports only whether saving passenger details worked, plus a message.
 */
package com.tordetia.wmholidayapp.bean;

public class SavePassengerDetailInfoResponse {
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息
}
