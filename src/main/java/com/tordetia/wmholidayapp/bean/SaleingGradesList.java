/*
 * Pairs a grade number with its display name for search choices.
 */
package com.tordetia.wmholidayapp.bean;

public class SaleingGradesList {
	public int BSType_Grade_Num;// 等级ID
	public String BSType_GradeName;// 等级名称
}
