/*
 * Pairs a sale city's int ID with its name for search choices.
 */
package com.tordetia.wmholidayapp.bean;

public class SaleingCitysList {
	public int BProCity_ID;// 城市ID
	public String BProCity_Name;// 城市名称
}
