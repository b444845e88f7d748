/*
 * Lists the passengers of an order, one entry each with ID, name, mobile and birthday text, and
 * nationality, sex and age type as int codes; PassgerModel holds nationality as a String instead.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetOrderPassgerInfoResponse {
	public List<GetOrderPassgerInfoList> Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetOrderPassgerInfoList {
		public String CusPassenger_Mobile;
		public String CusPassenger_BirthDay;
		public String CusPassenger_Name;
		public int CusPassenger_ID;
		public int CusPassenger_Nationality;
		public int CusPassenger_SexType_ID;
		public int CusPassenger_AgeType_ID;
	}
}
