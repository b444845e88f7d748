/*
 * Holds the sale-number details of one order. Data keeps order counts, prices and amounts as
 * strings, plus a list of Detail_SaleNumInfo records. Each record has int sub-product IDs and
 * counts, string prices, single-room and night numbers and a nested package list. The field names
 * overlap with GetAllOrderInfoListData, but this class adds DepositMoney. Its records use
 * underscored names and int counts where that class uses strings.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetDetailOrderSaleNumListResponse {
	 public  String  Message;
     public  boolean IsSucess;
    public GetDetailOrderSaleNumData Data;
    /**
     * A non-static inner class, so its instances need an enclosing response object.
     */
    public class GetDetailOrderSaleNumData{
    	public  String OrderPersonNum;
    	public  String OrderBabyNum;
    	public  String OrderTypeID;
    	public  String OrderNoBedChild;
    	public  String OrderChildNum;
    	public  String OrderForeignNum;
    	public  String OrderRemark;
    	public  String CusACID;
    	public  String TotalAmount;
    	public  String CusACSName;
    	public  String ChildPrice;
        public  String BobyPrice;
        public  String AdultPrice;
        public  String AdjustCount;
        public  String SocialAmountStr;
        public  String CashAmountStr;
        public  String CusACSave;
        public  String SocialAmount;
        public  String CashAmount;
        public  String DepositMoney;
        public  String ComProID;
        public List<Detail_SaleNumInfo> SaleNumRecordInfo;
        
        public class Detail_SaleNumInfo {
			  /**
			   * These type, ID and count fields are ints and read 0 when unset, unlike the string
			   * prices below them.
			   */
			  public int CusOCPSNRecord_SubPro_TypeID;
	          public int CusOCPSNRecord_SubPro_ID;
	          public int CusOCPSNRecord_Num;
	          public int CusOCPSNRecord_ChildNum;
	          public int CusOCPSNRecord_BabyNum;
	          public int BusiGSPRelation_IncludeType_ID;
	          public String CusOCPSNRecord_ChildPrice;
	          public  String LineName;
              public String CusOCPSNRecord_BabyPrice;
              public String CusOCPSNRecord_OptionStr;
              public String CusOCPSNRecord_ForeignPrice;
              public String CusOCPSNRecord_Price;
	         
              /**
               * SingRoomNum and NightNum are ints that read 0 when unset, while SingRoomPrice is a
               * string that reads null.
               */
              public int SingRoomNum;
			  public String SingRoomPrice;
			  public int NightNum;
			  
			  /**
			   * Each sale record owns its own package list, which is null until assigned.
			   */
			  public List<DetailPackageList>  GetPackageList;
			  public class DetailPackageList{
				  public String PackageNum;
			      public String PackagePrice;
			      public String FlightID;
			      public String PackageNumCount;
			  }
         
    }
 }
}
