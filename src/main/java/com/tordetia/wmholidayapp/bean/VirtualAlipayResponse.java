/*
 * Carries just a success flag and a message.
 */
package com.tordetia.wmholidayapp.bean;

public class VirtualAlipayResponse {
    public boolean IsSucess;// 成功标识
    public String Message;// 描述消息
}
