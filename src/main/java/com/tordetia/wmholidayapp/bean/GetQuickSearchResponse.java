/*
 * Supplies search options: a list of cities and a list of grades, each pairing an int ID with a
 * display name.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetQuickSearchResponse {
	public GetQuickSearchData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetQuickSearchData {
		public List<SaleingCitysList> SaleingCitys;// 城市
		public List<SaleingGradesList> SaleingGrades;// 等级
	}
}
