/*
 * Shows a tour group's departure notice from a GetRegimentNoticeInfoResponse passed in the Intent:
 * gathering time and place, one row for each leader, the outbound and return flights, and the
 * passenger count with one row for each passenger. initData sets the layout, title and background,
 * reads the extras, then calls upDateUI, which fills every view from bean in one pass. The
 * annotated view fields must already be bound when upDateUI runs.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetRegimentNoticeInfoResponse;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description:团通知书
 */
@SuppressLint({"HandlerLeak","ShowToast"})
public class TourNoticeActivity extends BaseActivity{

	@ViewInject(R.id.ll_containerPassenger)
	private  LinearLayout ll_containerPassenger;
	@ViewInject(R.id.ll_containerLeader)
	private  LinearLayout ll_containerLeader;
	
	
	@ViewInject(R.id.tv_titleName)
	private TextView tv_titleName;
	@ViewInject(R.id.tv_setTime)
	private TextView tv_setTime;
	@ViewInject(R.id.tv_setPlace)
	private TextView tv_setPlace;
	
	@ViewInject(R.id.tv_goDate)
	private TextView tv_goDate;
	@ViewInject(R.id.tv_toDate)
	private TextView tv_toDate;
	@ViewInject(R.id.tv_goAdress)
	private TextView tv_goAdress;
	@ViewInject(R.id.tv_toAdress)
	private TextView tv_toAdress;
	@ViewInject(R.id.tv_goPlan)
	private TextView tv_goPlan;
	@ViewInject(R.id.tv_toPlan)
	private TextView tv_toPlan;
	
	@ViewInject(R.id.tv_personNum)
	private TextView tv_personNum;

	private List<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticePassengerInfoList> list_passenger;
	private List<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticeFlightInfoList> list_flight;
	private List<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticeLeaderInfoList> list_leader;
	private String TitleName;
	private GetRegimentNoticeInfoResponse bean;
	
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_notice);
		setTitle("出团通知书");
		setBg(R.color.person_orange);
		TitleName = getIntent().getStringExtra("TitleName");
		// bean, its Data and every list and gather field read below must be non-null, or upDateUI
		// throws.
		bean = (GetRegimentNoticeInfoResponse) getIntent().getSerializableExtra("BeanNotice");
		tv_titleName.setText(TitleName);
		upDateUI();
	}

	private void upDateUI() {
		// 头部条件显示
		tv_setTime.setText("集合时间："+
				bean.Data.NoticeGatherInfo.BusiCPAttribute_GatherTime.replaceAll("T", " "));
		tv_setPlace.setText("集合地点："+bean.Data.NoticeGatherInfo.BusiCPAttribute_GatherPlace);

		
		
		
		// *******************领队信息显示************************
		
		list_leader = new ArrayList<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticeLeaderInfoList>();
		// Clearing a new list has no effect; the list only copies the references from bean.
		list_leader.clear();
		list_leader.addAll(bean.Data.NoticeLeaderInfo);
		
		for (int i = 0; i < list_leader.size(); i++) {
			// Rows are appended to the container, which is never cleared, so a second call would
			// add duplicate rows.
			View v= LayoutInflater.from(ct).inflate(R.layout.item_leader_info,null);
			TextView tv_leaderName = (TextView) v.findViewById(R.id.tv_leaderName);
			TextView tv_leaderPhone= (TextView) v.findViewById(R.id.tv_leaderPhone);
			tv_leaderName.setText(list_leader.get(i).BLeader_CName);
			// Joins the leader's home and abroad numbers into one line.
			tv_leaderPhone.setText("国内手机:"+list_leader.get(i).BLeader_HomeTel
					+"/泰国号码:"+list_leader.get(i).BLeader_AbroadTel);
			ll_containerLeader.addView(v);
		}
		
		
		
		// *******************航空信息显示************************
		
		 list_flight = new ArrayList<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticeFlightInfoList>();
		list_flight.clear();
		list_flight.addAll(bean.Data.NoticeFlightInfo);
		
		// Index 0 is the outbound leg and index 1 the return, so at least two flights are needed.
		// substring(5, 10) needs a date string of at least 10 characters and turns "yyyy-MM-dd..."
		// into "MM-dd".
		tv_goDate.setText(list_flight.get(0).FlightTicketDate.substring(5, 10));
		tv_toDate.setText(list_flight.get(1).FlightTicketDate.substring(5, 10));
		
		tv_goAdress.setText(list_flight.get(0).FlightFromCityName
				+"("+list_flight.get(0).FlightFromAptCode+")");
		// Both address lines show each leg's departure city and airport code.
		tv_toAdress.setText(list_flight.get(1).FlightFromCityName
				+"("+list_flight.get(1).FlightFromAptCode+")");
		
		// Formats as airline name, flight code, then departure and arrival time joined by "-".
		tv_goPlan.setText(list_flight.get(0).BACCodeCName
				+" "+list_flight.get(0).FlightInfoCode
				+" "+list_flight.get(0).FlightInfoFromTime
				+"-"+list_flight.get(0).FlightInfoToTime);
		tv_toPlan.setText(list_flight.get(1).BACCodeCName
				+" "+list_flight.get(1).FlightInfoCode
				+" "+list_flight.get(1).FlightInfoFromTime
				+"-"+list_flight.get(1).FlightInfoToTime);
		
		
		// *******************贵宾信息显示************************
		
		list_passenger = new ArrayList<GetRegimentNoticeInfoResponse.GetRegimentNoticeInfoData.NoticePassengerInfoList>();
		list_passenger.clear();
		list_passenger.addAll(bean.Data.NoticePassengerInfo);
		// The count is simply the number of passenger entries, which also sets the number of rows
		// added below.
		tv_personNum.setText("贵宾人数   "+list_passenger.size()+"人");
		for (int i = 0; i < list_passenger.size(); i++) {
			View v= LayoutInflater.from(ct).inflate(R.layout.item_passenger_info,null);
			TextView tv_passengerName = (TextView) v.findViewById(R.id.tv_passengerName);
			tv_passengerName.setText(list_passenger.get(i).CusPassenger_Name);
			ll_containerPassenger.addView(v);
		}
	}
}
