/*
 * Lists recharge records, each with an account name, a double amount, time and remark as text, and
 * a type name.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetRechargeRecordListResponse {
	public List<GetRechargeRecordList> Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetRechargeRecordList {
		public String CusACCPInfo_Name;
		public double CPVARRecord_Amount;
		public String CPVARRecord_AddTime;
		public String CPVARRecord_Remark;
		public String CPVARType_Name;
	}
}
