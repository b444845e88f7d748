/*
 * Data holds two boxed Double amounts that are null until set, and two int counts for coupons and
 * integral.
 */
package com.tordetia.wmholidayapp.bean;

public class GetMemberNumResponse {
	public GetMemberNumData Data;

	public class GetMemberNumData {
		public Double AccountAmount;
		public int CashCouponNum;
		public int IntegralNum;
		public Double CreditAmount;
	}

	public boolean IsSucess;

	public String Message;
}
