/*
 * Carries a group departure notice: totals and state codes plus lists of flights, passengers and
 * leaders, and one gathering time and place. The reply and every nested class implement
 * Serializable, so the whole object graph can go through Java serialization. Because the nested
 * types are inner classes, each keeps a hidden reference to its enclosing instance, which is
 * serialized with it. If any of these classes stopped implementing Serializable, writing the reply
 * would throw NotSerializableException.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;
import java.util.List;

public class GetRegimentNoticeInfoResponse implements Serializable {
	/**
	 * Fixed at 1; changing it makes objects serialized before the change fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	public GetRegimentNoticeInfoData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetRegimentNoticeInfoData implements Serializable {
		private static final long serialVersionUID = 1L;
		public int TotalAmount;// 总金额
		public List<NoticeFlightInfoList> NoticeFlightInfo;// 航班信息
		public List<NoticePassengerInfoList> NoticePassengerInfo;// 旅客信息
		public List<NoticeLeaderInfoList> NoticeLeaderInfo;// 领队信息
		/**
		 * A single object, not a list, despite the List suffix of its type name.
		 */
		public NoticeGatherInfoList NoticeGatherInfo;// 出团说明
		public int NeedSurePassengerNum;
		public int OrderNum;
		public int InputPassengerNum;
		public int RegimentNoticePublishState;
		public int FormalType;
		public int PayAmount;

		public class NoticeGatherInfoList implements Serializable {
			private static final long serialVersionUID = 1L;
			public String BusiCPAttribute_GatherTime;// 集合时间
			public String BusiCPAttribute_GatherPlace;// 集合地点
		}

		public class NoticeLeaderInfoList implements Serializable {
			private static final long serialVersionUID = 1L;
			public int BLeader_ID;// ID
			public String BLeader_CName;// 姓名
			public String BLeader_AbroadTel;// 海外电话
			public String BLeader_HomeTel;// 国内电话

			public String BLeader_UrgentContactNum;// 紧急联系人电话
		}

		public class NoticePassengerInfoList implements Serializable {
			private static final long serialVersionUID = 1L;
			public int CusPassenger_ID;// ID
			public String CusPassenger_Name;// 名称
		}

		public class NoticeFlightInfoList implements Serializable {
			private static final long serialVersionUID = 1L;
			public String FlightTicketDate;// 航班日期
			public String BACCodeCName;// 航空公司
			public String FlightInfoFromTime;// 起飞时间
			public String FlightInfoToTime;// 到达时间
			public String FlightInfoCode;// 航班号
			public String FlightFromCityName;// 起飞城市
			public String FlightToCityName;// 到达城市
			public String FlightFromAptCode;// 起飞航站楼
			public String FlightToAptCode;// 到达航站楼
		}
	}
}
