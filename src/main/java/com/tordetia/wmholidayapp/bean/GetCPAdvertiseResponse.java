/*
 * Data nests two views. The first is a list of line entries, each with a title and a list of
 * start-city entries. The second is a City object with three lists named Grade3City, Grade4City
 * and Grade5City, all of the same GradeCityList type. All nested classes are non-static, so each
 * needs an enclosing instance.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCPAdvertiseResponse {
	public GetCPAdvertiseData Data;

	public class GetCPAdvertiseData {
		public List<FreadomTripLineCityList> FreadomTripLineCity;
		public GetCPAdvertiseCity City;

		public class FreadomTripLineCityList {
			public int BusiCLAttribute_Line_ID;
			public String CPAdvertise_Title;
			public List<FreadomTripCityList> FreadomTripCity;

			public class FreadomTripCityList {
				public String BSEType_StartCity_Name;
				/**
				 * CopyBusiCLAttribute_Line_ID is a separate int from the outer
				 * BusiCLAttribute_Line_ID; nothing here links the two.
				 */
				public int CopyBusiCLAttribute_Line_ID;
				public int FlightTicketTourLineID;
			}
		}

		public class GetCPAdvertiseCity {
			public List<GradeCityList> Grade3City;
			public List<GradeCityList> Grade4City;
			public List<GradeCityList> Grade5City;

			public class GradeCityList {
				public int BusiCLAttribute_Line_ID;
				public int BProCity_ID;
				public String BProCity_Name;
				public int BSType_ID;
			}
		}
	}

	public boolean IsSucess;

	public String Message;
}
