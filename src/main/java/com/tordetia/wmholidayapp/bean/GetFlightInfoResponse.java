/*
 * Data is a list of flight entries with times, a date, several BusiFTIRelation text fields,
 * airport and BACCode codes, a name, and an int ticket ID.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetFlightInfoResponse {
	public List<GetFlightInfoList> Data;

	public class GetFlightInfoList {
		public String BFInfo_From_Time;
		public String BusiFTIRelation_FlightInfo_L;
		public String BusiFTIRelation_FlightInfo_S;
		public String BApt_Code;
		public String BACCode_CName;
		public String BACCode_Code;
		public String BusiFTIRelation_ForDelayRecord;
		public String BusiFTIRelation_FlightInfo_ForLeader;
		/**
		 * This ticket ID is the only int here; every other field is a string that reads null when
		 * unset.
		 */
		public int BusiFTIRelation_FliTicket_ID;
		public String Expr1;
		public String BFInfo_To_Time;
		public String BusiFTIRelation_Date;

	}

	public boolean IsSucess;

	public String Message;
}
