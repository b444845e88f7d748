/*
 * Names a flight and its package counts as text, as listed in ReturnSubproInOrderList.
 */
package com.tordetia.wmholidayapp.bean;

public class PackageListBySend {
	public String FlightID;
	public String PackageNum;
	public String PackageNumCount;
}
