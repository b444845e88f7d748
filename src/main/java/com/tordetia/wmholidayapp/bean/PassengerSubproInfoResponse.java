/*
 * Returns a passenger's sub-product needs with social and cash amounts, a bed flag and a total,
 * all as Strings.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class PassengerSubproInfoResponse {
	public PassengerSubproInfoData Data;
	public boolean IsSucess;
	public String Message;

	public class PassengerSubproInfoData {
		public String SocialAmount;
		public String SocialAmountStr;
		public String CashAmountStr;
		public String CashAmount;
		public String isBed;
		public List<PassengerNeedSubPro> SubProNeedList;
		public String TotalMoney;
	}

	/**
	 * Declared beside the data class, not inside it, yet still an inner class of the response.
	 */
	public class PassengerNeedSubPro {
		public String SubProInfo;
		public String SubProNeedStr;
		public String SubLastNumStr;
	}
}
