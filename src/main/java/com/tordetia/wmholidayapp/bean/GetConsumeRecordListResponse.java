/*
 * Data is a list of records, each with an order ID, an account name, a time string, an int amount
 * and a line title.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetConsumeRecordListResponse {
	
	public List<GetConsumeRecordList> Data;

	public class GetConsumeRecordList {
		public int CPVACRecord_Order_ID;
		public String CusACCPInfo_Name;
		public String CPVACRecord_AddTime;
		public int CPVACRecord_Amount;
		public String BusiCombLine_Title;
	}

	public boolean IsSucess;

	public String Message;
}
