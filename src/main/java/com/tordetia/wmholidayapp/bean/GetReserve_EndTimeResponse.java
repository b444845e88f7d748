/*
 * Returns the reservation end time and the current time, both as unparsed text.
 */
package com.tordetia.wmholidayapp.bean;

public class GetReserve_EndTimeResponse {
	public GetReserveTimeDate Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetReserveTimeDate {
		public String ReserveEndTime;
		public String NowTime;
	}
}
