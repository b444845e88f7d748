/*
 * Holds one selectable order row: unit price, maximum, quantity, total and option fields. Nothing
 * here links SumPrice to Price and SumNum, so each must be set separately.
 */
package com.tordetia.wmholidayapp.bean;

public class OrderInfoList {
	public int Price;// 单价
	public int MaxSum;// 最大数
	public int SumNum;// 数量
	public int SumPrice;// 总价
	public int AdlutOrChild;// 成人或儿童
	public String ToSubProTypeID;
	public String ToSubProID;
	public String ToIsMust;
	public String ToIsIncludeSubPro;
	public String Title;
	public String ToOptionStr;
	public boolean isCheck = false;
	public boolean isTeshu;
	public String comproState;
}
