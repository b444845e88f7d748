/*
 * Shows a calendar of bookable dates for one free-travel package and lets the user pick a
 * departure product, then go on to order it. initData copies the package and flight line ids from
 * the intent into static fields and starts rb_des on a worker thread. The SOAP reply arrives in
 * mHandler, which retries on a null reply and, on success, calls upDataUI to fill the city and
 * hotel labels and build the calendar. Tapping a day runs upDateList, which fills mList_sub for
 * the two grids. Tapping a grid row stores models and enables the next-step button, which opens
 * the order screen, or the login screen when no token is saved.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.tordetia.wmholidayapp.adapter.GroupDateAdapter.ViewHolder;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripFilghtTicketInfo;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripHotelInfo;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.CalendarViewForFreedom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 日历Activity类
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "ShowToast" })
public class GroupDateForFreedomActivity extends BaseActivity implements OnItemClickListener{

	// Set to yyyy-MM-dd in upDataUI before the calendar's day listener is attached, so upDateList
	// can always use it.
	private SimpleDateFormat format;  
	private GridView subList,copyGrid;
	private List<FreadomTripFilghtTicketInfo> list_citys;
	private List<FreadomTripHotelInfo> list_hotels;
	// Changed only through changeSpeedBtn; while false, the ll_speed click does nothing.
	private boolean isEnable=false;//下一步按钮是否可用
	// All products of the last successful reply; upDataUI replaces it with a new list on each
	// success.
	public static List<FreadomTripProduct> mList;
	// Products of the tapped day that still have tickets left; both grid adapters are built on it,
	// so a grid position indexes it directly.
	public static List<FreadomTripProduct> mList_sub;
	// One product per date, the cheapest by adult price; built in upDataUI and read there to find
	// maxMonth.
	public static List<FreadomTripProduct> copylist;
	private GroupDateAdapter adapter;
	private CopyGroupDateAdapter adapter_copy;
	private GetFreadomTripProductInfoResponse bean;
	// Product picked in the grid; it is sent serialized to the order screen.
	public FreadomTripProduct models;
	private String titleName;
	public static GroupDateForFreedomActivity mActivity;

	// These ids are static; initData sets them for each screen (hotellineid, not in the intent,
	// starts at 0).
	public static int combolineid=0;
	public static int FlightTicketTourLineID=0;
	public static int hotellineid=0;
	public static int diamonNum=0;
	// Counts retries after null replies; nothing in this class resets it, so the first load and
	// every refresh share one budget.
	private int httpLoadNum=0;
	/**日历控件*/
	private CalendarViewForFreedom calendar;	
	private ImageButton calendarLeft;						                //向左预览按钮
	private TextView calendarCenter;										 //时间：年月
	private ImageButton calendarRight;										 //向右预览按钮
	public String leftYearAndmonth;
	public String rightYearAndmonth;
	// Last tapped day, kept so upDataUI can rebuild that day's list after a later reply.
	private Date tempDate;
	private int maxMonth;
	// Month on screen as the text from the calendar's year-month string; the arrow buttons update
	// it and upDateList compares against it.
	private String curMoth;
	private int minMonth;
	@ViewInject(R.id.ll_conditionLay)
	private LinearLayout ll_conditionLay;
	@ViewInject(R.id.tv_city)	
	public static TextView tv_city;
	@ViewInject(R.id.tv_hotel)	
	public static TextView tv_hotel;
	@ViewInject(R.id.ll_speed)
	private LinearLayout ll_speed;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_group_date_forfreedom);
		mActivity=GroupDateForFreedomActivity.this;
		titleName=getIntent().getStringExtra("titleName");
		combolineid=getIntent().getIntExtra("combolineid",0);//团期日历入参
		FlightTicketTourLineID=getIntent().getIntExtra("FlightTicketTourLineID",0);
		diamonNum=getIntent().getIntExtra("diamonNum",0);
		// upDataUI replaces this 0 with the reply's first hotel, so the order screen and later
		// requests get a real hotel line.
		hotellineid=0;
		setTitle(titleName);
		// The dialog stays up until mHandler receives a reply; the request runs off the main
		// thread because rb_des does network work.
		CommonDialog.showProgressDialog(ct);
		new Thread(rb_des).start();
	}

	@OnClick({R.id.ll_conditionLay,R.id.ll_speed,R.id.ll_refersh,R.id.ll_citys,R.id.ll_hotel})
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.ll_speed:
			if(isEnable){
				// An empty stored tk value is taken as no login session.
				if(SPUtils.getString(ct,"tk","").equals("")) {
					Intent it = new Intent();//没有Session跳转到登录界面
					it.putExtra("LoginFlag",1);
					it.setClass(ct, LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					Toast.makeText(ct, "请先登录在执行此操作...", Toast.LENGTH_LONG).show();
				}else {
					Intent it = new Intent();
					Bundle bd=new Bundle();
					// Along with the picked product, the order screen gets the current ids, which
					// upDataUI may have set to the reply's first city and hotel.
					bd.putSerializable("FreedomModels", models);
					it.putExtras(bd);
					it.putExtra("titleName",titleName);
					it.putExtra("diamonNum",diamonNum);
					it.putExtra("lid",combolineid);
					it.putExtra("fid",FlightTicketTourLineID);
					it.putExtra("hlid",hotellineid);
					it.setClass(ct, OrderInfoActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			}
			break;
		case R.id.ll_refersh://刷新团期日历
			// Sends the same request with whatever values the static ids hold now, including
			// defaults filled in by upDataUI.
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_des).start();
			break;
		case R.id.ll_citys://出发城市选择
			// Passes the current label text and the city list with a null hotel list; the hotel
			// case below does the reverse.
			DialogUtils.showChoiseFreedomGroupDialog(ct, tv_city.getText().toString(), list_citys, null);
			break;
		case R.id.ll_hotel://参考酒店选择
			DialogUtils.showChoiseFreedomGroupDialog(ct, tv_hotel.getText().toString(), null, list_hotels);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adpter, View container, int position,
			long id) {
		ViewHolder holder = (ViewHolder) container.getTag();
		// Clears only the grid's attached children, then ticks the tapped one, so a single visible
		// box stays checked.
		for (int i = 0; i < adpter.getChildCount(); i++)
		{
			ViewGroup tempPar = (ViewGroup) adpter.getChildAt(i);
			CheckBox tempCb = (CheckBox) tempPar.findViewById(R.id.check);
			tempCb.setChecked(false);
		}
		holder.check.setChecked(true);

		models= mList_sub.get(position);
		changeSpeedBtn(true, R.drawable.bg_orange_radiu);
	}
	/**参数改变后按钮颜色显示*/
	public void changeSpeedBtn(boolean enable,int drawable){
		this.isEnable=enable;
		ll_speed.setBackgroundDrawable(getResources().getDrawable(drawable));		
	}
	public Runnable rb_des = new Runnable() {
		@Override
		public void run() {
			// The three ids are read when the thread runs, so a refresh sends their current
			// values.
			SoapObject rpc = new SoapObject("http://soap-service.example/","GetFreadomTripProductInfo");		
			rpc.addProperty("combolineid", combolineid);
			rpc.addProperty("flighttickettourlineid", FlightTicketTourLineID);
			rpc.addProperty("hotellineid", hotellineid);
			LogUtil.E("combolineid****"+combolineid);
			LogUtil.E("FlightTicketTourLineID****"+ FlightTicketTourLineID);
			LogUtil.E("hotellineid****"+hotellineid);
			// The final 1 matches the only case mHandler handles, and msg.obj is cast there to
			// GetFreadomTripProductInfoResponse.
			HttpJsonUtils.httpJson(ct,rpc,"https://soap-service.example//ProductService.asmx?wsdl","http://soap-service.example/GetFreadomTripProductInfo",mHandler,GetFreadomTripProductInfoResponse.class,1);
		}
	};
	// A Handler built with no looper argument runs on the thread that creates it; this one is
	// created with the activity on the main thread, so upDataUI can touch views.
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
            case 1:
            	 bean= (GetFreadomTripProductInfoResponse) msg.obj;
                // Any non-null reply ends loading, even if IsSucess is false; only a null reply
                // triggers a retry.
                if (bean!=null) {
                	CommonDialog.hideProgressDialog();
                    if (bean.IsSucess) {
                    	upDataUI();                          	
                    } else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }
                } else{
                	// httpLoadNum climbs from 0 to 4, so at most four retries follow null replies
                	// before the error toast.
                	if(httpLoadNum<=3){
                		httpLoadNum++;
                		new Thread(rb_des).start();
                	}else{
                		CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
                }
                break;
            default:
                break;
            }
			};
		};
	//刷新UI
	private void upDataUI() {
		ll_conditionLay.setVisibility(View.VISIBLE);
		mList=new ArrayList<FreadomTripProduct>();
		list_citys=new ArrayList<FreadomTripFilghtTicketInfo>();
		list_hotels=new ArrayList<FreadomTripHotelInfo>();
		mList_sub=new ArrayList<FreadomTripProduct>();
		mList.clear();
		list_citys.clear();
		list_hotels.clear();
		// Copies the reply's products, flight lines and hotel lines; a null list in Data throws
		// here.
		mList.addAll(bean.Data.FreadomTripProductInfos);
		list_citys.addAll(bean.Data.FreadomTripFilghtTicketInfos);
		list_hotels.addAll(bean.Data.FreadomTripHotelInfos);
		//出发城市初始化显示
		for (int i = 0; i < list_citys.size(); i++) {
			if (FlightTicketTourLineID==list_citys.get(i).FlightTicketTourLineID) {
				tv_city.setText(list_citys.get(i).BSEType_StartCity_Name);
				break;
			}else{
				tv_city.setText(list_citys.get(0).BSEType_StartCity_Name);
			}
		}
		//酒店初始化显示
		for (int i = 0; i < list_hotels.size(); i++) {
			if (hotellineid==list_hotels.get(i).BusiHotelLine_ID) {
				tv_hotel.setText(list_hotels.get(i).BusiHotelLine_Name);
				break;
			}else{
				tv_hotel.setText(list_hotels.get(0).BusiHotelLine_Name);
			}
		}
		// 0 means no line was passed in. The first entry, if any, is used instead.
		if(FlightTicketTourLineID==0 && list_citys.size()>0){//如果机票ID为空，则赋一个值，供订单和下面请求使用
			FlightTicketTourLineID= list_citys.get(0).FlightTicketTourLineID;
		}
		if(hotellineid==0 && list_hotels.size()>0){//如果酒店ID为空，则赋一个值，供订单和下面请求使用
			hotellineid=list_hotels.get(0).BusiHotelLine_ID;
		}
			//获取每天的最小价格进行比较显示
			copylist = new ArrayList<FreadomTripProduct>();
			copylist.clear();
			// Keeps one product per FlightTicketDate, the one with the lowest AdultPrice; a
			// cheaper one replaces the entry by remove and append, and ties keep the earlier one.
			// E.g. A at 100, A at 80, B at 90 gives [A 100], then [A 80], then [A 80, B 90]; once
			// B is appended, the j loop next meets B itself, whose date now matches, so B is not
			// added twice.
			for (int i = 0; i < mList.size(); i++) {
				//没有相同日期放入list
				if (copylist.size() > 0) {
					for (int j = 0; j < copylist.size(); j++) {
						if (!mList.get(i).FlightTicketDate
								.equals(copylist.get(j).FlightTicketDate)) {
							boolean temp = false;
							// 同一天有类型不一样，只取一种
							for (int k = 0; k < copylist.size(); k++) {
								if (copylist.get(k).FlightTicketDate.equals(mList
										.get(i).FlightTicketDate))
									temp = true;
							}
							// list中无该天
							if (!temp) {
								copylist.add(mList.get(i));
							}
						} else {
							// 有相同日期存在，比较价格，低的将取代高的(成人价格)
							if (mList.get(i).AdultPrice < copylist.get(j).AdultPrice) {
								copylist.remove(j);
								copylist.add(mList.get(i));
							}
						}
					}
				} else {
					copylist.add(mList.get(i));// 一开始list中无数据,直接add进list
				}
			}
			//获取列表中最大的月份
			List<Integer> integers=new ArrayList<Integer>(); 
			for (int i = 0; i < copylist.size(); i++) {
				// Characters 5 to 7 of a "yyyy-MM-dd" date are the month: "2015-03-14" gives 3.
				// maxMonth therefore holds the latest month.
				integers.add(Integer.valueOf(copylist.get(i).FlightTicketDate.substring(5, 7)));
			}
			// With no products there is no month, and maxMonth is then 0.
			maxMonth=integers.isEmpty()?0:Collections.max(integers);
		    LogUtil.E("maxMonth***"+maxMonth);
		    
			format = new SimpleDateFormat("yyyy-MM-dd");
			//控件初始化
			calendar = (CalendarViewForFreedom) findViewById(R.id.calendar);
			subList = (GridView) findViewById(R.id.subList);
			copyGrid = (GridView) findViewById(R.id.copyList);

			calendar.setVisibility(View.VISIBLE);
			
			//设置点击事件显示内容(true返回开始时间与结束时间，false只返回被点击的对应时间)
			calendar.setSelectMore(false);
			calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
			calendarCenter = (TextView) findViewById(R.id.calendarCenter);
			calendarRight = (ImageButton) findViewById(R.id.calendarRight);
			//设置日历文字
			try {
				// The calendar opens at the first product's month, or at the current month when there is none.
				Date date = mList.isEmpty() ? new Date() : format.parse(mList.get(0).FlightTicketDate);
				calendar.setCalendarData(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
            LogUtil.E("getYearAndmonth***"+calendar.getYearAndmonth());
			// The year-month text is split on "-", year first and month second; curMoth and
			// minMonth start at the month first shown.
			final String[] ya = calendar.getYearAndmonth().split("-");
			curMoth = ya[1];
			minMonth= Integer.valueOf(curMoth);
            LogUtil.E("curMoth***"+curMoth+minMonth);
            calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			calendarLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each arrow click moves the calendar and keeps curMoth in step, so upDateList
					// filters against the month now on screen.
					leftYearAndmonth = calendar.clickLeftMonth();
					String[] ya = leftYearAndmonth.split("-");
					calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
					LogUtil.I("leftYearAndmonth***"+leftYearAndmonth);
					curMoth = ya[1];
				}
			});
			calendarRight.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					rightYearAndmonth = calendar.clickRightMonth();
					String[] ya =rightYearAndmonth .split("-");
					calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
					LogUtil.I("rightYearAndmonth***"+rightYearAndmonth);
					curMoth = ya[1];
				}
			});


			calendar.setOnItemClickListener(new CalendarViewForFreedom.OnItemClickListener() {
				public void OnItemClick(Date selectedStartDate,
						Date selectedEndDate, Date downDate) {
					tempDate = downDate;
					upDateList(downDate);
				}
			});
			// Non-null only when a day was tapped before this reply, as on a refresh; after a
			// first load the grids stay empty until a day is tapped.
			if (tempDate != null) {
				upDateList(tempDate);
			}
	}
	private void upDateList(Date downDate) {
		mList_sub.clear();
		for (int i = 0; i < mList.size(); i++) {
			// A tapped day outside the month on screen gives an empty list: downDate 2015-04-01
			// with curMoth "03" matches nothing. Comparing as Integer makes "03" equal 3.
			if(Integer.valueOf(format.format(downDate).substring(5, 7)).equals(Integer.valueOf(curMoth))){
				// Compares only the first ten characters of FlightTicketDate, so anything after
				// the yyyy-MM-dd part is ignored, and drops products with BusiFTicketRemainNum 0.
				if(format.format(downDate).equals(mList.get(i).FlightTicketDate.substring(0, 10)) && mList.get(i).BusiFTicketRemainNum!=0){
					mList_sub.add(mList.get(i));
				}
			}			
		}						
		// Each tap gives both grids fresh adapters over the same mList_sub.
		adapter=new GroupDateAdapter(ct, null,mList_sub);
		adapter_copy=new CopyGroupDateAdapter(ct, null, mList_sub);
		subList.setAdapter(adapter);
		copyGrid.setAdapter(adapter_copy);
		// The cast succeeds only if ct implements OnItemClickListener; when ct is this activity,
		// row taps reach onItemClick.
		subList.setOnItemClickListener((OnItemClickListener) ct);
		// Only an empty list changes the button here; a non-empty one leaves it as it was until a
		// row is tapped.
		if(mList_sub.size()==0){//该日期无可选项时禁用按钮
			changeSpeedBtn(false, R.drawable.bg_grey_radiu);
		}
	}

}
