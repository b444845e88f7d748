/*
 * Describes one sub-product offered with an order. It holds type, name, line, option text, flags,
 * currency and rate, and per-guest and extra-service prices, all as Strings, plus its flights. It
 * serves both the required and the optional lists of GetcusCombProMessageData.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class SupProInOrderMustList {
	public String SubProTypeID;
	public String IsIncludeSubPro;
	public String ChildPrice;
	public String TotleMoney;
	public String IsDefaultSubPro;
	public String SubLineName;
	public String VisaMoney;
	public String CurExchangeRate;
	public String BabyPrice;
	public String CountDays;
	public String SubProID;
	public String SecondDTMoney;
	public String RePhotoMoney;
	public String CurrencyTypeID;
	public String SubLineID;
	public String FirstDTMoney;
	public String IsMust;
	public String CurrencyTypeName;
	public String VisaUrgentSaleMoney;
	public String OptionStr;
	public String SubProTypeName;
	public String ForeignPrice;
	public String comproState;
	public String SubProName;
	public String PersonPrice;

	public List<FlightInfo> FlightInfoStrList;

	/**
	 * Package price options for a flight, with a PriceID; a separate type from PackageListBySend.
	 */
	public class PackageList {
		public String PackageNum;
		public String PackageNumCount;
		public String Price;
		public String PriceID;
	}

	public class FlightInfo {
		public String IncludeMeal;
		public String IncludePackageNum;
		public String ToCity;
		public String IsIncludePackage;
		/**
		 * The field shares its name with the nested PackageList type; Java keeps field and type
		 * names apart.
		 */
		public List<PackageList> PackageList;
		public String StartTime;
		public String MealNumCount;
		public String FlightCode;
		public String StartCity;
		public String FlightID;
		public String IncludeMealPrice;
		public String EndTime;
	}
}
