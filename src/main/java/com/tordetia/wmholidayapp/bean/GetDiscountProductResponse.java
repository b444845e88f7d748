/*
 * Data wraps a list of Serializable discount activity entries. Each entry describes one
 * combination product: its type, grade, service type, departure city, date, seat counts and agent
 * prices. It also carries the discount relation's save rate, icon URL and discounted adult, child
 * and baby prices.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;
import java.util.List;

public class GetDiscountProductResponse {
	public GetDiscountProductData Data;

	public class GetDiscountProductData {
		public List<DiscountProActivityList> DiscountProActivity;

		public class DiscountProActivityList implements Serializable{

			private static final long serialVersionUID = 1L;
			public String BSEType_Name;
			public int BSEType_ID;
			public String BSType_GradeName;
			public int BSType_Grade_Num;
			public int BusiCLAttribute_ServiceType_ID;
			/**
			 * Prices here are strings while the counts are ints, so comparing prices needs parsing
			 * first.
			 */
			public String BusiCPCSInfo_Retail_Price;
			public int BusiCLAttribute_FlightFromCity_ID;
			public String BusiCLAttribute_FlightFromCity_Name;
			public String BusiCombPro_Date;
			public int BusiCombPro_Line_ID;
			public int BusiCombPro_ID;
			public String BusiCombPro_Code;
			public int BusiCombPro_Remain_Num;
			public int BusiCombPro_Plan_Num;
			public int BusiCombPro_Person_Num;
			public int BusiCombPro_OrderAdult_Num;

			public String BusiCPCSInfo_Agent_BabyPrice;
			public String BusiCPCSInfo_Agent_ChildPrice;
			public String BusiCPCSInfo_Agent_Price;

			/**
			 * The save rate and discounted prices are stored as given; nothing here derives one
			 * from the agent prices.
			 */
			public String CPDPACRelation_Save_Rate;
			public String CPDPACRelation_IconUrl;
			public String CPDPACRelation_Discount_Price;
			public String CPDPACRelation_Discount_ChildPrice;

			public String CPDPACRelation_Discount_BabyPrice;
		}
	}

	public boolean IsSucess;

	public String Message;
}
