/*
 * Data holds a list of coupon records and an int Count; each record has a boxed Double amount,
 * which throws if unboxed while null.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCashDataResponse {
	public GetCashData Data;

	public class GetCashData {
		public List<GetCashList> CP_CashCouponRecordInfoList;
		/**
		 * Count is its own int and is not derived from the list's size.
		 */
		public int Count;

		public class GetCashList {
			public Double CPCCRecord_Amount;
			public String CPCCRecord_End_Time;
			public int CPCCRecord_ID;
			public String CPCCRecord_Title;
			/**
			 * Starts false on each new record.
			 */
			public boolean IsCheck = false;
		}
		
	}

	public boolean IsSucess;

	public String Message;

}
