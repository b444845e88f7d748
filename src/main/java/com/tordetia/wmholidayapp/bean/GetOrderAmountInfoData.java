package com.tordetia.wmholidayapp.bean;

public class GetOrderAmountInfoData {
	/**
	 * Amounts are held as text and must be parsed before any arithmetic.
	 */
	public String PartAmount;// 可用ACDC总额度
	public String ScocialAmount;// 可用抵用券
	public String BusiCombPro_Deposit_Money;// 折扣金额
	public String BusiCombLine_Title;// 线路标题
	public int BSType_Grade_Num;// 等级
	public int BusiCombLine_PassagerType_ID;// 客源类型

	/**
	 * An unset int field reads as 0, which looks the same as a real zero count or ID.
	 */
	public int CusOCPRelation_Order_ID;// 订单主键
	public int CusOCPRelation_Baby_Num;// 婴儿人数
	public int CusOCPRelation_Child_Num;// 儿童人数
	public int CusOCPRelation_Person_Num;// 成人人数
	public int CusOCPRelation_Type_ID;// 订单类型
	public int CusOCPRelation_FormalType;// 合同类型
}
