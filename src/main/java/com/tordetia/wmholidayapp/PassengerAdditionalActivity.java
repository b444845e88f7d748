/*
 * Shows the extra purchasable items (surcharges, baggage, visa, single-room and other
 * sub-products) for each passenger of one order, and saves the passenger's choices to a SOAP order
 * service. Loading is a chain: initData starts the order query, the Handler's case 1 runs
 * upDataUI, and upDataUI starts a flight query per ticket (case 2) or builds a placeholder flight.
 * Both paths lead to upDataForeign, which builds the display rows (list_sub) and the request rows
 * (list_send) and then starts the passenger check query. Case 3 then runs upDateList, which marks
 * what this passenger already holds and binds the adapter. Save and edit both serialise list_send
 * and report through case 4, and tapping another passenger name reruns the whole chain.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.PassengerAdditionalAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetAllOrderInfoListResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.bean.PackageListBySend;
import com.tordetia.wmholidayapp.bean.PassengerSubproInfoResponse;
import com.tordetia.wmholidayapp.bean.ReturnSubproInOrderList;
import com.tordetia.wmholidayapp.bean.SavePassengerDetailInfoResponse;
import com.tordetia.wmholidayapp.bean.SupProInOrderMustList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Every network call runs on a plain Thread and returns its parsed bean through mHandler, so all
 * list and view changes happen on the thread that owns mHandler.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class PassengerAdditionalActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	
	// Order query result (what 1); upDataUI and upDataForeign read its Data without further null
	// checks once IsSucess is true.
	private GetAllOrderInfoListResponse bean;
	// Sale-number records from the order query, matched against sub-products by type ID (and for
	// baggage also by sub-product ID) to work out remaining counts.
	private List<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord> list_num;
	// Baggage sale records for the ticket being processed; cleared and refilled once per flight
	// leg with PackageList data.
	public List<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord.DetailPackageList> list_get_pack = new ArrayList<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord.DetailPackageList>();
	// All sub-products of the order: the must list, then the optional list and the pick-one list
	// when the server sends them.
	private  List<SupProInOrderMustList> list_All;
	// Static so other classes can read it; holds the flight info list and is never empty after
	// upDataForeign, because a placeholder entry is made when there is no ticket.
	public static List<GetFlightInfoResponse.GetFlightInfoList> list_foreign;
	// Baggage entries sent with the ticket's request row: cleared at the outbound leg and appended
	// at the return leg, so with two legs it holds outbound then return, matching the get(0) and
	// get(1) indexes used in upDateList.
	private List<PackageListBySend> list_pack = new ArrayList<PackageListBySend>();
	// Nothing is added to this list here, so rows that get it send an empty package list.
	private List<PackageListBySend> list_pack_no = new ArrayList<PackageListBySend>();
	
	private  List<SupProInOrderMustList.FlightInfo> list_flightInfo;
	// Request rows serialised to JSON on save or edit; built in upDataForeign, with IsBuy and
	// PackageNumCount later adjusted in upDateList.
	public static List<ReturnSubproInOrderList> list_send;
	// Retry counter for the order query; it is never reset, so retries are counted across every
	// reload in this activity.
	private int httpLoadNum = 0;
	public int OrderID;
	public int CombproID;
	private int passengerID;
	private String tempProID;
	// Set in upDataForeign: 0 when there is no ticket or the flight code matches neither branch, 1
	// for the baggage branch, 2 for the foreign-surcharge branch.
	public static int tempsForeign;//临时外籍状态
	// Rows shown in the list and handed to PassengerAdditionalAdapter; each carries isCheck,
	// price, SumNum and the To* fields that link it back to its sub-product.
	public static List<OrderInfoList> list_sub;
	// Rows that stay out of the list but still need a request row, such as items that cannot be
	// chosen here or a ticket whose flight code matched no branch.
	public static List<OrderInfoList> list_remove;
	// list_sub followed by list_remove; list_send is built from this in that order, which is what
	// the index rules in the send loop rely on.
	public static List<OrderInfoList> list_all_sub;
	public static int AdultPrice;
	public static int ChildPrice;
	// Request flags sent on save; upDateList resets both to 0 and sets them to 1 from the server's
	// answer.
	public static int Nobed;
	public static int SingRoomNum;
	public static int adultNum;
	public static int babyNum;
	public static int childtNum;
	// Blocks the reload that the first passenger's performClick would cause during initData;
	// upDataForeign clears it so later name taps reload.
	private boolean isFirst;
	private PassengerAdditionalAdapter adapter;
	private String jsonString;
	public static int AgeTypeID;
	public static int Nationality;
	// The passenger name view that is currently highlighted; the click listener restores its
	// normal style before highlighting the new one.
	private TextView clickedItemText;
	// Parsed from the order's OrderNoBedChild; a value above zero adds the child-bed row at the
	// end of upDataForeign.
	private int OrderNoBedChild;
	private GetFlightInfoResponse bean_flightInfo;
	private PassengerSubproInfoResponse bean_check;
	private List<PassengerSubproInfoResponse.PassengerNeedSubPro> list_check;
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	// Chosen in upDateList: true when the server lists no sub-products for this passenger, so the
	// button calls SavePassengerDetailInfo; otherwise it calls EditPassengerDetailInfo.
	private boolean isSave;
	private SavePassengerDetailInfoResponse bean_passenger_des;

	// Message codes match the last argument each runnable passes to HttpJsonUtils.httpJson: 1
	// order info, 2 flight info, 3 passenger check, 4 save or edit result.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The progress dialog stays up on success, because the chain goes on to the flight or
			// check queries; it is hidden in case 3.
			case 1:
				bean = (GetAllOrderInfoListResponse) msg.obj;
				if (bean != null) {
					if (bean.IsSucess) {
						upDataUI();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					// A null bean starts rb_order_info again while the counter is 0 to 3, so there
					// are at most four retries after the first attempt; after that the dialog is
					// hidden and an error shown.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						LogUtil.E("httpLoadNum***"+httpLoadNum);
						new Thread(rb_order_info).start();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Unlike case 1, a null flight bean is not retried; the chain stops with an error and
			// upDataForeign is not run.
			case 2:
				bean_flightInfo = (GetFlightInfoResponse) msg.obj;
				if (bean_flightInfo != null) {
					if (bean_flightInfo.IsSucess) {
						upDataForeign();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					CommonDialog.hideProgressDialog();
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			// Last step of the load chain, so the dialog is hidden before the result is checked.
			case 3:
				CommonDialog.hideProgressDialog();
				bean_check = (PassengerSubproInfoResponse) msg.obj;
				if (bean_check != null) {
					if (bean_check.IsSucess) {
						upDateList();
					} else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			// Shared by save and edit; on success the server's own Message text is shown.
			case 4:
				CommonDialog.hideProgressDialog();
				bean_passenger_des = (SavePassengerDetailInfoResponse) msg.obj;
				if (bean_passenger_des != null) {
					if (bean_passenger_des.IsSucess) {
						Toast.makeText(ct, bean_passenger_des.Message, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	}; 
	
	// Both branches show the dialog before starting the thread; the dialog is hidden in case 4.
	@OnClick({ R.id.tv_save})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			if (isSave) {
				CommonDialog.showProgressDialog(ct);
				new Thread(rb_save).start();
			} else {
				CommonDialog.showProgressDialog(ct);
				new Thread(rb_edit).start();
			}
			break;
		
		}
	}
	// Fetches the whole order for the current OrderID and CombproID, using the login name stored
	// under key tk; it is started both at load and on each passenger switch.
	public Runnable rb_order_info = new Runnable() {
		@Override
		public void run() {
			String NameSpace = "http://soap.example/";

			String URL = "https://soap.example//CusOrderService.asmx?wsdl";

			String methodName = "getAllOrderInfoList";

			String soapAction = NameSpace + methodName;

			SoapObject request = new SoapObject(NameSpace, methodName);

			request.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));

			request.addProperty("BusiCombproID", CombproID);

			request.addProperty("OrderID", OrderID);
			
			LogUtil.E("LoginName**"+SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID**"+CombproID);
			LogUtil.E("OrderId**"+OrderID);

			HttpJsonUtils.httpJson(ct, request, URL, soapAction, mHandler,
					GetAllOrderInfoListResponse.class, 1);
		}
	};
	// Returns a new Runnable per call so the ticket ID is captured as a final parameter, not read
	// from tempProID when the thread runs.
	public Runnable rb_foreign(final String proID) { return new Runnable() {
		@Override
		public void run() {
			String NameSpace = "http://soap.example/";

			String URL = "https://soap.example//CusOrderService.asmx?wsdl";

			String methodName = "getFlightInfo";

			String soapAction = NameSpace + methodName;

			SoapObject request = new SoapObject(NameSpace, methodName);

			request.addProperty("FTicketID", proID);
			LogUtil.E("FlightID***" + proID);
			HttpJsonUtils.httpJson(ct, request, URL, soapAction, mHandler,
					GetFlightInfoResponse.class, 2);
		}
	}; }
	// Asks which sub-products this passenger already holds; it uses passengerID, which the name
	// click listener sets.
	public Runnable rb_chek_info = new Runnable() {
		@Override
		public void run() {
			String NameSpace = "http://soap.example/";

			String URL = "https://soap.example//CusOrderService.asmx?wsdl";

			String methodName = "PassengerSubproInfo";

			String soapAction = NameSpace + methodName;

			SoapObject request = new SoapObject(NameSpace, methodName);

			request.addProperty("orderid", OrderID);
			request.addProperty("passengerID", passengerID);
			request.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));

			LogUtil.E("check_orderid***" + OrderID);
			LogUtil.E("check_passengerID***" + passengerID);
			LogUtil.E("check_LoginName***"
					+ SPUtils.getString(ct, "tk", ""));
			HttpJsonUtils.httpJson(ct, request, URL, soapAction, mHandler,
					PassengerSubproInfoResponse.class, 3);
		}
	};
	// Builds the same request as rb_edit except for the method name; list_send is serialised to
	// JSON when the thread runs, so it sends the IsBuy and PackageNumCount values set at that
	// moment.
	public Runnable rb_save = new Runnable() {
		@Override
		public void run() {
			String NameSpace = "http://soap.example/";

			String URL = "https://soap.example//CusOrderService.asmx?wsdl";

			String methodName = "SavePassengerDetailInfo";

			String soapAction = NameSpace + methodName;

			SoapObject request = new SoapObject(NameSpace, methodName);

			request.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));

			request.addProperty("BusiCombproID", CombproID);

			request.addProperty("OrderID", OrderID);

			request.addProperty("AgeTypeID", AgeTypeID);

			// Gson serialises each request row's public fields, including the nested PackageList
			// entries.
			Gson gson = new Gson();
			jsonString = gson.toJson(list_send);
			request.addProperty("oldSupProDataListStr", jsonString);

			request.addProperty("PassgerID", passengerID);

			request.addProperty("Nobed", Nobed);

			request.addProperty("SingRoomNum", SingRoomNum);
			
			LogUtil.E("LoginName***"
					+ SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID***" + CombproID);
			LogUtil.E("orderid***" + OrderID);
			LogUtil.E("AgeTypeID***" + AgeTypeID);
			LogUtil.E("oldSupProDataListStr***" + jsonString);
			LogUtil.E("PassgerID***" + passengerID);
			LogUtil.E("Nobed***" + Nobed);
			LogUtil.E("SingRoomNum***" + SingRoomNum);
			

			HttpJsonUtils.httpJson(ct, request, URL, soapAction, mHandler,
					SavePassengerDetailInfoResponse.class, 4);
		}
	};
	// Same parameters as rb_save but calls EditPassengerDetailInfo; onClick picks it when isSave
	// is false.
	public Runnable rb_edit = new Runnable() {
		@Override
		public void run() {
			String NameSpace = "http://soap.example/";

			String URL = "https://soap.example//CusOrderService.asmx?wsdl";

			String methodName = "EditPassengerDetailInfo";

			String soapAction = NameSpace + methodName;

			SoapObject request = new SoapObject(NameSpace, methodName);

			request.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));

			request.addProperty("BusiCombproID", CombproID);

			request.addProperty("OrderID", OrderID);

			request.addProperty("AgeTypeID", AgeTypeID);

			Gson gson = new Gson();
			jsonString = gson.toJson(list_send);
			request.addProperty("oldSupProDataListStr", jsonString);

			request.addProperty("PassgerID", passengerID);

			request.addProperty("Nobed", Nobed);

			request.addProperty("SingRoomNum", SingRoomNum);

			LogUtil.E("LoginName//***"
					+ SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID//***" + CombproID);
			LogUtil.E("orderid//***" + OrderID);
			LogUtil.E("AgeTypeID//***" + AgeTypeID);
			LogUtil.E("oldSupProDataListStr//***" + jsonString);
			LogUtil.E("PassgerID//***" + passengerID);
			LogUtil.E("Nobed//***" + Nobed);
			LogUtil.E("SingRoomNum//***" + SingRoomNum);

			HttpJsonUtils.httpJson(ct, request, URL, soapAction, mHandler,
					SavePassengerDetailInfoResponse.class, 4);
		}
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_passenger_additional);
		setTitle("旅客附加项");
		setBg(R.color.person_orange);
		// Both IDs default to 0 if the starting Intent did not carry them.
		OrderID = getIntent().getIntExtra("OrderID", 0);
		CombproID = getIntent().getIntExtra("CombproID", 0);
		isFirst = true;
		// Builds one name tab per passenger of the previous screen's list; tab i reads passenger i
		// of that same list when tapped.
		for (int i = 0; i < PassengerInfoActivity.mActivity.list_passenger.size(); i++) {
			View view = LayoutInflater.from(ct).inflate(R.layout.item_passenger_name, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(PassengerInfoActivity.mActivity.list_passenger.get(i).CusPassenger_Name);
			if (i == 0) {
				tv_name.setTextColor(getResources().getColor(R.color.white));
				tv_name.setBackgroundResource(R.drawable.bg_orange_radiu);
				clickedItemText = tv_name;
				// The listener must be set before performClick, so the first passenger's ID, age
				// type and nationality are set before rb_order_info starts; isFirst being true
				// stops this click from starting a second load.
				addTextListener(tv_name, i);
				tv_name.performClick();
			} 
			addTextListener(tv_name, i);
			ll_container.addView(view);
		}
		
		CommonDialog.showProgressDialog(ct);
		// Starts the chain that ends in upDateList.
		new Thread(rb_order_info).start();
	}

	// Applies the server's record of what this passenger holds to freshly reset rows. All isCheck
	// flags, Nobed and SingRoomNum are first reset, and every request row's IsBuy goes back to its
	// default (1 for type 2 or 3 or IsInclude 1). Each SubProNeedList entry is then read by the
	// type before the first colon of SubProInfo and checks the matching rows, so rows not named by
	// the server stay unchecked.
	private void upDateList() {
		list_check = new ArrayList<PassengerSubproInfoResponse.PassengerNeedSubPro>();
		list_check.clear();
		list_check.addAll(bean_check.Data.SubProNeedList);
		for (int i = 0; i < list_send.size(); i++) {
			if (list_send.get(i).SubProType.equals("2") || list_send.get(i).SubProType.equals("3") || list_send.get(i).IsInclude.equals("1")) {
				list_send.get(i).IsBuy = "1";
			} else {
				list_send.get(i).IsBuy = "0";
			}
		}
		for (int i = 0; i < list_sub.size(); i++) {
			list_sub.get(i).isCheck = false;
		}
		Nobed = 0;
		SingRoomNum = 0;
		LogUtil.E("isBed***"+bean_check.Data.isBed);
		// A null or 0 isBed leaves the child-bed row (AdlutOrChild 4, always added last)
		// unchecked; any other value checks it and sends Nobed 1.
		if (bean_check.Data.isBed == null || bean_check.Data.isBed.equals("0")) {
			if(!list_sub.isEmpty() && list_sub.get(list_sub.size() - 1).AdlutOrChild == 4){
				list_sub.get(list_sub.size() - 1).isCheck = false;
			}
		} else {
			if(!list_sub.isEmpty() && list_sub.get(list_sub.size() - 1).AdlutOrChild == 4){
				list_sub.get(list_sub.size() - 1).isCheck = true;
				Nobed = 1;
			}
		}
		for (int i = 0; i < list_check.size(); i++) {
			String[] strs = list_check.get(i).SubProInfo.split(":");
			if (strs[0].equals("2")) {//判断外籍
				String[] NeedStr = list_check.get(i).SubProNeedStr.split(":");
				LogUtil.E("NeedStr*111**"+list_check.get(i).SubProNeedStr);
				// In this branch the ticket's two baggage rows are expected at list_sub indexes 0
				// and 1, and their package entries at list_send row 0, which is where
				// upDataForeign puts them.
				if (list_foreign.get(0).BACCode_Code.equals("FD")) {//无外籍
					// Only the last character of each colon part counts: for a need string such as
					// "a0:b1", the outbound row stays unchecked with count 0 and the return row is
					// checked with count 1.
					if (NeedStr[0].substring(NeedStr[0].length()-1, NeedStr[0].length()).equals("0")) {
						LogUtil.E("iii--------------");
						list_sub.get(0).isCheck = false;
						list_send.get(0).PackageList.get(0).PackageNumCount = "0";
					} else {
						LogUtil.E("ooo--------------");
						list_sub.get(0).isCheck = true;
						list_send.get(0).PackageList.get(0).PackageNumCount = "1";
					}
					if (NeedStr[1].substring(NeedStr[1].length()-1, NeedStr[1].length()).equals("0")) {
						LogUtil.E("uuu--------------");
						list_sub.get(1).isCheck = false;
						list_send.get(0).PackageList.get(1).PackageNumCount = "0";
					} else {
						LogUtil.E("ppp--------------");
						list_sub.get(1).isCheck = true;
						list_send.get(0).PackageList.get(1).PackageNumCount = "1";
					}	
				} else {
					LogUtil.E("有外籍--------");
					list_sub.get(0).isCheck = true;
				}
			} else if (strs[0].equals("3")) {
				// A need string shorter than 5 characters leaves every type 3 row unchecked; a
				// longer one checks them all and sends SingRoomNum 1.
				if (list_check.get(i).SubProNeedStr.length() < 5) {
					for (int j = 0; j < list_sub.size(); j++) {
						if (list_sub.get(j).ToSubProTypeID.equals("3")) {
							list_sub.get(j).isCheck = false;
						}
					}
				} else {
					for (int j = 0; j < list_sub.size(); j++) {
						if (list_sub.get(j).ToSubProTypeID.equals("3")) {
							list_sub.get(j).isCheck = true;
							SingRoomNum = 1;
						}
					}
				}
				
			} else if (strs[0].equals("4")) {
				changeSendListMethon("4");
			}else if (strs[0].equals("5")) {
				changeSendListMethon("5");
			}else if (strs[0].equals("6")) {
				changeSendListMethon("6");
			}else if (strs[0].equals("7")) {
				changeSendListMethon("7");
			}else if (strs[0].equals("8")) {
				changeSendListMethon("8");
			}else if (strs[0].equals("9")) {
				changeSendListMethon("9");
			}else if (strs[0].equals("10")) {
				changeSendListMethon("10");
			}
		}
		listView.setVisibility(View.VISIBLE);
		// A new adapter is made on each load, because list_sub is a new list after every
		// upDataForeign.
		adapter = new PassengerAdditionalAdapter(ct, list_sub);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (list_check != null && list_check.size() != 0) {
			isSave = false;
			tv_save.setText("修改");
		} else {
			isSave = true;
			tv_save.setText("保存");
		}

	}

	// Checks every display row of the given type and sets IsBuy to 1 on every request row of the
	// same SubProType; rows of other types are left untouched.
	private void changeSendListMethon(String typeID) {
		for (int j = 0; j < list_sub.size(); j++) {
			if (list_sub.get(j).ToSubProTypeID.equals(typeID)) {
				list_sub.get(j).isCheck = true;
				for (int j2 = 0; j2 < list_send.size(); j2++) {
					if (list_send.get(j2).SubProType.equals(list_sub.get(j).ToSubProTypeID)) {
						list_send.get(j2).IsBuy = "1";
					}
				}
			}
		}
	}

	// Gathers the order's sub-products and prices, then starts a flight query for each type 2
	// (ticket) entry. Each query's reply runs upDataForeign through case 2.
	private void upDataUI() {
		list_All = new ArrayList<SupProInOrderMustList>();
		list_num = new ArrayList<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord>();
		list_All.clear();
		list_num.clear();
		list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderMust);// 必须
		if (bean.Data.ui_CusOrderInfo.SupProInOrderOptional != null) {
			list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderOptional);//可选
		}
		if (bean.Data.ui_CusOrderInfo.SupProInOrderOnly != null) {
			list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderOnly);//只能选1种
		}
		list_num.addAll(bean.Data.SaleNumRecordInfo);
		if (bean.Data.AdultPrice != null) {
			// Multiplying by 1 keeps the value, and the int cast truncates, so a price of "1999.9"
			// is stored as 1999.
			AdultPrice = (int) (Double.valueOf(bean.Data.AdultPrice) * 1);
		}
		if (bean.Data.ChildPrice != null) {
			ChildPrice = (int) (Double.valueOf(bean.Data.ChildPrice) * 1);
		}
		OrderNoBedChild = Integer.valueOf(bean.Data.OrderNoBedChild);// 多的入几个占床儿童

		for (int i = 0; i < list_All.size(); i++) {
			if (list_All.get(i).SubProTypeID.equals("2")) {//判断外籍
				tempProID = list_All.get(i).SubProID;
				new Thread(rb_foreign(tempProID)).start();// 每个线程带自己的机票ID
			}
		}
		// With no ticket, a one-entry flight list with an empty airline code is made, so
		// upDataForeign can read list_foreign.get(0) and still reach the check query.
		if (tempProID == null) {// 没有机票:不查航班,按一个无航司代码的航班生成列表
			tempsForeign = 0;
			bean_flightInfo = new GetFlightInfoResponse();
			bean_flightInfo.Data = new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
			bean_flightInfo.Data.add(bean_flightInfo.new GetFlightInfoList());
			bean_flightInfo.Data.get(0).BACCode_Code = "";
			upDataForeign();
		}
	}

	// Rebuilds every display and request list from list_All and the flight reply, so a reload
	// never adds to rows from a previous passenger. Ticket entries become foreign-surcharge or
	// baggage rows, depending on the first flight's airline code, and other types go through
	// addSubListMethon. The request rows follow, then the optional child-bed row, and finally the
	// check query starts.
	private void upDataForeign() {	
		list_foreign = new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
		list_sub = new ArrayList<OrderInfoList>();
		list_flightInfo = new ArrayList<SupProInOrderMustList.FlightInfo>();
		list_remove = new ArrayList<OrderInfoList>();
		list_all_sub = new ArrayList<OrderInfoList>();
		list_send = new ArrayList<ReturnSubproInOrderList>();
		list_foreign.clear();
		list_sub.clear();
		list_remove.clear();
		list_all_sub.clear();
		list_send.clear();
		list_foreign.addAll(bean_flightInfo.Data);
		for (int i = 0; i < list_All.size(); i++) {
			if (list_All.get(i).SubProTypeID.equals("2")) {//判断外籍
				tempsForeign = 0;
				if (list_foreign.get(0).BACCode_Code.equals("FD")) {//无外籍
					LogUtil.E("没有外籍显示----------");
					tempsForeign = 1;
				} else if(list_foreign.get(0).BACCode_Code.equals("OX") || list_foreign.get(0).BACCode_Code.equals("CX")) {
					LogUtil.E("有外籍显示----------");
					tempsForeign = 2;
				} else {
					LogUtil.E("啥都木有----------");
					OrderInfoList models1 = new OrderInfoList();
					models1.ToIsIncludeSubPro = "1";
					models1.ToIsMust = "1";
					models1.ToSubProID = list_All.get(i).SubProID;
					models1.ToSubProTypeID = list_All.get(i).SubProTypeID;
					list_remove.add(models1);
				}
				if (tempsForeign != 0) {
					list_flightInfo.clear();
					list_flightInfo.addAll(list_All.get(i).FlightInfoStrList);
					// 去程，回程
					for (int j = 0; j < list_flightInfo.size(); j++) {
						// The break after adding the row means only one surcharge row is made,
						// however many legs FlightInfoStrList holds.
						if (tempsForeign == 2) {//外籍
							int temp = (int) (Double.valueOf(list_All.get(i).ForeignPrice) * 1);
							// 外籍附加费
							OrderInfoList models = new OrderInfoList();
							models.Title = "外籍附加费";
							models.Price = temp;
							models.AdlutOrChild = 5;
							models.ToIsIncludeSubPro = list_All.get(i).IsIncludeSubPro;
							models.ToIsMust = list_All.get(i).IsMust;
							models.ToSubProID = list_All.get(i).SubProID;
							models.ToSubProTypeID = list_All.get(i).SubProTypeID;

							for (int i2 = 0; i2 < list_num.size(); i2++) {
								if (list_num.get(i2).CusOCPSNRecordSubProTypeID.equals("2")) {
									LogUtil.E("CusOCPSNRecordNeed11*-**" + list_num.get(i2).CusOCPSNRecordNeed);
									// Only the first 17 characters are read; fields are split by
									// "/" and then ":", and the fourth value of the second field
									// is taken from the fourth value of the first, so
									// "2:0:0:5/2:0:0:2/x" gives 5 - 2 = 3.
									String[] strs = list_num.get(i2).CusOCPSNRecordNeed.substring(0, 17).split("/");
									String[] strs1 = strs[0].split(":");
									String[] strs2 = strs[1].split(":");
									int tem1 = Integer.valueOf(strs1[3]);
									int tem2 = Integer.valueOf(strs2[3]);
									models.SumNum = tem1 - tem2;
									LogUtil.E("外籍附加费SumNum***" + models.SumNum);
								}
							}
							list_sub.add(models);
							break;
						} else if (tempsForeign == 1) {
							// Leg j of FlightInfoStrList decides the row: j 0 gives the outbound
							// row (AdlutOrChild 8) and j 1 the return row (9); only packages whose
							// PackageNum is "20" make a row.
							List<SupProInOrderMustList.PackageList> PackageList1 = new ArrayList<SupProInOrderMustList.PackageList>();
							if (list_flightInfo.get(j).PackageList != null) {
								PackageList1.clear();
								PackageList1.addAll(list_flightInfo.get(j).PackageList);
								list_get_pack.clear();
								for (int n = 0; n < list_num.size(); n++) { // 本机票的销售记录
									if (list_All.get(i).SubProTypeID.equals(list_num.get(n).CusOCPSNRecordSubProTypeID)
											&& list_All.get(i).SubProID.equals(list_num.get(n).CusOCPSNRecordSubProID)) {
										list_get_pack.addAll(list_num.get(n).GetPackageList);
									}
								}
								for (int k = 0; k < PackageList1.size(); k++) {
									if (PackageList1.get(k).PackageNum.equals("20")) {
										int temp = (int) (Double.valueOf(PackageList1.get(k).Price) * 1);
										OrderInfoList models = new OrderInfoList();
										models.Price = temp;
										models.ToIsIncludeSubPro = list_All.get(i).IsIncludeSubPro;
										models.ToIsMust = list_All.get(i).IsMust;
										models.ToSubProID = list_All.get(i).SubProID;
										models.ToSubProTypeID = list_All.get(i).SubProTypeID;
										if (j == 0) {
											models.AdlutOrChild = 8;
											models.Title = "去程-行李费(" + PackageList1.get(k).PackageNum + "KG)";
											// Clearing only at the outbound leg keeps the return
											// entry from being lost and stops entries from an
											// earlier ticket or reload from piling up.
											list_pack.clear();
											PackageListBySend packList = new PackageListBySend();
											packList.FlightID = list_flightInfo.get(0).FlightID;
											packList.PackageNum = PackageList1.get(k).PackageNum;
											packList.PackageNumCount = "0";
											list_pack.add(packList);
										} else if (j == 1) {
											models.AdlutOrChild = 9;
											models.Title = "回程-行李费(" + PackageList1.get(k).PackageNum + "KG)";
											PackageListBySend packList = new PackageListBySend();
											packList.FlightID = list_flightInfo.get(1).FlightID;
											packList.PackageNum = PackageList1.get(k).PackageNum;
											packList.PackageNumCount = "0";
											list_pack.add(packList);
										}
										// The sale record's first two package counts minus the
										// values after the colon in its third and fourth "/"
										// fields give the remaining count for outbound and return;
										// for example, counts 3 and 2 with need "a/b/x:1/y:2" give
										// 2 and 0.
										for (int i2 = 0; i2 < list_num.size(); i2++) {
											if (list_All.get(i).SubProTypeID.equals(list_num.get(i2).CusOCPSNRecordSubProTypeID)) {
												int tem1 = Integer.valueOf(list_num.get(i2).GetPackageList.get(0).PackageNumCount);
												int tem3 = Integer.valueOf(list_num.get(i2).GetPackageList.get(1).PackageNumCount);
												String[] strs1 = list_num.get(i2).CusOCPSNRecordNeed.split("/");
												String[] strs2 = strs1[2].split(":");
												String[] strs3 = strs1[3].split(":");

												int tem2;
												int tem4;

												// An empty value after the colon counts as 0 rows
												// already taken.
												if (strs2[1].equals("")) {
													tem2 = 0;
												} else {
													tem2 = Integer.valueOf(strs2[1]);
												}

												if (strs3[1].equals("")) {
													tem4 = 0;
												} else {
													tem4 = Integer.valueOf(strs3[1]);
												}
												if (j == 0) {

													models.SumNum = tem1 - tem2;
												} else {

													models.SumNum = tem3 - tem4;
												}
											}
										}
										list_sub.add(models);
									}
								}
							}
						}
					}
				}
			} else if (list_All.get(i).SubProTypeID.equals("3")) {// 单房差
				// OptionStr holds a mode before the colon: mode 1 makes one adult row priced per
				// night times CountDays, mode 0 makes an adult and a child row at the listed
				// prices.
				String[] str = list_All.get(i).OptionStr.split(":");
				if (str[0].equals("1")) {
					String title = "成人单房差" + list_All.get(i).CountDays + "晚";
					// For example, OptionStr "1:300.5" and CountDays "4" give roomPrice 300 and a
					// total of "1200".
					int roomPrice = Integer.valueOf((int) (Double.valueOf(str[1]) * 1));
					String totalPrice = String.valueOf(Integer.valueOf(list_All.get(i).CountDays) * roomPrice);
					addSubListMethon(i, title, totalPrice + "", 6);
				} else if (str[0].equals("0")) {
					addSubListMethon(i, "(成人)" + list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 6);
					addSubListMethon(i, "(儿童)" + list_All.get(i).SubLineName, list_All.get(i).ChildPrice, 6);
				}

			} else if (list_All.get(i).SubProTypeID.equals("4")) {// 签证	
				// Both branches make the same call; with AdlutOrChild 8 the visa row goes to
				// list_remove in addSubListMethon, not into the shown list.
				if (!list_All.get(i).SubLineID.equals("12")) {
					addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).VisaMoney,8);
				} else {
					addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).VisaMoney,8);
				}
			} else if (list_All.get(i).SubProTypeID.equals("5")) {
				addSubListMethon(i, "(成人)" + list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
				addSubListMethon(i, "(儿童)" + list_All.get(i).SubLineName, list_All.get(i).ChildPrice, 2);
			} else if (list_All.get(i).SubProTypeID.equals("6")) {
				// Uses the part of OptionStr before the first colon as the price.
				String[] str = list_All.get(i).OptionStr.split(":");
				addSubListMethon(i, list_All.get(i).SubProTypeName, str[0], 7);
			} else if (list_All.get(i).SubProTypeID.equals("7")) {
				addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("8")) {
				addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("9")) {
				addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("10")) {
				addSubListMethon(i, list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
			}
		}
		// Shown rows come first and hidden rows after them, so list_send indexes line up with
		// list_sub for every shown row.
		for (int j = 0; j < list_sub.size(); j++) {
			list_all_sub.add(list_sub.get(j));
		}
		for (int j = 0; j < list_remove.size(); j++) {
			list_all_sub.add(list_remove.get(j));
		}

		// IsBuy starts as 1 for types 2 and 3 and for must-buy items, and 0 otherwise; upDateList
		// later resets it using IsInclude instead.
		for (int j = 0; j < list_all_sub.size(); j++) {
			ReturnSubproInOrderList models = new ReturnSubproInOrderList();
			models.IsMust = list_all_sub.get(j).ToIsMust;
			models.SubProID = list_all_sub.get(j).ToSubProID;
			models.SubProType = list_all_sub.get(j).ToSubProTypeID;
			if (list_all_sub.get(j).ToSubProTypeID.equals("2") || list_all_sub.get(j).ToSubProTypeID.equals("3") || list_all_sub.get(j).ToIsMust.equals("1")) {
				models.IsBuy = "1";
			} else {
				models.IsBuy = "0";
			}
			models.IsInclude = list_all_sub.get(j).ToIsIncludeSubPro;
			// In the baggage case, rows 0 and 1 are the outbound and return baggage rows of one
			// ticket, so only row 0 is sent, carrying both entries of list_pack, and row 1 is
			// skipped; rows from index 2 carry the empty list.
			if (tempsForeign == 1) {
				if (j == 0) {
					if (list_all_sub.get(0).ToSubProTypeID.equals("2")) {
						models.PackageList = list_pack;
					}
				}
				if (j >= 2) {
					models.PackageList = list_pack_no;
				}
				if (j != 1) {
					list_send.add(models);
				}
			} else {
				models.PackageList = list_pack_no;
				list_send.add(models);
			}
		}
		LogUtil.E("list_sub***" + list_sub.size());
		LogUtil.E("list_send***" + list_send.size());
		// 添加多的儿童占床
		if (OrderNoBedChild > 0) {
			addChildBedMethon(OrderNoBedChild);
		}
		// From here on a name tap reloads the order for the new passenger.
		isFirst = false;
		// 执行checkinfo
		new Thread(rb_chek_info).start();
	}

	// 加入没有合并的
	private void addSubListMethon(int index, String title, String price,int adultChild) {
		int temp = (int) (Double.valueOf(price) * 1);
		OrderInfoList models = new OrderInfoList();
		models.Title = title;
		models.Price = temp;
		models.AdlutOrChild = adultChild;
		models.ToIsMust = list_All.get(index).IsMust;
		models.ToIsIncludeSubPro = list_All.get(index).IsIncludeSubPro;
		models.ToSubProID = list_All.get(index).SubProID;
		models.ToSubProTypeID = list_All.get(index).SubProTypeID;
		models.comproState = list_All.get(index).comproState;
		if (models.ToSubProTypeID.equals("3")) {// 单房差
			for (int i = 0; i < list_num.size(); i++) {
				if (list_All.get(index).SubProTypeID.equals(list_num.get(i).CusOCPSNRecordSubProTypeID)) {
					// Takes the single character at index 6 of the second ";" part of the need
					// string as a digit; for a second part "abcdef1" with SingRoomNum 2 the row
					// gets SumNum 2 - 1 = 1.
					int tem1 = Integer.valueOf(list_num.get(i).CusOCPSNRecordNeed.split(";")[1].substring(6, 7));
					int tem2 = list_num.get(i).SingRoomNum;

					models.SumNum = tem2 - tem1;
				}
			}
			list_sub.add(models);
		}
		if (models.ToSubProTypeID.equals("2")) {// 外籍
			list_sub.add(models);
		} else {
			if (models.ToIsIncludeSubPro.equals("2") && models.AdlutOrChild != 8 && !models.ToSubProTypeID.equals("3")) {// 有可选(单房已在上面加入)
				for (int i = 0; i < list_num.size(); i++) {
					if (list_All.get(index).SubProTypeID.equals(list_num.get(i).CusOCPSNRecordSubProTypeID)) {
						// For example, need "x/2" with CusOCPSNRecordNum "5" gives SumNum 5 - 2 =
						// 3; with several matching records the last one wins.
						int tem1 = Integer.valueOf(list_num.get(i).CusOCPSNRecordNeed.split("/")[1]);// 已预定
						int tem2 = Integer.valueOf(list_num.get(i).CusOCPSNRecordNum);// 订单总数

						models.SumNum = tem2 - tem1;
					}
				}
				list_sub.add(models);
			} else {
				if (!models.ToSubProTypeID.equals("3")) {
					list_remove.add(models);
				}
			}
		}

	}

	// Appends one child-bed row unless the last row already has AdlutOrChild 4, so repeated calls
	// within one build add it only once. Its price is the adult price minus the child price, for
	// example 3000 - 2200 = 800. The bedNum argument is not read here.
	private void addChildBedMethon(int bedNum) {
		if (list_sub.isEmpty() || list_sub.get(list_sub.size() - 1).AdlutOrChild != 4) {
			OrderInfoList models = new OrderInfoList();
			models.Title = "儿童占床附加费";
			models.Price = AdultPrice - ChildPrice;
			models.ToIsMust = "3";
			models.ToIsIncludeSubPro = "2";
			models.AdlutOrChild = 4;
			models.ToSubProTypeID = "";
			for (int i = 0; i < list_num.size(); i++) {
				if (list_num.get(i).CusOCPSNRecordSubProTypeID.equals("3")) {// 当前需要的
					// Uses the first 17 characters of the type 3 record's need string: the fifth
					// value of the first "/" field minus the fourth value of the second, so
					// "0:0:0:0:4/0:0:0:1" gives 4 - 1 = 3.
					String[] strs = list_num.get(i).CusOCPSNRecordNeed.substring(0, 17).split("/");
					String[] strs1 = strs[0].split(":");
					String[] strs2 = strs[1].split(":");
					int tem1 = Integer.valueOf(strs1[4]);// 可预订
					int tem2 = Integer.valueOf(strs2[3]);// 已预定
					models.SumNum = tem1 - tem2;
					LogUtil.E("SumNum***" + models.SumNum);
				}
			}
			list_sub.add(models);
		}
	}

	// Each tab restyles the old and new selection, then copies passenger i's ID, age type and
	// nationality into the fields that the check, save and edit requests read.
	private void addTextListener(final TextView text, final int i) {
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickedItemText.setTextColor(getResources().getColor(R.color.tv_color66));
				clickedItemText.setBackgroundResource(R.drawable.login_edit_bg);
				clickedItemText = text;
				clickedItemText.setTextColor(getResources().getColor(R.color.white));
				clickedItemText.setBackgroundResource(R.drawable.bg_orange_radiu);
				passengerID = PassengerInfoActivity.mActivity.list_passenger.get(i).CusPassenger_ID;
				AgeTypeID = PassengerInfoActivity.mActivity.list_passenger.get(i).CusPassenger_AgeType_ID;
				Nationality = PassengerInfoActivity.mActivity.list_passenger.get(i).CusPassenger_Nationality;
				LogUtil.E("passengerID///**" + passengerID);
				// The reload passes through upDataForeign and upDateList again, so the list is
				// rebuilt and rechecked for the newly chosen passenger.
				if (!isFirst) {
					LogUtil.E("***------------------");
					CommonDialog.showProgressDialog(ct);
					new Thread(rb_order_info).start();// 重新请求列表
				}
			}
		});
	}

}
