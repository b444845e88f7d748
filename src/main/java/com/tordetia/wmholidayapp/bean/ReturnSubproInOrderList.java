/*
 * Describes one chosen sub-product in an order: IDs, type and settlement codes, include and buy
 * flags, counts per guest kind, visa and room numbers, and flight packages. Every value is a
 * String, so counts must be parsed before use.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class ReturnSubproInOrderList {
	public String ChildSettleTypeID;
	public String IsInclude;
	public String SubProType;
	public String IsIncludeSubPro;
	public String BobyNum;
	public String IsBuy;
	public String SubProID;
	public String SecondDTNum;
	public String RePhotoNum;
	public String SubProTypeID;
	public String IsMust;
	public String VisaNum;
	public String AdultNum;
	public String SettleToSupTypeID;
	public String ForeignNum;
	public List<PackageListBySend> PackageList;
	public String FristDTNum;
	public String VisaUrgentNum;
	public String ChildNum;
	public String SingleRoom;
}
