/*
 * Models a full order as nested holders. GetAllOrderInfoListData keeps order counts, prices and
 * amounts as strings. It also holds a CombinationProductData with the combination product, its
 * discounts, three lists typed SupProInOrderMustList and a flight info list. Alongside that is a
 * list of per-sub-product sale records, and each record has its own package list. Every nested
 * class is a non-static inner class, so building one needs an instance of its enclosing class
 * first. No method computes or checks anything; each value is exactly what was assigned.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetAllOrderInfoListResponse {
	public GetAllOrderInfoListData Data;

	/**
	 * Counts and money values here are strings, so any arithmetic must parse them first; parsing a
	 * null or non-numeric string throws.
	 */
	public class GetAllOrderInfoListData {
		public String AdjustCount;
		public String AdultPrice;
		public String BobyPrice;
		public String CashAmount;
		/**
		 * CashAmount and CashAmountStr are independent fields, and so are SocialAmount and
		 * SocialAmountStr; setting one never updates the other.
		 */
		public String CashAmountStr;
		public String ChildPrice;
		public String CusACID;
		public String CusACSName;
		public String CusACSave;
		public String ComProID;
		public String OrderBabyNum;
		public String OrderChildNum;
		public String OrderForeignNum;
		public String OrderNoBedChild;
		public String OrderPersonNum;
		public String OrderRemark;
		public String OrderTypeID;
		public String SocialAmount;
		public String SocialAmountStr;
		public String TotalAmount;

		/**
		 * Declared inside GetAllOrderInfoListData, so its instances need an enclosing data
		 * instance; ui_CusOrderInfo is the field that holds one.
		 */
		public class CombinationProductData {
			public ui_BusiCombinationProduct CombinationProduct;

			/**
			 * Third level of nesting: a ui_BusiCombinationProduct can only be created from an
			 * existing CombinationProductData instance.
			 */
			public class ui_BusiCombinationProduct {
				public String BusiCombDepositMoney;
				public String BusiCombProAddTime;
				public String BusiCombProBusinessID;
				public String BusiCombProCasePersonID;
				public String BusiCombProCasePersonName;
				public String BusiCombProCode;
				public String BusiCombProDate;
				public String BusiCombProID;
				/**
				 * IsCancel, IsDelete and IsEnable are strings rather than booleans, so code
				 * checking them compares text.
				 */
				public String BusiCombProIsCancel;
				public String BusiCombProIsDelete;
				public String BusiCombProIsEnable;
				public String BusiCombProLineID;
				public String BusiCombProLineName;
				public String BusiCombProOperatorID;
				public String BusiCombProOperatorName;
				public String BusiCombProPersonNum;
				public String BusiCombProPlanNum;
				public String BusiCombProRemark;
				public String BusiCombProStateID;
				public String BusiCombProStateName;
			}

			/**
			 * The discount list is null until assigned; its entries keep detail, money, total and
			 * type as strings.
			 */
			public List<ProductDiscount> ProductDiscountList;

			public class ProductDiscount {
				public String ProductDiscountDetail;
				public String ProductDiscountMoney;
				public String ProductDiscountTotle;
				public String ProductDiscountType;
			}

			/**
			 * These three lists share the element type SupProInOrderMustList, and each stays null
			 * until assigned on its own.
			 */
			public List<SupProInOrderMustList> SupProInOrderMust;
			public List<SupProInOrderMustList> SupProInOrderOnly;
			public List<SupProInOrderMustList> SupProInOrderOptional;

			/**
			 * The element type is the FlightInfo class nested in SupProInOrderMustList, not a
			 * class declared in this file.
			 */
			public List<SupProInOrderMustList.FlightInfo> FlightInfoStrList;
		}

		public CombinationProductData ui_CusOrderInfo;
		
		/**
		 * Null until assigned; each entry is one ui_CusOrderCombProSaleNumRecord.
		 */
		public List<ui_CusOrderCombProSaleNumRecord> SaleNumRecordInfo;

		public class ui_CusOrderCombProSaleNumRecord {
			public String CusOCPSNRecordAddTime;
			public String CusOCPSNRecordBabyNum;
			public String CusOCPSNRecordBabyPrice;
			public String CusOCPSNRecordBusinessID;
			public String CusOCPSNRecordBusinessName;
			public String CusOCPSNRecordChildNum;
			public String CusOCPSNRecordChildPrice;
			public String CusOCPSNRecordChildSettleType;
			public String CusOCPSNRecordCurExchangeRate;
			public String CusOCPSNRecordCurrencyTypeID;
			public String CusOCPSNRecordCurrencyTypeName;
			public String CusOCPSNRecordForeignPrice;
			public String CusOCPSNRecordID;
			public String CusOCPSNRecordIsDelete;
			public String CusOCPSNRecordIsEnable;
			public String CusOCPSNRecordNeed;
			public String CusOCPSNRecordNum;
			public String CusOCPSNRecordOCRelationID;
			public String CusOCPSNRecordOCRelationName;
			public String CusOCPSNRecordOptionStr;
			public String CusOCPSNRecordPrice;
			public String CusOCPSNRecordSettleType;
			public String CusOCPSNRecordSubProID;
			public String CusOCPSNRecordSubProName;
			public String CusOCPSNRecordSubProTypeID;
			public String CusOCPSNRecordSubProTypeName;

			/**
			 * SingRoomNum is the only int among these record fields, so an unset value reads 0 and
			 * cannot be told apart from a real zero.
			 */
			public int SingRoomNum;
			public String SingRoomPrice;

			/**
			 * Each sale record owns its own package list, nested one level below the record.
			 */
			public List<DetailPackageList> GetPackageList;

			public class DetailPackageList {
				public String FlightID;
				public String PackageNum;
				public String PackageNumCount;
				public String PackagePrice;
			}
		}
	}

	/**
	 * Defaults to false, so a response whose flag was never set reads as unsuccessful.
	 */
	public boolean IsSucess;

	public String Message;
}
