/*
 * Data is a list of flight legs, each with a day number, from and to city names, flight and
 * airport codes, a BACCode_CName string, and departure and arrival times as strings.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetFlightInfoByCombProIDResponse {
	public List<GetFlightInfoByCombProIDList> Data;

	public class GetFlightInfoByCombProIDList {
		public int BusiLLRelation_DayNo;
		public String BusiFLegs_FromCity_Name;
		public String BFInfo_Code;
		public String BFInfo_From_Code;
		public String BFInfo_To_Code;
		public String BFInfo_From_Time;
		public String BFInfo_To_Time;
		public String BusiFLegs_ToCity_Name;
		public String BACCode_CName;

	}

	public boolean IsSucess;

	public String Message;
}
