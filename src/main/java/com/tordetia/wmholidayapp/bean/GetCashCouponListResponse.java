/*
 * Data is a list of coupon entries, each with an end time string, an int amount, an int state and
 * a title.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCashCouponListResponse {
	public List<GetCashCouponList> Data;

	public class GetCashCouponList {
		public String CPCCRecord_End_Time;
		public int CPCCRecord_Amount;
		public int CPCCRecord_State;
		public String CPCCRecord_Title;
	}

	public boolean IsSucess;

	public String Message;
}
