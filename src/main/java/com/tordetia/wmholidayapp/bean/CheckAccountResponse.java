/*
 * Holds a CheckAccountData record with account IDs, a name, type IDs, two check flags, login
 * details and a list of power items, plus the IsSucess flag and Message.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class CheckAccountResponse {
	public CheckAccountData Data;

	/**
	 * This is a non-static inner class, so an instance can only be created from an enclosing
	 * CheckAccountResponse.
	 */
	public class CheckAccountData {
		public int CusACCInfo_ID;
		public int CusACCPInfo_ID;
		public String CusACCPInfo_Name;
		public int CusACInfo_ID;
		public int CusACInfo_Type_ID;
		public int CusACPInfo_ID;
		public int CusACPInfo_Type_ID;
		public boolean isChecked;
		public boolean isValidate;
		public int LoginID;
		public String LoginName;
		public int LoginType;
		public int powLoginID;
		/**
		 * PowerItems is null, not an empty list, until it is assigned.
		 */
		public List<Integer> PowerItems;
	}

	public boolean IsSucess;

	public String Message;
}
