/*
 * Reports only a success flag and a message after a state update.
 */
package com.tordetia.wmholidayapp.bean;

public class UpdateCustomInterLetterState {
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息
}
