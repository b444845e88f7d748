/*
 * Serializable entry for one combination product: ID, code, date, person and remaining counts,
 * three int agent prices, a type name, coupon activity and integral ints, and an IsCheck flag.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;

public class GetComboProductInfoList implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	
	public int BusiCombPro_ID;
	public String BusiCombPro_Code;
	public String BusiCombPro_Date;
	public int BusiCombPro_Person_Num;
	public int BusiCombPro_Remain_Num;

	public int BusiCPCSInfo_Agent_Price;
	public int BusiCPCSInfo_Agent_ChildPrice;
	public int BusiCPCSInfo_Agent_BabyPrice;
    
	public String BSEType_Name;
	
	public int CashCouponActivity;
	public int Integral;
	
	public boolean IsCheck;
	
}
