/*
 * Data is a list of city entries, each with a name, a city ID, a line ID and a BSType_ID.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCitysByGradeNumResponse {
	public List<GetCitysByGradeNumList> Data;

	public class GetCitysByGradeNumList {
		public String BProCity_Name;
		public int BProCity_ID;
		public int BusiCLAttribute_Line_ID;
		public int BSType_ID;

	}

	public boolean IsSucess;

	public String Message;
}
