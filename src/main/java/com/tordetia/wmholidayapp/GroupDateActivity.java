/*
 * Shows a calendar of combo-product departures for one service type and start city, and lets the
 * user pick one to order. initData reads the intent extras and starts rb_des on a worker thread.
 * rb_des sends a SOAP request whose reply reaches mHandler, which retries on a null reply and
 * otherwise hands a successful response to upDataUI. upDataUI fills the static lists and sets up
 * the calendar and its month buttons, and each tapped day runs upDateList to show that day's
 * bookable entries in two grids. Picking a grid item stores it in models and enables the order
 * button, which onClick uses to open login or OrderInfoActivity.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.CopyGroupDateAdapter;
import com.tordetia.wmholidayapp.adapter.GroupDateAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 活动 :個人溫馨組合(選擇日期)
 * 
 */

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "ShowToast" })
public class GroupDateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// Static reference to the latest instance, assigned in initData.
	public static GroupDateActivity mActivity;
	private String titleName;// 活动标题名
	private int serviceTypeId;// 业务得类型
	private int diamonNum;// 价格等级
	private GetComboProductInfoResponse bean;
	private CalendarView calendar;
	private GridView subList, copyGrid;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	public String leftYearAndmonth;
	public String rightYearAndmonth;
	private SimpleDateFormat format;
	private int maxMonth;
	private Date tempDate;

	// Gates the order button in onClick; it is set only through changeSpeedBtn, becoming true when
	// a grid item is picked and false when a tapped day has no entries.
	public boolean isEnable = false;
	// mList holds every entry of the last reply, mList_sub the entries for the tapped day, and
	// copylist one entry per date; upDataUI creates each list anew.
	public static List<GetComboProductInfoList> mList, mList_sub, copylist;
	// Entry picked in the grid, passed to OrderInfoActivity as the Serializable extra "Models".
	public static GetComboProductInfoList models;
	private GroupDateAdapter adapter; // 适配器
	private CopyGroupDateAdapter adapter_copy; // 适配器
	private int minMonth;
	private int cityId;
	private String curMoth;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_group_date);
		mActivity = this;
		titleName = getIntent().getStringExtra("titleName");
		serviceTypeId = getIntent().getIntExtra("serviceTypeId", 0);
		cityId = getIntent().getIntExtra("cityId", 0);
		diamonNum = getIntent().getIntExtra("diamonNum", 0);
		setTitle(titleName);
		CommonDialog.showProgressDialog(ct);
		// The request runs off the main thread; mHandler hides the progress dialog once a final
		// reply or error arrives.
		new Thread(rb_des).start();
	}

	@OnClick({ R.id.ll_speed, R.id.ll_refersh })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_refersh:
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_des).start();
			break;
		case R.id.ll_speed:
			if (isEnable) {
				// An empty stored "tk" value counts as not logged in, so the user is sent to
				// LoginActivity with LoginFlag 1 instead of ordering.
				if (SPUtils.getString(ct, "tk", "").equals("")) {
					Intent it = new Intent();
					it.putExtra("LoginFlag", 1);
					it.setClass(ct, LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_from_left);
					Toast.makeText(ct, "请先登录在执行此操作...",Toast.LENGTH_LONG).show();
				} else {
					Intent it = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("Models", models);
					it.putExtras(bd);
					it.putExtra("titleName", titleName);
					it.putExtra("diamonNum", diamonNum);
					it.setClass(ct, OrderInfoActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_from_left);
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View container,
			int position, long id) {
		GroupDateAdapter.ViewHolder holder = (GroupDateAdapter.ViewHolder) container
				.getTag();
		// Only the laid-out children are visited, so every visible check box is cleared before the
		// tapped one is checked, leaving a single check on screen.
		for (int i = 0; i < adapterView.getChildCount(); i++) {
			CheckBox box = (CheckBox) ((ViewGroup) adapterView.getChildAt(i))
					.findViewById(R.id.check);
			box.setChecked(false);
		}
		holder.check.setChecked(true);
		// position indexes mList_sub because the grid is built on that list in upDateList.
		models = mList_sub.get(position);
		changeSpeedBtn(true, R.drawable.bg_orange_radiu);
	}

	// Keeps isEnable and the button's background in step; ll_speed must already be injected when
	// this runs.
	public void changeSpeedBtn(boolean enable, int drawable) {
		isEnable = enable;
		ll_speed.setBackgroundDrawable(getResources().getDrawable(drawable));
	}

	// Counts retries after null replies; it is only ever increased, so it also limits retries that
	// begin from the refresh button.
	private int httpLoadNum = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bean = (GetComboProductInfoResponse) msg.obj;
				if (bean == null) {
					// The check runs before the increment, so up to four retries follow the first
					// null reply: the counter goes from 0 to 4, and the fifth null reply shows the
					// network error.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						new Thread(rb_des).start();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					CommonDialog.hideProgressDialog();
					// A non-null reply with IsSucess false shows the same error without retrying.
					if (bean.IsSucess) {
						upDataUI(bean);
					} else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		};
	};
	@ViewInject(R.id.ll_speed)
	private LinearLayout ll_speed;

	public Runnable rb_des = new Runnable() {
		public void run() {
			String nameSpace = "http://soap-service.example/";
			String method = "GetComboProductInfo";
			SoapObject request = new SoapObject(nameSpace, method);
			// servicetypeid and startcityid come from the intent extras; the other two properties
			// are always sent as 0.
			request.addProperty("servicetypeid", serviceTypeId);
			request.addProperty("startcityid", cityId);
			request.addProperty("startendtypeid", 0);
			request.addProperty("customid", 0);
			LogUtil.E("serviceTypeId****" + serviceTypeId);
			LogUtil.E("cityId****" + cityId);
			String URL = "https://soap-service.example//ProductService.asmx?wsdl";
			String soapActionName = "http://soap-service.example/GetComboProductInfo";
			// The final 1 matches the only message case that mHandler acts on, where msg.obj is
			// read as the parsed response.
			HttpJsonUtils.httpJson(ct, request, URL, soapActionName, mHandler,
					GetComboProductInfoResponse.class, 1);
		}
	};

	private void upDataUI(GetComboProductInfoResponse bean) {
		mList = new ArrayList<GetComboProductInfoList>();
		mList_sub = new ArrayList<GetComboProductInfoList>();
		mList.clear();
		mList.addAll(bean.Data);
		copylist = new ArrayList<GetComboProductInfoList>();
		copylist.clear();
		// A date not yet in copylist is appended, and an entry with the same date is replaced by
		// the current item when its agent price is lower. For example, A(2015-03-12, 500) then
		// B(2015-03-12, 450) gives [A], then B's lower price removes A, leaving [B].
		for (int i = 0; i < mList.size(); i++) {
			if (copylist.size() > 0) {
				for (int j = 0; j < copylist.size(); j++) {
					if (!mList.get(i).BusiCombPro_Date.equals(copylist.get(j).BusiCombPro_Date)) {
						boolean temp = false;
						for (int k = 0; k < copylist.size(); k++) {
							if (copylist.get(k).BusiCombPro_Date.equals(mList.get(i).BusiCombPro_Date)) {
								temp = true;
							}
						}
						if (!temp) {
							copylist.add(mList.get(i));
						}
					} else {
						if (mList.get(i).BusiCPCSInfo_Agent_Price < copylist.get(j).BusiCPCSInfo_Agent_Price) {
							copylist.remove(j);
							copylist.add(mList.get(i));
						} 
					}
				}
			} else {
				copylist.add(mList.get(i));
			}
		}
		List<Integer> integers = new ArrayList<Integer>();
		for (int i = 0; i < copylist.size(); i++) {
			// Characters 5 to 7 of a "yyyy-MM-dd..." date give the month, e.g. "2015-03-12" gives
			// 3, so maxMonth holds the latest month.
			integers.add(Integer.valueOf(copylist.get(i).BusiCombPro_Date.substring(5, 7)));
		}
		// An empty bean.Data gives no month, and maxMonth is then 0.
		maxMonth = integers.isEmpty() ? 0 : Collections.max(integers);
		LogUtil.E("maxMonth***" + maxMonth);
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) findViewById(R.id.calendar);
		subList = (GridView) findViewById(R.id.subList);
		copyGrid = (GridView) findViewById(R.id.copyList);
		calendar.setVisibility(View.VISIBLE);
		calendar.setSelectMore(false);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		Date date;
		try {
			// The calendar opens at the first departure's month, or at the current month when there is none.
			date = mList.isEmpty() ? new Date() : format.parse(mList.get(0).BusiCombPro_Date);
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		LogUtil.E("getYearAndmonth***" + calendar.getYearAndmonth());
		// The calendar's year-month string is split on "-", so index 0 is shown as the year and
		// index 1 as the month, which is also the starting value of curMoth.
		String[] ya = calendar.getYearAndmonth().split("-");
		curMoth = ya[1];
		minMonth = Integer.valueOf(curMoth);
		LogUtil.E("curMoth***" + curMoth + minMonth);
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
		calendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftYearAndmonth = calendar.clickLeftMonth();
				String[] ya = leftYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
				LogUtil.I("leftYearAndmonth***" + leftYearAndmonth);
				// curMoth follows the shown month so upDateList can reject taps on days from
				// another month.
				curMoth = ya[1];
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rightYearAndmonth = calendar.clickRightMonth();
				String[] ya = rightYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
				LogUtil.I("rightYearAndmonth***" + rightYearAndmonth);
				curMoth = ya[1];
			}
		});
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				tempDate = downDate;
				upDateList(downDate);
			}
		});
		// tempDate keeps its value across reloads, so after a refresh the list is rebuilt for the
		// day last tapped.
		if (tempDate != null) {
			upDateList(tempDate);
		}
	}

	private void upDateList(Date downDate) {
		mList_sub.clear();
		for (int i = 0; i < mList.size(); i++) {
			// This month test does not depend on i. For example, with curMoth "03" and a tap on
			// 2015-04-01, nothing is added and the button turns grey.
			if (Integer.valueOf(format.format(downDate).substring(5, 7)) == Integer
					.valueOf(curMoth)) {
				if (format.format(downDate).equals(
						mList.get(i).BusiCombPro_Date.substring(0, 10))) {
					// Entries with no remaining places are left out.
					if (mList.get(i).BusiCombPro_Remain_Num != 0) {
						mList_sub.add(mList.get(i));
					}
				}
			} 
		}
		// Both grids are built on the same mList_sub list.
		adapter = new GroupDateAdapter(ct, mList_sub, null);
		adapter_copy = new CopyGroupDateAdapter(ct, mList_sub, null);
		subList.setAdapter(adapter);
		copyGrid.setAdapter(adapter_copy);
		// ct is cast to the item-click listener, so it must implement
		// AdapterView.OnItemClickListener, as this activity does.
		subList.setOnItemClickListener((AdapterView.OnItemClickListener) ct);
		// A non-empty day leaves isEnable and models unchanged until an item is tapped.
		if (mList_sub.size() == 0) {
			changeSpeedBtn(false, R.drawable.bg_grey_radiu);
		}
	}

}
