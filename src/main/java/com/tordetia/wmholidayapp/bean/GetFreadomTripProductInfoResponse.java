/*
 * Data bundles three lists. The first holds flight ticket entries with start and end cities, and
 * the second holds hotel line entries with an ID and name. The third holds Serializable product
 * entries with prices, a flight ticket date, trip days, a departure city, ticket and hotel line
 * IDs, remaining counts and a start-end type.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;
import java.util.List;

public class GetFreadomTripProductInfoResponse {
	public GetFreadomTripProductInfoData Data;

	public class GetFreadomTripProductInfoData {
		public List<FreadomTripFilghtTicketInfo> FreadomTripFilghtTicketInfos;
		public List<FreadomTripHotelInfo> FreadomTripHotelInfos;
		public List<FreadomTripProduct> FreadomTripProductInfos;

		public class FreadomTripFilghtTicketInfo {
			public int BSEType_ID;
			public String BSEType_Name;
			public int FlightTicketTourLineID;
			public int BSEType_EndCity_ID;
			public String BSEType_EndCity_Name;
			public int BSEType_StartCity_ID;
			public String BSEType_StartCity_Name;

		}

		public class FreadomTripHotelInfo {
			public int BusiHotelLine_ID;
			public String BusiHotelLine_Name;

		}

		public class FreadomTripProduct implements Serializable {

			private static final long serialVersionUID = 1L;
			/**
			 * AdultPrice and ChildPrice are ints but BabyPrice and MarketPrice are strings, so
			 * they need different handling.
			 */
			public int AdultPrice;
			public int ChildPrice;
			public String BabyPrice;
			public String FlightTicketDate;
			public String MarketPrice;
			public int TripDays;
			public int FilghtTourLineID;
			public int FilghtFromCityID;
			public String FilghtFromCityName;
			public String IconUrl;
			public int FlightTicketID;
			public int HotelLineID;
			public String HotelTitle;
			/**
			 * LeaveNum and BusiFTicketRemainNum are separate ints; nothing here keeps them equal.
			 */
			public int LeaveNum;
			public int StartEndTypeID;
			public String StartEndTypeName;
			public int BusiFTicketRemainNum;
		}
	}

	public boolean IsSucess;

	public String Message;
}
