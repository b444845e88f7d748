/*
 * Returns an upload result whose Data is a single String.
 */
package com.tordetia.wmholidayapp.bean;

public class UploadImgResponse {
	public String Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息
}
