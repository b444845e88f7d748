/*
 * Carries only the integer counts, amounts and state codes of a group notice, the same scalars
 * GetRegimentNoticeInfoData holds, without its flight, passenger, leader or gathering parts.
 */
package com.tordetia.wmholidayapp.bean;

public class GetRegimentNoticeInfoFalseResponse {
	public GetRegimentNoticeInfoFalseData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetRegimentNoticeInfoFalseData {
		public int TotalAmount;
		public int NeedSurePassengerNum;
		public int OrderNum;
		public int InputPassengerNum;
		public int RegimentNoticePublishState;
		public int FormalType;
		public int PayAmount;
	}
}
