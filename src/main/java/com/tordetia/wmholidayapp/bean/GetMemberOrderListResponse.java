/*
 * Data is a list of order summaries. Each holds int IDs, type codes, passenger counts, and hotel
 * night and day numbers. It also has string titles, names, dates and amounts, and the IDs of its
 * linked flight ticket, hotel and combination products.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetMemberOrderListResponse {
	public List<GetMemberOrderList> Data;

	public class GetMemberOrderList {
		public int OrderCustomID;
		public int OrderCasePersonID;
		public int OrderCusCasePersonID;
		public int OrderContactsID;
		public int OrderID;
		public int OrderTypeID;
		public int OrderFormalType;
		public int OrderFromType;
		public int OrderOperateTypeID;
		public int ServerTypeID;
		public int HotelNightNum;
		public int HotelDayNum;
		public int HotelLineID;
		public int OrderBabyNum;
		public int OrderPersonNum;
		public int OrderStateID;
		public int OrderChildNum;
		public int OrderCancelType;
		public int PassagerTypeID;
		public int GradeNum;

		public String CombProCode;
		public String CombLineTitle;
		public String HotelLineName;
		public String AgencyTypeName;
		public String GradeName;
		public String PassagerTypeName;
		public String CombProDate;
		public String OrderOperatorName;
		/**
		 * Both amounts are strings, so a balance needs both parsed first; for example, a total of
		 * 1200 and a paid amount of 200 leave 1000.
		 */
		public String OrderTotalAmount;
		public String OrderPayedAmount;

		public int OrderOperatorID;
		public int FlightTicketProID;
		public int FlightTicketLineID;
		public int HotelProID;
		public int CombProID;
	}

	public boolean IsSucess;

	public String Message;
}
