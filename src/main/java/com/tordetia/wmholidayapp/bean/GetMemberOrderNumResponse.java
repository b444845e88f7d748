/*
 * Data holds four int order counts named all, need-pay, not-trip and reserve, and each reads 0
 * when unset.
 */
package com.tordetia.wmholidayapp.bean;

public class GetMemberOrderNumResponse {
	public GetMemberOrderNumData Data;

	public class GetMemberOrderNumData {
		public int AllOrderNum;
		public int NeedPayOrderNum;
		public int NotTripOrderNum;
		public int ReserveOrderNum;
	}

	public boolean IsSucess;

	public String Message;
}
