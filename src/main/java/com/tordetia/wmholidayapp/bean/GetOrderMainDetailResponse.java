/*
 * Carries one order's detail: line title, departure date and code, remaining places, order type
 * and time, a payment breakdown, and a sale record whose per-sub-product lines each hold their own
 * package list. Most money values and the sale record's head counts are Strings, while the
 * per-line counts in Detail_SaleNumInfo are ints, so callers must convert before doing arithmetic.
 * All nested types are inner classes, so each needs an enclosing instance when created in code.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetOrderMainDetailResponse {
	public GetOrderMainDetailData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetOrderMainDetailData {

		public int TotalNum;

		public String BusiCombLine_Title;
		/**
		 * Payment amounts by kind (CashCountMoney, CashNum, InterMoney, VirMoney), each kept as a
		 * String.
		 */
		public GetPayTypeAmount PayAmoutDetail;
		public DetailOrderCombProSaleNumRecord SaleNumRecord;
		public String BusiCombPro_Date;
		public int BusiCombPro_Remain_Num;
		public String Integral;
		public String BSEType_Name;
		public String CusOCPRelation_AddTime;
		public int CusOCPRelation_Type_ID;
		public int BusiCombLine_PassagerType_ID;
		public int CusOrder_OperateType_ID;
		public int CusOCPRelation_Order_ID;
		public int CusOCPRelation_FormalType;
		public String CusOCPRelation_Remark;
		public String BusiCombPro_Code;

		public class GetPayTypeAmount {
			public String CashCountMoney;
			public String CashNum;
			public String InterMoney;
			public String VirMoney;

		}

		public class DetailOrderCombProSaleNumRecord {
			public String ComProID;
			public String DepositMoney;
			public String AdjustCount;
			public String OrderBabyNum;
			public String OrderChildNum;
			public String OrderForeignNum;
			public String OrderNoBedChild;
			public String OrderPersonNum;
			public String OrderRemark;
			public String CusACID;
			public String CusACSName;
			public String CusACSave;
			public String CashAmountStr;
			public String CashAmount;
			public String TotalAmount;
			public String SocialAmountStr;
			public String SocialAmount;
			public String AdultPrice;
			public String ChildPrice;
			public String BobyPrice;
			public String OrderTypeID;

			/**
			 * One entry per sub-product in the order, with its option text, counts and prices.
			 */
			public List<Detail_SaleNumInfo> SaleNumRecordInfo;

			public class Detail_SaleNumInfo {
				public int CusOCPSNRecord_SubPro_ID;
				public String CusOCPSNRecord_OptionStr;
				public int CusOCPSNRecord_Num;
				public String CusOCPSNRecord_Price;
				public int CusOCPSNRecord_BabyNum;
				public int CusOCPSNRecord_ChildNum;
		        public String CusOCPSNRecord_ChildPrice;
		        public String CusOCPSNRecord_BabyPrice;
		        public String CusOCPSNRecord_ForeignPrice;
		        public int BusiGSPRelation_IncludeType_ID;
		        public String LineName;
		        public int SingRoomNum;
		        public int NightNum;
		        public String SingRoomPrice;
		        public int CusOCPSNRecord_SubPro_TypeID;
		        /**
		         * Packages booked against a flight, matched by FlightID; PackageListBySend has the
		         * same three fields but lacks PackagePrice.
		         */
		        public List<DetailPackageList> GetPackageList;
		        public class DetailPackageList{
		        	public String FlightID;
		        	public String PackageNum;
		        	public String PackageNumCount;
		        	public String PackagePrice;
		        }
			}
		}
	}
}
