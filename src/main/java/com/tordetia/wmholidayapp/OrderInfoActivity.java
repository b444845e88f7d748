/*
 * Order-entry screen for a combo travel product. It loads the product's sub-items from a SOAP
 * service, lets the user set adult, child and baby counts, keeps a running price and deposit, and
 * submits the order. Every request is a Runnable started on a new thread that hands its parsed
 * reply to mHandler, and each runnable's method_Id matches the handler case that processes that
 * reply. The load path is rb_flyID (only when FreedomModels is present, to obtain a CombproID),
 * then rb_order, then one rb_foreign per type "2" sub-item, ending in upDataForeign. upDataForeign
 * rebuilds list_sub (rows shown in the grid), list_remove (rows only sent) and list_send (the JSON
 * payload). Count increases wait for a stock reply and are applied in changeNumMethon, while
 * decreases apply at once; counts, unit prices and totals are public static fields that initData
 * zeroes before each load.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.OrderInfoAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.AddFreadomTripProductResponse;
import com.tordetia.wmholidayapp.bean.AddOrderTranResponse;
import com.tordetia.wmholidayapp.bean.GetCombProRemainNumResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoResponse;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse;
import com.tordetia.wmholidayapp.bean.GetcusCombProMessageResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.bean.PackageListBySend;
import com.tordetia.wmholidayapp.bean.ReturnSubproInOrderList;
import com.tordetia.wmholidayapp.bean.SupProInOrderMustList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"HandlerLeak", "ShowToast"}) 
public class OrderInfoActivity extends BaseActivity {
	// Combo product from the "Models" extra; it is the second choice for CombproID after
	// SaleModels and selects the plain product-info dialog in case 2.
	private GetComboProductInfoList models;
	// Discount product extra; when non-null it takes priority over models, both for CombproID and
	// for the product-info dialog.
	private GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList SaleModels;
	// Free-trip extra. When non-null, the combo product is first created through rb_flyID, stock
	// checks go through rb_fly_groupNum, and the order is sent with PassgerTypes 1.
	private GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct FreedomModels;
	public static int diamonNum;
	private List<SupProInOrderMustList> list_All;
	private List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list_flight;
	// Flight info from the latest getFlightInfo reply; upDataForeign only examines the
	// BACCode_Code of its first element.
	public static List<GetFlightInfoResponse.GetFlightInfoList> list_foreign;
	private List<SupProInOrderMustList.FlightInfo> list_flightInfo;
	private GetcusCombProMessageResponse bean;
	private GetFlightInfoByCombProIDResponse bean_flight;
	private AddOrderTranResponse bean_addOrder;
	private GetFlightInfoResponse bean_flightInfo;
	private GetCombProRemainNumResponse bean_num;
	private int hlid;
	private int lid;
	private int fid;
	private String titleName;
	// Remaining stock from case 5; an add is refused once adults plus children reach this number.
	private int AllStock;
	// Which add button started the pending stock request: 1 adult, 2 child, 3 baby.
	// changeNumMethon reads it when the reply arrives.
	private int isAdultAdd;
	// Last type "2" SubProID seen by upDataUI; if it is still null afterwards, no flight request
	// was started.
	private String tempProID;
	// Unit prices parsed from the product reply. A null field in the reply leaves the previous
	// value in place, and each category total is price times count truncated to int.
	public static Double BabyPrice;
	public static Double ChildPrice;
	public static Double AdultPrice;
	// Deposit per adult or child; babies never add to the deposit.
	private Double DepositPrice;
	// Product id sent with every request. initData sets it from the extras, and case 6 replaces it
	// with the created id for free-trip orders.
	private int CombproID;
	private int OrderId;
	// Set true by tv_toPay and false by tv_reserve before rb_add_order runs; jumpToMethon uses it
	// to choose the next screen.
	private boolean isToPay;
	private AddFreadomTripProductResponse bean_fliId;
	// Baggage entries for the payload, filled per flight when tempsForeign is 1 and attached to
	// the first list_send entry.
	private List<PackageListBySend> list_pack = new ArrayList<PackageListBySend>();
	// Never filled; entries that carry no baggage get it as their PackageList.
	private List<PackageListBySend> list_pack_no = new ArrayList<PackageListBySend>();
	
	
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_order_info);
		setTitle("订单信息");
		
		// getSerializableExtra returns null for an absent key, and the null checks below depend on
		// that to tell which kind of product was passed.
		models = (GetComboProductInfoList) getIntent().getSerializableExtra(
				"Models");
		SaleModels = (GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList) getIntent().getSerializableExtra(
				"SaleModels");
		FreedomModels = (GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct) getIntent().getSerializableExtra(
				"FreedomModels");
		titleName = getIntent().getStringExtra("titleName");
		diamonNum = getIntent().getIntExtra("diamonNum", 0);
	
		lid=getIntent().getIntExtra("lid", 0);
		fid = getIntent().getIntExtra("fid", 0);
		hlid = getIntent().getIntExtra("hlid", 0);
		
		// A sale product wins over a plain combo. For a free-trip order CombproID stays 0 until
		// case 6 supplies the created product id.
		if (SaleModels != null) {
			CombproID = SaleModels.BusiCombPro_ID;
		} else if (models != null) {
			CombproID = models.BusiCombPro_ID;
		}
		// These two views act as links in onClick, so they are drawn underlined.
		tv_proInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_proDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The counters and totals are static, so they must be zeroed here; otherwise they would
		// keep values from an earlier order screen in the same process.
		adultNum = 0;
		childtNum = 0;
		babyNum = 0;
		TempDepositPrice = 0;
		TempPriceAdult = 0;
		TempPriceChild = 0;
		TempPriceBaby = 0;
		AllTempPrice = 0;
		// A free-trip order must first create its combo product, and case 6 then starts rb_order.
		// Other orders load the product directly. The progress dialog stays open across this chain
		// until the last step or an error hides it.
		if (FreedomModels != null) {
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_flyID).start();
		}else{
		CommonDialog.showProgressDialog(ct);
		new Thread(rb_order).start();
		}
	}
	@ViewInject(R.id.mGridView)
	private MyGridView mGridView;
	@ViewInject(R.id.tv_proInfo)
	private TextView tv_proInfo;
	@ViewInject(R.id.tv_proDetail)
	private TextView tv_proDetail;
	@ViewInject(R.id.btn_adultSub)
	private Button btn_adultSub;
	@ViewInject(R.id.tv_adultNum)
	private TextView tv_adultNum;
	@ViewInject(R.id.btn_adultAdd)
	private Button btn_adultAdd;
	@ViewInject(R.id.btn_childSub)
	private Button btn_childSub;
	@ViewInject(R.id.tv_childNum)
	private TextView tv_childNum;
	@ViewInject(R.id.btn_childAdd)
	private TextView btn_childAdd;
	@ViewInject(R.id.btn_babySub)
	private Button btn_babySub;
	@ViewInject(R.id.tv_babyNum)
	private TextView tv_babyNum;
	// Current passenger counts. Adults and children count toward stock and deposit; babies only
	// affect price and are capped at the adult count.
	public static int adultNum;
	public static int childtNum;
	public static int babyNum;
	// Per-category price totals. sumAddMethon adds them to the sum of the sub-item rows.
	public static int TempPriceAdult;
	public static int TempPriceChild;
	public static int TempPriceBaby;
	public static int TempDepositPrice;
	@ViewInject(R.id.tv_depositPrice)
	private TextView tv_depositPrice;
	// Static so the static sumAddMethon can write the total into it.
	@ViewInject(R.id.tv_totlePrice)
	public static TextView tv_totlePrice;
	// Grand total shown in tv_totlePrice and sent as OldGroupMoney.
	public static int AllTempPrice;
	private String jsonString;
	// Payload entries, one per sub-item row. rb_add_order serializes them to JSON, and the addSend
	// methods keep the counts current in the IsMust "1" entries.
	public static List<ReturnSubproInOrderList> list_send;
	// Rows with a nonzero SumNum, collected again each time the detail dialog opens.
	public static List<OrderInfoList> list_info_sub = new ArrayList<OrderInfoList>();
	// Rows shown in the grid and priced. list_remove holds rows that are sent but not shown, and
	// list_all_sub holds both, shown rows first.
	public static List<OrderInfoList> list_sub;
	public static List<OrderInfoList> list_remove;
	public static List<OrderInfoList> list_all_sub;
	// Recreated whenever list_sub is rebuilt or the child bed row is added or removed.
	public static OrderInfoAdapter adapter;
	// Retry counter for failed product loads. Nothing resets it, so every retry during the
	// screen's life draws on the same budget.
	private int httpLoadNum = 0;
	// Set to 0, 1 or 2 for each type "2" sub-item in upDataForeign. Its final value decides how
	// the list_send entries get their PackageList.
	public static int tempsForeign;
	// Created during activity construction with the no-argument constructor, so it is bound to the
	// main looper. Every reply case below therefore runs on the UI thread and may update views.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Product load. A null reply is retried while httpLoadNum is at most 3, so starting
			// from 0 there are up to four retries before the error toast. A free-trip order whose
			// product was never created repeats rb_flyID instead.
			case 1:
				bean = (GetcusCombProMessageResponse) msg.obj;
				if (bean == null) {
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						if (FreedomModels != null && bean_fliId == null) {
							CommonDialog.showProgressDialog(ct);
							new Thread(rb_flyID).start();
						}else{
							CommonDialog.showProgressDialog(ct);
							new Thread(rb_order).start();
						}
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					// On success the dialog stays open: upDataUI either hides it itself or leaves
					// that to case 4.
					if (bean.IsSucess) {
						upDataUI(bean);
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error),Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Flights for the product-info dialog. The dialog variant follows the same priority as
			// CombproID: sale, then combo, then free trip.
			case 2:
				CommonDialog.hideProgressDialog();
				bean_flight = (GetFlightInfoByCombProIDResponse) msg.obj;
				if (bean_flight == null) {
					Toast.makeText(ct, getString(R.string.network_error),Toast.LENGTH_LONG).show();
				} else {
					if (bean_flight.IsSucess) {
						list_flight = new ArrayList<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList>();
						list_flight.clear();
						list_flight.addAll(bean_flight.Data);
						if(SaleModels!=null){
							DialogUtils.showSaleProductInfoDialog(ct,SaleModels,list_flight);	
						}else if(models!=null){
							DialogUtils.showProductInfoDialog(ct,models,list_flight);	
						}else if(FreedomModels!=null){
							DialogUtils.showProductInfoForFreedomDialog(ct,FreedomModels,list_flight);	
						}
					} else {
						Toast.makeText(ct, getString(R.string.network_error),Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Order creation. Data is the new order id; only a positive id moves on to payment or
			// the reserve page, and any other value is shown in the toast.
			case 3:
				CommonDialog.hideProgressDialog();
				bean_addOrder = (AddOrderTranResponse) msg.obj;
				if (bean_addOrder == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					if (bean_addOrder.IsSucess) {
						OrderId = bean_addOrder.Data;
						if (OrderId > 0) {
							jumpToMethon();
						} else {
							Toast.makeText(ct, "订单创建失败" + OrderId,
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}

				break;
			// One reply arrives per rb_foreign thread, and each successful one rebuilds all rows
			// from scratch in upDataForeign.
			case 4:
				CommonDialog.hideProgressDialog();
				bean_flightInfo = (GetFlightInfoResponse) msg.obj;
				if (bean_flightInfo == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					if (bean_flightInfo.IsSucess) {
						upDataForeign();

					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Stock reply for both rb_groupNum and rb_fly_groupNum. The check counts only adults
			// and children, baby adds included. With stock 4 and 3 adults plus 1 child, 4 >= 4, so
			// the add is refused.
			case 5:
				CommonDialog.hideProgressDialog();
				bean_num = (GetCombProRemainNumResponse) msg.obj;
				if (bean_num == null) {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
					if (bean_num.IsSucess) {
						AllStock = bean_num.Data;
						if ((adultNum + childtNum) >= AllStock) {
							Toast.makeText(ct, "库存人数不足", Toast.LENGTH_LONG)
									.show();
						} else {
							changeNumMethon();
						}

					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Free-trip product creation. A positive Data is the new combo product id, which
			// rb_order then loads while the progress dialog stays open.
			case 6:
				bean_fliId = (AddFreadomTripProductResponse) msg.obj;
				if (bean_fliId == null) {
					CommonDialog.hideProgressDialog();
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				} else {
						
					if (bean_fliId.Data>0) {
						
						CombproID=bean_fliId.Data;
						new Thread(rb_order).start();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, "产品添加失败" + bean_fliId.Data,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};

	// 请求 组合产品信息
	public Runnable rb_order = new Runnable() {
		@Override
		public void run() {
			// The login name sent with the request is the "tk" string preference, or empty if it
			// is not set.
			int method_Id = 1;
			SoapObject rpc = new SoapObject("http://service.example/", "GetcusCombProMessage");
			rpc.addProperty("BusiCombproID", CombproID);
			rpc.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID****"+CombproID);
			LogUtil.E("LoginName****"+SPUtils.getString(ct, "tk", ""));
			HttpJsonUtils.httpJson(ct, rpc, "https://service.example//CusOrderService.asmx?wsdl",
					"http://service.example/GetcusCombProMessage", mHandler,
					GetcusCombProMessageResponse.class, method_Id);
		}
	};
	// 请求 航班信息
	public Runnable rb_flight = new Runnable() {
		@Override
		public void run() {
			// Runs when the product-info link is tapped; its reply feeds the product-info dialog
			// in case 2.
			int method_Id = 2;
		     SoapObject rpc = new SoapObject("http://service.example/","GetFlightInfoByCombProID");
			rpc.addProperty("comboproid", CombproID);
			LogUtil.E("comboproid****"+CombproID);
			HttpJsonUtils.httpJson(ct, rpc, "https://service.example//ProductService.asmx?wsdl",
					"http://service.example/GetFlightInfoByCombProID", mHandler, GetFlightInfoByCombProIDResponse.class,
					method_Id);
		}
	};
	// 添加 订单
		public Runnable rb_add_order = new Runnable() {
			@Override
			public void run() {
				int method_Id = 3;
				SoapObject rpc = new SoapObject("http://service.example/", "AddOrderTran");
				
				rpc.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));
				rpc.addProperty("BusiCombproID", CombproID);
				rpc.addProperty("OrderStateType", 1);

				
				Gson gson = new Gson();
				// list_send is serialized as it stands, so the addSend methods must already have
				// written the current counts into it.
				jsonString = gson.toJson(list_send);
				rpc.addProperty("subProInOrderListStr", jsonString);
				rpc.addProperty("AdultNums", adultNum);
				rpc.addProperty("ChlidNums", childtNum);
				rpc.addProperty("BabyNums", babyNum);
				// The no-bed count is the SumNum of the child bed row, which changeNumMethon only
				// ever appends as the last row. If that row is absent, 0 is sent.
				if(!list_sub.isEmpty()&&list_sub.get(list_sub.size()-1).AdlutOrChild==4){
					rpc.addProperty("NodbedNum", list_sub.get(list_sub.size()-1).SumNum);
					LogUtil.E("NodbedNum**"+list_sub.get(list_sub.size()-1).SumNum);
				}else{
					rpc.addProperty("NodbedNum", 0);
					LogUtil.E("NodbedNum11**"+0);
				}
				// The passenger type is 1 for free-trip orders and 0 otherwise.
				if (FreedomModels != null) {
					rpc.addProperty("PassgerTypes", 1);
				}else{
					rpc.addProperty("PassgerTypes", 0);
				}
				rpc.addProperty("oldNowMoney", 0);
				rpc.addProperty("OldGroupMoney", AllTempPrice);
				rpc.addProperty("Mark", "Android APP下单");
				rpc.addProperty("realtionOrderid", 0);
				rpc.addProperty("disTypeID", 0);
			    LogUtil.I("LoginName**"+SPUtils.getString(ct, "tk", ""));
				LogUtil.I("BusiCombproID**"+CombproID);
				LogUtil.I("AdultNums**"+adultNum);
				LogUtil.I("ChlidNums**"+childtNum);
				LogUtil.I("babyNum**"+babyNum);
				LogUtil.I("OldGroupMoney**"+AllTempPrice);
				LogUtil.I("jsonString***"+jsonString);

				HttpJsonUtils.httpJson(ct, rpc, "https://service.example//CusOrderService.asmx?wsdl",
						"http://service.example/AddOrderTran", mHandler,
						AddOrderTranResponse.class, method_Id);
			}
		};
	// 请求 机票信息（每个线程带自己的机票ID）
	public Runnable rb_foreign(final String proID) { return new Runnable() {
		@Override
		public void run() {
			int method_Id = 4;
			SoapObject rpc = new SoapObject("http://service.example/", "getFlightInfo");
			rpc.addProperty("FTicketID", proID);
			LogUtil.E("FlightID***"+proID);
			HttpJsonUtils.httpJson(ct, rpc,
					"https://service.example//CusOrderService.asmx?wsdl",
					"http://service.example/getFlightInfo", mHandler,
					GetFlightInfoResponse.class, method_Id);
		}
	}; }
	// 请求 剩余库存人数
	public Runnable rb_groupNum = new Runnable() {
		@Override
		public void run() {
			int method_Id = 5;
			SoapObject rpc = new SoapObject("http://service.example/", "GetCombProRemainNum");
			rpc.addProperty("cid", CombproID);
			LogUtil.E("CombproID***"+CombproID);
			HttpJsonUtils.httpJson(ct, rpc,
					"https://service.example//CusOrderService.asmx?wsdl",
					"http://service.example/GetCombProRemainNum",
					mHandler, GetCombProRemainNumResponse.class, method_Id);
		}
	};
	/**
	 * 添加机票产品
	 */
	public Runnable rb_flyID=new Runnable() {
		
		@Override
		public void run() {
			int method_Id=6;

			SoapObject rpc=new SoapObject("http://service.example/","AddFreadomTripProduct");
			// lid, fid and hlid come from the intent and default to 0. substring(0, 10) needs
			// FlightTicketDate to be at least ten characters long, or it throws.
			rpc.addProperty("lid", lid);
			rpc.addProperty("flid", fid);
			rpc.addProperty("fid", FreedomModels.FlightTicketID);
			rpc.addProperty("hlid", hlid);
			rpc.addProperty("date", FreedomModels.FlightTicketDate.substring(0, 10));
			LogUtil.E("lid****"+lid);
			LogUtil.E("flid****"+fid);
			LogUtil.E("fid****"+FreedomModels.FlightTicketID);
			LogUtil.E("hlid****"+hlid);
			LogUtil.E("date****"+FreedomModels.FlightTicketDate.substring(0, 10));
			HttpJsonUtils.httpJson(ct, rpc, "https://service.example//ProductService.asmx?wsdl", "http://service.example/AddFreadomTripProduct", mHandler,
					AddFreadomTripProductResponse.class, method_Id);
		}
	};
	/**
	 * 请求GetBusiFTicketRemainNum
	 */
	public Runnable rb_fly_groupNum = new Runnable() {
		@Override
		public void run() {
			// Shares method_Id 5 with rb_groupNum, so both replies go through the same stock check
			// in case 5.
			int method_Id = 5;
			SoapObject rpc = new SoapObject("http://service.example/", "GetBusiFTicketRemainNum");
			rpc.addProperty("cid", CombproID);
			LogUtil.E("CombproID_fly***"+CombproID);
			HttpJsonUtils.httpJson(ct, rpc,
					"https://service.example//CusOrderService.asmx?wsdl",
					"http://service.example/GetBusiFTicketRemainNum",
					mHandler, GetCombProRemainNumResponse.class, method_Id);
		}
	};

	// Minus buttons change counts immediately. Plus buttons only start a stock request, and the
	// count rises later in changeNumMethon.
	@OnClick({ R.id.btn_adultSub, R.id.btn_adultAdd, R.id.btn_childSub, R.id.btn_childAdd,
			R.id.tv_proInfo, R.id.tv_proDetail, R.id.tempClick, R.id.tv_reserve,
			R.id.tv_toPay, R.id.btn_babySub, R.id.btn_babyAdd })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_proInfo:
			// 产品说明
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_flight).start();
			break;
		case R.id.btn_adultSub:
			// subChilMethon runs before the decrement, so it compares rows against counts that
			// still include the departing adult.
			subChilMethon(1);
			adultNum--;
			tv_adultNum.setText(adultNum + "");
			// Keeps babies at or below adults. Starting from 2 adults and 2 babies, removing an
			// adult leaves 1 adult and 2 babies, so one baby is removed through the baby minus
			// button.
			if (babyNum==adultNum+1) {
				btn_babySub.performClick();
			}
			// Disabled at 0 so the count cannot go below zero through this button; changeNumMethon
			// enables it again.
			if (adultNum == 0) {
				btn_adultSub.setEnabled(false);
				btn_adultSub
						.setTextColor(getResources().getColor(R.color.btn_grey));
			}
			// For example, AdultPrice 2999.5 with 2 adults gives 5999.0, which is stored as 5999.
			TempPriceAdult = (int) (AdultPrice * adultNum);
			sumAddMethon();

			// The deposit counts adults and children only: 500 each with 2 adults and 1 child
			// gives 1500.
			TempDepositPrice = (int) (DepositPrice * (adultNum + childtNum));
			tv_depositPrice.setText(TempDepositPrice + "");
			for (int i = 0; i < list_sub.size(); i++) {
				adapter.subMustNumForAdult(i);
			}
			addSendAdlut();

			break;
		case R.id.btn_adultAdd:
			if (adultNum >= 0) {
				CommonDialog.showProgressDialog(ct);
				// isAdultAdd records which count to raise once case 5 confirms there is stock.
				isAdultAdd = 1;
				if (FreedomModels != null) {
					new Thread(rb_fly_groupNum).start();
				} else {
					new Thread(rb_groupNum).start();
				}

			}

			break;
		case R.id.btn_childSub:
			subChilMethon(2);
			childtNum--;
			tv_childNum.setText(childtNum + "");
			if (childtNum == 0) {
				// When the last child leaves, the child bed row is dropped from the end of
				// list_sub and the grid is rebound to a new adapter.
				if(list_sub.get(list_sub.size()-1).AdlutOrChild==4){
					list_sub.remove(list_sub.size()-1);
					adapter=new OrderInfoAdapter(ct,list_sub);
					mGridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				
				btn_childSub.setEnabled(false);
				btn_childSub.setTextColor(getResources().getColor(
						R.color.btn_grey));
			}
			
			TempPriceChild = (int) (ChildPrice * childtNum);
			sumAddMethon();

			TempDepositPrice = (int) (DepositPrice * (adultNum + childtNum));
			tv_depositPrice.setText(TempDepositPrice + "");
			addSendChild();
			break;

		case R.id.btn_childAdd:
			if (childtNum >= 0) {
				CommonDialog.showProgressDialog(ct);
				isAdultAdd = 2;
				if (FreedomModels != null) {
					new Thread(rb_fly_groupNum).start();
				} else {
					new Thread(rb_groupNum).start();
				}
			}

			break;
		case R.id.btn_babySub:
			subChilMethon(3);
			babyNum--;
			tv_babyNum.setText(babyNum + "");
			if (babyNum == 0) {
				btn_babySub.setEnabled(false);
				btn_babySub.setTextColor(getResources().getColor(
						R.color.btn_grey));
			}
			
			// Baby changes affect the price only, so the deposit is not recalculated here.
			TempPriceBaby = (int) (BabyPrice * babyNum);
			sumAddMethon();
			addSendBaby();

			break;
		case R.id.btn_babyAdd:
			 // Babies may not exceed adults. With 2 adults and 2 babies, the add is refused before
			 // any stock request is made.
			 if (babyNum >= adultNum) {
					Toast.makeText(ct, "婴儿数不能大于成人数", Toast.LENGTH_LONG).show();
			}else
			if (childtNum >= 0) {
				CommonDialog.showProgressDialog(ct);
				isAdultAdd = 3;
				if (FreedomModels != null) {
					new Thread(rb_fly_groupNum).start();
				} else {
					new Thread(rb_groupNum).start();
				}

			}
			break;
		case R.id.tv_proDetail:
			// Only rows with a quantity are shown in the detail dialog, together with the current
			// total and deposit.
			list_info_sub.clear();
			for (int i = 0; i < list_sub.size(); i++) {
				if(list_sub.get(i).SumNum!=0){
					OrderInfoList models = new OrderInfoList();
					models=list_sub.get(i);
					list_info_sub.add(models);	
				}
			}
			DialogUtils.showOrderDetailDialog(ct, list_info_sub,
					AllTempPrice, TempDepositPrice, "orderInfo");

			break;
		case R.id.tv_toPay:
			// Babies alone do not make an order; at least one adult or child is required before
			// rb_add_order runs.
			if(adultNum+childtNum==0){
				Toast.makeText(ct, "请添加人数", Toast.LENGTH_LONG).show();
			}else{
			isToPay = true;
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_add_order).start();
			}
			break;
		case R.id.tv_reserve:
			if(adultNum+childtNum==0){
				Toast.makeText(ct, "请添加人数", Toast.LENGTH_LONG).show();
			}else{
			isToPay = false;
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_add_order).start();
			}
			break;
		}
	}

	// Lowers the quantity of rows whose SumNum has reached the headcount; flag 1 is an adult, 2 a
	// child and 3 a baby being removed. Rows at zero are skipped, and each decrement recomputes
	// SumPrice as SumNum times Price.
	private void subChilMethon(int flag) {
		if (flag==1) {
			for (int i = 0; i < list_sub.size(); i++) {
				if(list_sub.get(i).SumNum!=0){
					// General rows follow adults plus children plus babies, type "7" rows follow
					// adults plus children, and AdlutOrChild 6 rows follow adults only. Example: 2
					// adults, 1 child and 1 baby with a general row at 4 gives 4 >= 4, so the row
					// drops to 3.
					if(list_sub.get(i).SumNum>= (adultNum + childtNum+babyNum)&&!list_sub.get(i).ToSubProTypeID.equals("7")&&list_sub.get(i).AdlutOrChild!=6){
					list_sub.get(i).SumNum--;
					list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
					}
					if(list_sub.get(i).ToSubProTypeID.equals("7")&&list_sub.get(i).SumNum>=(adultNum + childtNum)){
					list_sub.get(i).SumNum--;
					list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
					}
					if(list_sub.get(i).AdlutOrChild==6&&list_sub.get(i).SumNum>=adultNum){
						list_sub.get(i).SumNum--;
						list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
					}
				}
			}
		}else if(flag==2){
			for (int i = 0; i < list_sub.size(); i++) {
				if(list_sub.get(i).SumNum!=0){
					// For a child, the child bed row at the end of the list is compared with the
					// child count, while the other rows use the same headcount rules as for an
					// adult.
					if (list_sub.get(list_sub.size()-1).AdlutOrChild==4&&list_sub.get(list_sub.size()-1).SumNum>=childtNum) {
						list_sub.get(list_sub.size()-1).SumNum--;
						list_sub.get(list_sub.size()-1).SumPrice=list_sub.get(list_sub.size()-1).SumNum*list_sub.get(list_sub.size()-1).Price;
					}
					if(list_sub.get(i).SumNum>=(adultNum + childtNum+babyNum)&&!list_sub.get(i).ToSubProTypeID.equals("7")){
						list_sub.get(i).SumNum--;
						list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
					}
					if(list_sub.get(i).ToSubProTypeID.equals("7")&&list_sub.get(i).SumNum>=(adultNum + childtNum)){
						list_sub.get(i).SumNum--;
						list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
					}
				}
			}
		}else if(flag==3){
			for (int i = 0; i < list_sub.size(); i++) {
				// For a baby, any nonzero row at or above the full headcount, babies included,
				// loses one.
				if(list_sub.get(i).SumNum!=0&&list_sub.get(i).SumNum>=(adultNum + childtNum+babyNum)){
					list_sub.get(i).SumNum--;
					list_sub.get(i).SumPrice=list_sub.get(i).SumNum*list_sub.get(i).Price;
			}
		}
		}
	}

	/**
	 *  跳转
	 */
	private void jumpToMethon() {
		Intent it;
		// Both branches call finish(), so this screen leaves the back stack once the order exists.
		if (isToPay) {
			Toast.makeText(ct, "订单创建成功!", Toast.LENGTH_LONG).show();
			it = new Intent();
			it.putExtra("OrderId", OrderId);
			it.putExtra("CombproID", CombproID);
			it.setClass(ct, OrderPayActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			finish();
		} else {
			Toast.makeText(ct, "预留成功!", Toast.LENGTH_LONG).show();
			it = new Intent();
			it.putExtra("titleName", titleName);
			it.putExtra("diamonNum", diamonNum);
			it.putExtra("AllTempPrice", AllTempPrice);
			it.putExtra("TempDepositPrice", TempDepositPrice);
			it.putExtra("OrderId", OrderId);
			it.putExtra("CombproID", CombproID);
			it.setClass(ct, ReseverSuccessActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			finish();
		}

	}

	/**
	 *  添加人数
	 */
	private void addSendAdlut() {
		// Counts are stored as strings and written only into IsMust "1" entries; the other entries
		// keep the "0" set in upDataForeign.
		for (int i = 0; i < list_send.size(); i++) {
			if(list_send.get(i).IsMust.equals("1")){
			list_send.get(i).AdultNum = adultNum + "";
			}
		}
	}

	private void addSendChild() {
		for (int i = 0; i < list_send.size(); i++) {
			if(list_send.get(i).IsMust.equals("1")){
				list_send.get(i).ChildNum=childtNum+"";
			}
		}
	}
	
	private void addSendBaby() {
		for (int i = 0; i < list_send.size(); i++) {
			if(list_send.get(i).IsMust.equals("1")){
				// The baby count goes into the BobyNum field.
				list_send.get(i).BobyNum=babyNum+"";
			}
		}
	}

	/**
	 *  数量+1
	 */
	private void changeNumMethon() {
		// Runs only after case 5 confirms stock, and applies the increase chosen by isAdultAdd.
		if (isAdultAdd == 1) {
			btn_adultSub.setEnabled(true);
			btn_adultSub.setTextColor(getResources().getColor(
					R.color.theme_color));
			adultNum++;
			tv_adultNum.setText(adultNum + "");
			
			TempPriceAdult = (int) (AdultPrice * adultNum);
			sumAddMethon();

			TempDepositPrice = (int) (DepositPrice * (adultNum + childtNum));
			tv_depositPrice.setText(TempDepositPrice + "");
			// Each row index is passed to the adapter's addMustNumForAdult, mirroring
			// subMustNumForAdult on removal.
			for (int i = 0; i < list_sub.size(); i++) {
				adapter.addMustNumForAdult(i);
			}
			
			addSendAdlut();
		} else if (isAdultAdd == 2) {
			// The child bed surcharge row is added once, with the first child, and kept as the
			// last row so NodbedNum and the child minus button can find it. Its price is adult
			// minus child price: 3000 - 2200 gives 800.
			if(list_sub.isEmpty()||list_sub.get(list_sub.size()-1).AdlutOrChild!=4){
			OrderInfoList models=new OrderInfoList();
			models.Title="儿童占床附加费";
			models.Price=(int) (AdultPrice-ChildPrice);
			models.ToIsMust="3";
			models.ToIsIncludeSubPro="2";
			models.AdlutOrChild=4;
			models.ToSubProTypeID="";
			list_sub.add(models);
			// A new adapter is bound so the grid shows the added row.
			adapter=new OrderInfoAdapter(ct,list_sub);
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			}
			btn_childSub.setEnabled(true);
			btn_childSub.setTextColor(getResources().getColor(
					R.color.theme_color));
			childtNum++;
			tv_childNum.setText(childtNum + "");
			
			TempPriceChild = (int) (ChildPrice * childtNum);
			sumAddMethon();

			TempDepositPrice = (int) (DepositPrice * (adultNum + childtNum));
			tv_depositPrice.setText(TempDepositPrice + "");
			addSendChild();

		} else if (isAdultAdd == 3) {
			// Baby additions change only the price, not the deposit.
			btn_babySub.setEnabled(true);
			btn_babySub.setTextColor(getResources().getColor(R.color.theme_color));
			babyNum++;
			tv_babyNum.setText(babyNum + "");

			TempPriceBaby = (int) (BabyPrice * babyNum);
 			sumAddMethon();
			addSendBaby();
		}

	}

	/**
	 *  合计
	 */
	public static void sumAddMethon() {
		// Adds the SumPrice of every row in the adapter's static mList to the three category
		// totals. Adults 5999, child 2200, baby 0 and rows of 800 and 300 give 9299.
		int tem = 0;
		for (int i = 0; i < OrderInfoAdapter.mList.size(); i++) {
			tem =tem + OrderInfoAdapter.mList.get(i).SumPrice;
			LogUtil.E("temSumPrice***"+tem);
		}
		AllTempPrice = TempPriceChild + TempPriceAdult + TempPriceBaby + tem;
		tv_totlePrice.setText(AllTempPrice + "");
		// Row amounts may have changed, so the grid is refreshed along with the total.
		adapter.notifyDataSetChanged();
	}

// --------------------------数据填充----------------------
	/**
	 *  解析组合产品信息，并请求机票信息
	 * 
	 * @param bean
	 */
	private void upDataUI(GetcusCombProMessageResponse bean) {
		// Fresh lists are created on every load, so rows from an earlier load are dropped.
		// Required sub-items come before optional ones in list_All.
		list_flightInfo=new ArrayList<SupProInOrderMustList.FlightInfo>();
		list_All=new ArrayList<SupProInOrderMustList>();
		list_sub=new ArrayList<OrderInfoList>();
		list_remove=new ArrayList<OrderInfoList>();
		list_all_sub=new ArrayList<OrderInfoList>();
		list_All.clear();
		list_sub.clear();
		list_remove.clear();
		list_all_sub.clear();
		list_All.addAll(bean.Data.SupProInOrderMust);
		list_All.addAll(bean.Data.SupProInOrderOptional);
		
		
		// Prices arrive as strings. The child and baby prices are trimmed before parsing, and
		// Double.valueOf throws on non-numeric text.
		if(bean.Data.CombinationProduct.BusiCombPrice!=null){
			AdultPrice = Double.valueOf(bean.Data.CombinationProduct.BusiCombPrice);
		}
		if (bean.Data.CombinationProduct.BusiCombAgentChildPrice!=null) {
			ChildPrice = Double.valueOf(bean.Data.CombinationProduct.BusiCombAgentChildPrice.trim());
		}
		if(bean.Data.CombinationProduct.BusiCombAgentBabyPrice!=null){
			BabyPrice = Double.valueOf(bean.Data.CombinationProduct.BusiCombAgentBabyPrice.trim());
		}
		
		if(bean.Data.CombinationProduct.BusiCombDepositMoney!=null){
			DepositPrice = Double.valueOf(bean.Data.CombinationProduct.BusiCombDepositMoney);
		}
		LogUtil.E("AdultPrice***"+AdultPrice);
		LogUtil.E("ChildPrice***"+ChildPrice);
		LogUtil.E("BabyPrice***"+BabyPrice);
		// Each type "2" sub-item gets its own flight request. Every reply re-runs upDataForeign,
		// so when there are several, the reply that arrives last decides tempsForeign.
		for (int i = 0; i < list_All.size(); i++) {
			if(list_All.get(i).SubProTypeID.equals("2")){
				tempProID = list_All.get(i).SubProID;
				new Thread(rb_foreign(tempProID)).start();
			}
		}
		// 没有机票子项：不请求机票信息，按一个无航司代码的航班直接填充子项列表
		if(tempProID == null){
			CommonDialog.hideProgressDialog();
			tempsForeign=0;
			bean_flightInfo = new GetFlightInfoResponse();
			bean_flightInfo.Data = new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
			bean_flightInfo.Data.add(bean_flightInfo.new GetFlightInfoList());
			bean_flightInfo.Data.get(0).BACCode_Code = "";
			upDataForeign();
		}
	}

	/**************机票国籍 处理******************************/
	private void upDataForeign() {
		// Rebuilds every row and payload list from list_All and the latest flight reply; it runs
		// once per flight reply, or once directly when there are no flights.
		list_foreign=new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
		list_foreign.clear();
		list_foreign.addAll(bean_flightInfo.Data);
		list_send=new ArrayList<ReturnSubproInOrderList>();
		list_send.clear();
		// 每个机票回复都重建子项列表，多个机票子项时不重复追加
		list_sub.clear();
		list_remove.clear();
		list_all_sub.clear();
		for (int i = 0; i < list_All.size(); i++) {
			if (list_All.get(i).SubProTypeID.equals("2")) {
				tempsForeign=0;
				// Only the first flight of the reply is examined. "FD" gives tempsForeign 1
				// (baggage rows), "OX" or "CX" gives 2 (one surcharge row), and any other code
				// leaves 0 and puts the sub-item into list_remove as a required entry that is not
				// shown.
				if (list_foreign.get(0).BACCode_Code.equals("FD")) {
					LogUtil.E("没有外籍显示----------");
					tempsForeign=1;
				} else if(list_foreign.get(0).BACCode_Code.equals("OX")||list_foreign.get(0).BACCode_Code.equals("CX")){
					LogUtil.E("有外籍显示----------");
					tempsForeign=2;
				}else{
					LogUtil.E("啥都木有----------");
					OrderInfoList models1=new OrderInfoList();
					models1.ToIsIncludeSubPro="1";
					models1.ToIsMust="1";
					models1.ToSubProID=list_All.get(i).SubProID;
					models1.ToSubProTypeID=list_All.get(i).SubProTypeID;
					list_remove.add(models1);
				}
				if(tempsForeign!=0){
					list_flightInfo.clear();
					list_flightInfo.addAll(list_All.get(i).FlightInfoStrList);
					LogUtil.E("list_flight***"+list_flightInfo.size());
				  for (int j = 0; j < list_flightInfo.size(); j++) {
					// The surcharge row is added once per sub-item: the break leaves the flight
					// loop after the first flight.
					if(tempsForeign==2){
					Double tempForei=Double.valueOf(list_All.get(i).ForeignPrice);
					int temp=(int) (tempForei*1);
					OrderInfoList models=new OrderInfoList();
					models.Title="外籍附加费";
					models.Price=temp;
					models.AdlutOrChild=5;
					models.ToIsIncludeSubPro=list_All.get(i).IsIncludeSubPro;
					models.ToIsMust=list_All.get(i).IsMust;
					models.ToSubProID=list_All.get(i).SubProID;
					models.ToSubProTypeID=list_All.get(i).SubProTypeID;
					list_sub.add(models);
						break;
					}else if(tempsForeign==1){
						List<SupProInOrderMustList.PackageList> packageList = new ArrayList<SupProInOrderMustList.PackageList>();
					   if (list_flightInfo.get(j).PackageList!=null) {
						packageList.clear();
						packageList.addAll(list_flightInfo.get(j).PackageList);
						 for (int k = 0; k < packageList.size(); k++) {
						 		// Only packages with PackageNum "20" produce rows. The first
						 		// flight gives the outbound row (AdlutOrChild 8) and restarts
						 		// list_pack; the second gives the return row (9) and appends to
						 		// list_pack. Each baggage entry starts with a count of "0".
						 		if (packageList.get(k).PackageNum.equals("20")) {
									Double tempForei=Double.valueOf(packageList.get(k).Price);
									int temp=(int) (tempForei*1);
									OrderInfoList models=new OrderInfoList();
									models.Price=temp;
									models.ToIsIncludeSubPro=list_All.get(i).IsIncludeSubPro;
									models.ToIsMust=list_All.get(i).IsMust;
									models.ToSubProID=list_All.get(i).SubProID;
									models.ToSubProTypeID=list_All.get(i).SubProTypeID;
									if(j==0){
										models.AdlutOrChild=8;
										models.Title="去程-行李费("+packageList.get(k).PackageNum+"KG)";	
										list_pack.clear();
										PackageListBySend packList=new PackageListBySend();
										packList.FlightID=list_flightInfo.get(0).FlightID;
										packList.PackageNum=packageList.get(k).PackageNum;
										packList.PackageNumCount="0";
										list_pack.add(packList);
									}else if(j==1){
										models.AdlutOrChild=9;
										models.Title="回程-行李费("+packageList.get(k).PackageNum+"KG)";
										PackageListBySend packList=new PackageListBySend();
										packList.FlightID=list_flightInfo.get(1).FlightID;
										packList.PackageNum=packageList.get(k).PackageNum;
										packList.PackageNumCount="0";
										list_pack.add(packList);
									}
									list_sub.add(models);	
								}
						}
					}
				}
			  }
				}
			}else if(list_All.get(i).SubProTypeID.equals("3")){
				// OptionStr is split on ':'. A leading "1" makes a single-room row priced at the
				// second part times CountDays, so "1:300" with CountDays "4" gives 1200. A leading
				// "0" makes separate adult and child rows, and any other value adds nothing.
				String str[]=list_All.get(i).OptionStr.split(":");
				if(str[0].equals("1")){
					String Titles="成人单房差"+list_All.get(i).CountDays+"晚";
					Double tempPrice=Double.valueOf(str[1]);
					Integer tempIntPrice=(int) (tempPrice*1);
					int TempNUm=Integer.valueOf(list_All.get(i).CountDays);
					String tempPrices=String.valueOf(tempIntPrice*TempNUm);
					addSubListMethon(i,Titles,tempPrices,6);
				}else if(str[0].equals("0")){
					addSubListMethon(i,"(成人)"+list_All.get(i).SubLineName,list_All.get(i).PersonPrice,6);
					addSubListMethon(i,"(儿童)"+list_All.get(i).SubLineName,list_All.get(i).ChildPrice,6);
				}
			}else if(list_All.get(i).SubProTypeID.equals("4")){
				// Either way the row gets AdlutOrChild 8, which addSubListMethon always routes to
				// list_remove, so it is sent with the order but not shown.
				if(!list_All.get(i).SubLineID.equals("12")){
					addSubListMethon(i,list_All.get(i).SubLineName, list_All.get(i).VisaMoney, 8);
				}else{
					addSubListMethon(i,list_All.get(i).SubLineName, list_All.get(i).VisaMoney, 8);
				}
				
			}else if(list_All.get(i).SubProTypeID.equals("5")){
				addSubListMethon(i,"(成人)"+list_All.get(i).SubLineName,list_All.get(i).PersonPrice,1);
			}else if(list_All.get(i).SubProTypeID.equals("6")){
				// The price is the text before the first ':' in OptionStr.
				String str[]=list_All.get(i).OptionStr.split(":");
				addSubListMethon(i,list_All.get(i).SubProTypeName,str[0],7);
			}else if(list_All.get(i).SubProTypeID.equals("7")){
				addSubListMethon(i,list_All.get(i).SubLineName,list_All.get(i).PersonPrice,1);
			}else if(list_All.get(i).SubProTypeID.equals("8")){
				addSubListMethon(i,list_All.get(i).SubLineName,list_All.get(i).PersonPrice,1);
			}else if(list_All.get(i).SubProTypeID.equals("9")){
				addSubListMethon(i,list_All.get(i).SubLineName,list_All.get(i).PersonPrice,1);
			}else if(list_All.get(i).SubProTypeID.equals("10")){
				addSubListMethon(i,list_All.get(i).SubLineName,list_All.get(i).PersonPrice,1);
			}
		}
		LogUtil.E("list_sub***"+list_sub.size());
		LogUtil.E("list_remove***"+list_remove.size());
		// list_all_sub holds the shown rows first, then the hidden ones, and list_send entries
		// follow that same order.
		for (int j = 0; j < list_sub.size(); j++) {
			list_all_sub.add(list_sub.get(j));
		}
		for (int j = 0; j < list_remove.size(); j++) {
			list_all_sub.add(list_remove.get(j));
		}
		// Each payload entry starts with zero or empty counts; the addSend methods fill in the
		// passenger counts later.
		for (int j = 0; j < list_all_sub.size(); j++) {
			ReturnSubproInOrderList models=new ReturnSubproInOrderList();
			models.SubProID=list_all_sub.get(j).ToSubProID;
			models.SubProTypeID=list_all_sub.get(j).ToSubProTypeID;
			models.SettleToSupTypeID="2";
			models.IsIncludeSubPro=list_all_sub.get(j).ToIsIncludeSubPro;
			models.IsMust=list_all_sub.get(j).ToIsMust;
			models.ChildSettleTypeID="2";
			models.AdultNum="0";
			models.ChildNum="0";
			models.VisaNum="0";
			models.ForeignNum="0";
			models.FristDTNum="";
			models.SecondDTNum="";
			models.RePhotoNum="";
			models.VisaUrgentNum="";
			models.SingleRoom="0";
			// With baggage rows, entry 0 carries list_pack when it is a type "2" row, entry 1 is
			// left out of list_send, and entries from 2 onward carry the empty list_pack_no.
			// Without baggage, every entry is sent with list_pack_no.
			if(tempsForeign==1){
			
				if(j==0&&list_all_sub.get(0).ToSubProTypeID.equals("2")){
					models.PackageList=list_pack;
				}
				if(j>=2){
					models.PackageList=list_pack_no;
				}
				if(j!=1){
					list_send.add(models);	
				}
				
			}else{
				models.PackageList=list_pack_no;
				list_send.add(models);	
			}
		}
		LogUtil.E("list_send***"+list_send.size());
		// The grid shows list_sub only; list_remove rows reach the server through list_send alone.
		adapter=new OrderInfoAdapter(ct,list_sub);
		mGridView.setAdapter(adapter);
	}
	// Builds one row from list_All at index and routes it. Type "2" and "3" rows are always shown;
	// other rows are shown only when IsIncludeSubPro is "2" and AdlutOrChild is not 8, and the
	// rest go to list_remove. An empty price gives 0; any other price is parsed and truncated, so
	// "199.9" becomes 199.
	private void addSubListMethon(int index, String Title,String price,int AdlutOrChild){
		int temp = 0;
		if(!price.equals("")){
		Double tempForei=Double.valueOf(price);
		temp=(int) (tempForei*1);
		}
		OrderInfoList models=new OrderInfoList();
		models.Title=Title;
		models.Price=temp;
		models.AdlutOrChild=AdlutOrChild;
		models.ToIsMust=list_All.get(index).IsMust;
		models.ToIsIncludeSubPro=list_All.get(index).IsIncludeSubPro;
		models.ToSubProID=list_All.get(index).SubProID;
		models.ToSubProTypeID=list_All.get(index).SubProTypeID;
		LogUtil.E("ToIsIncludeSubPro***"+models.ToIsIncludeSubPro);
		LogUtil.E("ToIsMust***"+models.ToIsMust);
		LogUtil.E("ToSubProTypeID***"+models.ToSubProTypeID);
		if(models.ToSubProTypeID.equals("2")||models.ToSubProTypeID.equals("3")){
			list_sub.add(models);
		}else{
		if(models.ToIsIncludeSubPro.equals("2")&&models.AdlutOrChild!=8){
			list_sub.add(models);	
		}else{
		list_remove.add(models);
		}}
	}
}
