/*
 * Holds one passenger's details; nationality is a String here, and BirthDayStr sits beside the
 * BirthDay text.
 */
package com.tordetia.wmholidayapp.bean;

public class PassgerModel {
	public int CusPassenger_ID;
	public String CusPassenger_Nationality;
	public int CusPassenger_SexType_ID;
	public int CusPassenger_AgeType_ID;
	public String CusPassenger_Mobile;
	public String CusPassenger_BirthDay;
	public String CusPassenger_BirthDayStr;
	public String CusPassenger_Name;
}
