/*
 * ValidatePwdData has no fields, so only IsSucess and Message carry the check's result.
 */
package com.tordetia.wmholidayapp.bean;

/**
 * 检查新密码是否合法
 */
public class ValidatePwdResponse {
	public ValidatePwdData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class ValidatePwdData {
	}
}
