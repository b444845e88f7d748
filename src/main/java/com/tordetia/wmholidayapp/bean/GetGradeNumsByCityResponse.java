/*
 * Data is a list of grade entries, each a grade name with its int grade number.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetGradeNumsByCityResponse {
	public List<GetGradeNumsByCityList> Data;

	public class GetGradeNumsByCityList {
		public String BSType_GradeName;
		public int BSType_Grade_Num;

	}

	public boolean IsSucess;

	public String Message;
}
