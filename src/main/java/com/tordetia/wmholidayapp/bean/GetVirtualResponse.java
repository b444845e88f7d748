/*
 * Returns a virtual account's ID, points and two amounts held as boxed Double, which can be null
 * and then fail when unboxed.
 */
package com.tordetia.wmholidayapp.bean;

public class GetVirtualResponse {
	public GetVirtualData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetVirtualData {
		public Double CPVAccount_Real_Amount;
		public Double CPVAccount_Amount;
		public int CPVAccount_Integral;
		public int CPVAccount_ID;
	}
}
