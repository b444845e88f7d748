/*
 * Loads an existing order, lets the user change the adult, child and infant counts within stock
 * and order-type limits, keeps the price rows and totals in step, and submits the edited order.
 * initData starts rb_order_info, and mHandler case 1 calls upDataUI, which seeds counts and prices
 * and then starts rb_foreign once per type "2" item (or builds a one-flight response itself), so
 * case 2 runs upDataForeign. That step builds list_sub (the rows shown in the grid) and list_send
 * (the submit payload). Add buttons first check stock through rb_groupNum and apply the change in
 * changeNumMethon, while subtract buttons apply it at once. Every network Runnable runs on a new
 * Thread and hands mHandler plus a what code (1 to 5) to HttpJsonUtils.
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
import com.tordetia.wmholidayapp.adapter.ChangeOrderAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.EditOrderTranResponse;
import com.tordetia.wmholidayapp.bean.GetAllOrderInfoListResponse;
import com.tordetia.wmholidayapp.bean.GetCombProRemainNumResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoResponse;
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

/**
 * The Handler is an anonymous inner class created as a field, so it is bound to the thread that
 * builds the activity and keeps a reference to it.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ChangeOrderActivity extends BaseActivity {
	@ViewInject(R.id.tv_proInfo)
	private TextView tv_proInfo;
	@ViewInject(R.id.tv_proDetail)
	private TextView tv_proDetail;
	@ViewInject(R.id.mGridView)
	private MyGridView mGridView;
	@ViewInject(R.id.btn_adultSub)
	private Button btn_adultSub;
	@ViewInject(R.id.btn_adultAdd)
	private Button btn_adultAdd;
	@ViewInject(R.id.btn_childSub)
	private Button btn_childSub;
	@ViewInject(R.id.btn_childAdd)
	private TextView btn_childAdd;
	@ViewInject(R.id.btn_babySub)
	private Button btn_babySub;
	@ViewInject(R.id.btn_babyAdd)
	private TextView btn_babyAdd;
	@ViewInject(R.id.tv_adultNum)
	private TextView tv_adultNum;
	@ViewInject(R.id.tv_childNum)
	private TextView tv_childNum;
	@ViewInject(R.id.tv_babyNum)
	private TextView tv_babyNum;
	// Static so that the static sumAddMethon can write the total; it points at the view of the
	// most recently injected instance.
	@ViewInject(R.id.tv_totlePrice)
	public static TextView tv_totlePrice;
	@ViewInject(R.id.tv_depositPrice)
	private TextView tv_depositPrice;
	// Order type parsed in upDataUI; 2 is treated as a formal order, where every add and subtract
	// button starts disabled and counts may not drop below the loaded values.
	public static int OrderTypeID;
	private int CombproID;
	private int OrderId;
	private int DepositPrice;
	// Current passenger counts, public static and reset from the server order in upDataUI. The
	// subtract handlers and subChilMethon compare against these, so the order of update and
	// decrement matters.
	public static int adultNum;
	public static int childtNum;
	public static int babyNum;
	public static int diamonNum;
	// Price rows bound to the grid. upDataForeign builds it, and addChildBedMethon and the child
	// subtract handler may add or remove its last row (AdlutOrChild 4).
	public static List<OrderInfoList> list_sub;
	private GetAllOrderInfoListResponse bean;
	private List<SupProInOrderMustList> list_All;
	public static List<GetFlightInfoResponse.GetFlightInfoList> list_foreign;
	// Snapshot of the list_sub rows whose SumNum is non-zero, rebuilt each time the detail dialog
	// opens.
	public static List<OrderInfoList> list_info_sub = new ArrayList<OrderInfoList>();// 传到详情的集合
	private List<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord> list_num;
	// Rows for sub-products that are not shown in the grid but must still be sent; list_all_sub is
	// list_sub followed by list_remove and is the source for list_send.
	public static List<OrderInfoList> list_remove;
	public static List<OrderInfoList> list_all_sub;
	public static ChangeOrderAdapter adapter;
	// Set per type "2" item in upDataForeign from the first flight's BACCode_Code: 1 for "FD", 2
	// for "OX" or "CX", otherwise 0. It also decides how PackageList is attached in list_send.
	public static int tempsForeign;
	private String jsonString;
	private List<SupProInOrderMustList.FlightInfo> list_flightInfo;
	// Payload serialized to JSON by rb_edit_order; addSendAdlut, addSendChild and addSendBaby
	// rewrite its counts in place after each change.
	public static List<ReturnSubproInOrderList> list_send;
	// Records which add button started the stock query (1 adult, 2 child, 3 infant) so that
	// changeNumMethon, run from handler case 3, knows which count to raise.
	private int isAdultAdd;
	private GetFlightInfoResponse bean_flightInfo;
	private GetCombProRemainNumResponse bean_num;
	private String tempProID;
	private int AllStock;
	private GetComboProductInfoList models;
	private List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list_flight;
	private GetFlightInfoByCombProIDResponse bean_flight;
	// list_pack holds the baggage entries built for the first and second flight; list_pack_no is
	// an empty list attached where no baggage applies.
	private List<PackageListBySend> list_pack = new ArrayList<PackageListBySend>();
	private List<PackageListBySend> list_pack_no = new ArrayList<PackageListBySend>();
	public List<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord.DetailPackageList> list_get_pack = new ArrayList<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord.DetailPackageList>();
	private EditOrderTranResponse bean_editOrder;
	// Number sent in as SumNum (and MaxSum for formal orders) of the child-bed row created when
	// the loaded order has children.
	private int OrderNoBedChild;
	// Counts from a formal order that the subtract buttons may not go below; they stay 0 for other
	// orders, so there only zero stops the buttons.
	private int formalAdult;
	private int formalChild;
	private int formalBaby;
	// Per-person prices parsed from the server strings and truncated to int, for example "1299.50"
	// becomes 1299.
	public static int AdultPrice;
	public static int ChildPrice;
	public static int BabyPrice;
	// Counts null responses to rb_order_info; the handler retries while it is at most 3, giving up
	// to four retries after the first call.
	private int httpLoadNum = 0;
	// Per-category subtotals (price times count) that sumAddMethon adds to the grid rows' SumPrice
	// values.
	public static int TempPriceAdult;
	public static int TempPriceChild;
	public static int TempPriceBaby;
	// Shown total and the value sent as OldGroupMoney. On load it comes straight from SocialAmount
	// and is only recomputed by sumAddMethon after a count change.
	public static int AllTempPrice;
	// Deposit for the current counts, DepositPrice times adults plus children, for example 500 *
	// (2 + 1) = 1500; infants are not included.
	public static int TempDepositPrice;
	private boolean isToPay; //是否是去支付

	// Reads CombproID, OrderId and the product model from the intent, then starts the order load
	// in the background. The progress dialog shown here is hidden by mHandler once the response
	// arrives or the retries run out.
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_change_order);
		setTitle("修改订单");

		// Missing extras default to 0 and are sent to the server as they stand.
		CombproID = getIntent().getIntExtra("CombproID", 0);
		OrderId = getIntent().getIntExtra("OrderId", 0);
		LogUtil.E("CombproID222*///**" + CombproID);
		models = (GetComboProductInfoList) getIntent().getSerializableExtra(
				"Models");

		tv_proInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_proDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		CommonDialog.showProgressDialog(ct);
		new Thread(rb_order_info).start();

	}

	// Runs on the thread that created the activity, so the UI can be touched here. msg.what
	// selects the request: 1 order load, 2 flight info, 3 remaining stock, 4 product flights, 5
	// order edit. A null msg.obj is treated as a network failure.
	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bean = (GetAllOrderInfoListResponse) msg.obj;
				if (bean != null) {
					CommonDialog.hideProgressDialog();
					if (bean.IsSucess) {
						upDataUI();
					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {

					// Only the order load is retried. With httpLoadNum starting at 0, a null
					// response at 0, 1, 2 or 3 starts another attempt, and the fifth null response
					// gives up.
					if (httpLoadNum <= 3) {
						httpLoadNum = httpLoadNum + 1;
						LogUtil.E("httpLoadNum***" + httpLoadNum);
						new Thread(rb_order_info).start();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Reached once for each rb_foreign thread, so with several type "2" items
			// upDataForeign runs again on each response and rebuilds the lists from the latest
			// one.
			case 2:
				CommonDialog.hideProgressDialog();
				bean_flightInfo = (GetFlightInfoResponse) msg.obj;
				if (bean_flightInfo != null) {
					if (bean_flightInfo.IsSucess) {
						upDataForeign();
					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				CommonDialog.hideProgressDialog();
				bean_num = (GetCombProRemainNumResponse) msg.obj;
				if (bean_num != null) {
					if (bean_num.IsSucess) {
						AllStock = bean_num.Data;
						// Infants are not counted against stock. With a stock of 5 and 3 adults
						// plus 2 children, 5 >= 5 refuses any add, including an infant add.
						if (adultNum + childtNum >= AllStock) {
							Toast.makeText(ct, "库存人数不足", Toast.LENGTH_LONG)
									.show();
						} else {
							changeNumMethon();
						}
					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;
			// Builds a fresh flight list and hands it with the intent's model to the product-info
			// dialog.
			case 4:
				CommonDialog.hideProgressDialog();
				bean_flight = (GetFlightInfoByCombProIDResponse) msg.obj;
				if (bean_flight != null) {
					if (bean_flight.IsSucess) {
						list_flight = new ArrayList<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList>();
						list_flight.clear();
						list_flight.addAll(bean_flight.Data);
						LogUtil.E("list_flight***" + list_flight);
						LogUtil.E("list_flight***" + list_flight.size());
						DialogUtils.showProductInfoDialog(ct, models,
								list_flight);
					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				CommonDialog.hideProgressDialog();
				bean_editOrder = (EditOrderTranResponse) msg.obj;
				if (bean_editOrder != null) {
					if (bean_editOrder.IsSucess) {
						// A non-negative Data is treated as success, and a negative one is shown
						// in the failure toast so the code is visible; isToPay then chooses
						// between paying and closing.
						if (bean_editOrder.Data >= 0) {
							jumpToMethon();
						} else {
							Toast.makeText(ct,
									"订单创建失败" + bean_editOrder.Data,
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		}
	};

	// 所有订单信息
	public Runnable rb_order_info = new Runnable() {
		// Loads the whole order for this product and order id; the reply arrives as what 1.
		public void run() {
			SoapObject rpc = new SoapObject("http://servicetest.example/",
					"getAllOrderInfoList");
			// The login name is the stored "tk" preference, defaulting to an empty string.
			rpc.addProperty("LoginName",
					SPUtils.getString(ct, "tk", ""));
			rpc.addProperty("BusiCombproID", CombproID);
			rpc.addProperty("OrderID", OrderId);

			LogUtil.E("LoginName**" + SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID**" + CombproID);
			LogUtil.E("OrderId**" + OrderId);
			HttpJsonUtils
					.httpJson(
							ct,
							rpc,
							"https://servicetest.example//CusOrderService.asmx?wsdl",
							"http://servicetest.example/getAllOrderInfoList",
							mHandler,
							GetAllOrderInfoListResponse.class,
							1);
		}
	};

	// 外籍存入集合
	public Runnable rb_foreign(final String proID) { return new Runnable() {
		// Takes the ticket id as a parameter so that each thread queries its own item even though
		// tempProID is overwritten by the loop that starts them; the reply arrives as what 2.
		public void run() {
			SoapObject rpc = new SoapObject("http://servicetest.example/", "getFlightInfo");
			// 航班号id
			rpc.addProperty("FTicketID", proID);
			LogUtil.E("FlightID***" + proID);

			HttpJsonUtils
					.httpJson(
							ct,
							rpc,
							"https://servicetest.example//CusOrderService.asmx?wsdl",
							"http://servicetest.example/getFlightInfo",
							mHandler,
							GetFlightInfoResponse.class,
							2);
		}
	}; }

	// 获取库存数
	public Runnable rb_groupNum = new Runnable() {
		// Queries remaining stock for the product; the reply (what 3) either applies the pending
		// add or refuses it.
		public void run() {
			SoapObject rpc = new SoapObject("http://servicetest.example/",
					"GetCombProRemainNum");
			rpc.addProperty("cid", CombproID);
			HttpJsonUtils
					.httpJson(
							ct,
							rpc,
							"https://servicetest.example//CusOrderService.asmx?wsdl",
							"http://servicetest.example/GetCombProRemainNum",
							mHandler,
							GetCombProRemainNumResponse.class,
							3);
		}
	};

	// 获取产品信息
	public Runnable rb_flight = new Runnable() {
		// Fetches flight info for the product info dialog; the reply arrives as what 4.
		public void run() {
			SoapObject rpc = new SoapObject("http://servicetest.example/",
					"GetFlightInfoByCombProID");
			rpc.addProperty("comboproid", CombproID);
			LogUtil.E("rb_flight---comboproid****" + CombproID);
			HttpJsonUtils
					.httpJson(
							ct,
							rpc,
							"https://servicetest.example//ProductService.asmx?wsdl",
							"http://servicetest.example/GetFlightInfoByCombProID",
							mHandler,
							GetFlightInfoByCombProIDResponse.class,
							4);
		}
	};

	// 提交修改订单信息
	public Runnable rb_edit_order = new Runnable() {
		// Submits the edited order with the current static counts, the serialized list_send and
		// AllTempPrice; both the confirm and the pay buttons use it, told apart only by isToPay.
		public void run() {
			SoapObject rpc = new SoapObject("http://servicetest.example/", "EditOrderTran");
			rpc.addProperty("LoginName",
					SPUtils.getString(ct, "tk", ""));
			rpc.addProperty("BusiCombproID", CombproID);
			rpc.addProperty("OrderStateType", 1);
			rpc.addProperty("OrderID", OrderId);
			Gson gson = new Gson();
			// list_send must already have been built by upDataForeign; jsonString is kept in a
			// field only for the log below.
			jsonString = gson.toJson(list_send);
			rpc.addProperty("subProInOrderListStr", jsonString);
			rpc.addProperty("AdultNums", adultNum);
			rpc.addProperty("ChlidNums", childtNum);
			rpc.addProperty("BabyNums", babyNum);

			// The child-bed row, when present, is always the last row of list_sub, so its SumNum
			// is sent as NodbedNum; otherwise 0 is sent.
			if (!list_sub.isEmpty() && list_sub.get(list_sub.size() - 1).AdlutOrChild == 4) {
				rpc.addProperty("NodbedNum", list_sub.get(list_sub.size() - 1).SumNum);
				LogUtil.E("NodbedNum**"
						+ list_sub.get(list_sub.size() - 1).SumNum);
			} else {
				rpc.addProperty("NodbedNum", 0);
				LogUtil.E("NodbedNum11**" + 0);
			}
		
			rpc.addProperty("PassgerTypes", 0);
			rpc.addProperty("oldNowMoney", 0);
			rpc.addProperty("OldGroupMoney", AllTempPrice);
			rpc.addProperty("Mark", "Android APP下单");
			LogUtil.I("LoginName**"
					+ SPUtils.getString(ct, "tk", ""));
			LogUtil.I("BusiCombproID**" + CombproID);
			LogUtil.I("OrderId**" + OrderId);
			LogUtil.I("AdultNums**" + adultNum);
			LogUtil.I("ChlidNums**" + childtNum);
			LogUtil.I("babyNum**" + babyNum);
			LogUtil.I("OldGroupMoney**" + AllTempPrice);
			LogUtil.I("jsonString***" + jsonString);
			HttpJsonUtils
					.httpJson(
							ct,
							rpc,
							"https://servicetest.example//CusOrderService.asmx?wsdl",
							"http://servicetest.example/EditOrderTran",
							mHandler,
							EditOrderTranResponse.class,
							5);
		}
	};

	// Subtract buttons change counts at once, add buttons only start a stock check, and the
	// confirm and pay buttons submit the order after requiring at least one adult or child.
	@OnClick({ R.id.btn_adultSub, R.id.btn_adultAdd, R.id.btn_childSub, R.id.btn_childAdd, R.id.tv_proInfo,
			R.id.tv_proDetail, R.id.tempClick, R.id.tv_sureChange, R.id.tv_goPay, R.id.btn_babySub,
			R.id.btn_babyAdd })
	public void onClick(View v) {
		switch (v.getId()) {
		// Infants alone cannot make a valid order, so the check only looks at adults plus
		// children.
		case R.id.tv_goPay:
			if (adultNum + childtNum == 0) {
				Toast.makeText(ct, "请添加人数", Toast.LENGTH_LONG).show();
				return;
			}
			isToPay = true;
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_edit_order).start();
			break;
		case R.id.tv_proInfo:
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_flight).start();
			break;
		case R.id.btn_adultSub: // 成人数减
			// subChilMethon runs before the decrement, so it compares rows against the old counts;
			// swapping these lines would leave per-person rows one higher than the new total.
			subChilMethon(1);
			adultNum--;
			tv_adultNum.setText(adultNum + "");
			// 婴儿数不能多于成人数
			if (babyNum == adultNum + 1) {
				// Keeps infants no more than adults: with 2 adults and 2 infants, removing an
				// adult gives 1, and 2 == 1 + 1 so the infant subtract also runs.
				btn_babySub.performClick();
			}
			if (adultNum == 0) {
				btn_adultSub.setEnabled(false);
				btn_adultSub.setTextColor(getResources().getColor(R.color.btn_grey));
			}
			// ----订单有几个成人不能再减下去
			if (adultNum == formalAdult) {
				// For formal orders this stops at the loaded adult count even when it is above
				// zero.
				btn_adultSub.setEnabled(false);
				btn_adultSub.setTextColor(getResources().getColor(R.color.btn_grey));
			}
			// Subtotal first, then the shared total, then the deposit, and finally the payload
			// count, so list_send matches what is shown.
			TempPriceAdult = AdultPrice * adultNum;
			sumAddMethon();

			TempDepositPrice = DepositPrice * (adultNum + childtNum);
			tv_depositPrice.setText(TempDepositPrice + "");
			// ---list 添加 JSON
			addSendAdlut();
			break;
		case R.id.btn_adultAdd: // 成人数加
			// Always true for a non-negative count, so every press starts a stock check; the
			// progress dialog is hidden by handler case 3.
			if (adultNum >= 0) {
				CommonDialog.showProgressDialog(ct);
				isAdultAdd = 1;
				new Thread(rb_groupNum).start();
			}
			break;
		case R.id.btn_childSub: // 儿童数减
			// Row counts are lowered against the old totals before childtNum is decremented, as
			// with adults.
			subChilMethon(2);
			childtNum--;
			tv_childNum.setText(childtNum + "");
			if (childtNum == 0) {
				// When the last child is removed the child-bed row, which sits at the end of
				// list_sub, is dropped and the grid is rebound with a new adapter.
				if (list_sub.get(list_sub.size() - 1).AdlutOrChild == 4) {
					list_sub.remove(list_sub.size() - 1);
					adapter = new ChangeOrderAdapter(ct, list_sub);
					mGridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}

				btn_childSub.setEnabled(false);
				btn_childSub.setTextColor(getResources().getColor(
						R.color.btn_grey));
			}
			// -----正式订单不能再减下去
			if (childtNum == formalChild) {
				// Formal orders may not drop below the loaded child count.
				btn_childSub.setEnabled(false);
				btn_childSub.setTextColor(getResources().getColor(
						R.color.btn_grey));
			}
			TempPriceChild = ChildPrice * childtNum;
			LogUtil.E("TempPriceChild***" + TempPriceChild);
			sumAddMethon();

			TempDepositPrice = DepositPrice * (adultNum + childtNum);
			tv_depositPrice.setText(TempDepositPrice + "");
			// ---list 添加 JSON
			addSendChild();

			break;
		case R.id.btn_childAdd: // 儿童加
			if (childtNum >= 0) {
				CommonDialog.showProgressDialog(ct);
				isAdultAdd = 2;
				new Thread(rb_groupNum).start();
			}
			break;
		case R.id.btn_babySub: // 婴儿减
			// Rows are lowered before the decrement; infants do not change the deposit, so only
			// the total and the payload are updated.
			subChilMethon(3);
			babyNum--;
			tv_babyNum.setText(babyNum + "");
			if (babyNum == 0) {
				btn_babySub.setEnabled(false);
				btn_babySub.setTextColor(getResources()
						.getColor(R.color.btn_grey));
			}
			// -------不能再减
			if (babyNum == formalBaby) {
				btn_babySub.setEnabled(false);
				btn_babySub.setTextColor(getResources()
						.getColor(R.color.btn_grey));
			}
			// The infant subtotal and total are recomputed before addSendBaby writes the new count
			// into list_send.
			TempPriceBaby = BabyPrice * babyNum;
			sumAddMethon();
			addSendBaby();
			break;
		case R.id.btn_babyAdd: // 婴儿加
			// An infant add is refused when infants already equal adults, for example 2 adults
			// with 2 infants.
			if (babyNum >= adultNum) {
				Toast.makeText(ct, "婴儿数不能大于成人数", Toast.LENGTH_LONG).show();
			} else {
				if (childtNum >= 0) {
					CommonDialog.showProgressDialog(ct);
					isAdultAdd = 3;
					new Thread(rb_groupNum).start();
				}
			}

			break;
		case R.id.tv_proDetail:
			// Only rows with a non-zero count are passed to the detail dialog, together with the
			// current total and deposit.
			list_info_sub.clear(); // ---存新数据
			for (int i = 0; i < list_sub.size(); i++) {
				if (list_sub.get(i).SumNum != 0) {
					OrderInfoList models = new OrderInfoList();
					models = list_sub.get(i);
					list_info_sub.add(models);
				}
			}
			DialogUtils.showOrderDetailDialog(ct, list_info_sub, AllTempPrice,
					TempDepositPrice, "changeOrder");
			break;
		case R.id.tv_sureChange:// -确认修改
			// Saving without paying sets isToPay to false, so after a successful edit jumpToMethon
			// only closes the screen.
			if (adultNum + childtNum == 0) {
				Toast.makeText(ct, "请添加人数", Toast.LENGTH_LONG).show();
				return;
			}
			isToPay = false;
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_edit_order).start();
			break;
		default:
			break;
		}
	}

	// 人数减-------------------------
	private void subChilMethon(int flag) {
		// Lowers by one each row whose count keeps pace with the group. Rows of type "7" track
		// adults plus children, AdlutOrChild 6 rows track adults only, and others track all
		// passengers. With 2 adults, 1 child and 0 infants, a row at 3 drops to 2, while a row at
		// 1, bought for fewer people, is left alone.
		if (flag == 1) { // 成人数
			for (int i = 0; i < list_sub.size(); i++) {
				if (list_sub.get(i).SumNum != 0) {
					// SumPrice is always recomputed as SumNum times Price so that sumAddMethon
					// sees the new amount.
					if (list_sub.get(i).SumNum >= adultNum + childtNum
							+ babyNum
							&& !list_sub.get(i).ToSubProTypeID.equals("7")
							&& list_sub.get(i).AdlutOrChild != 6) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}
					// Type "7" rows follow adults plus children, so an adult removal lowers them
					// only when they are at least that sum.
					if (list_sub.get(i).ToSubProTypeID.equals("7")
							&& list_sub.get(i).SumNum >= adultNum + childtNum) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}
					// AdlutOrChild 6 rows are compared with the adult count alone.
					if (list_sub.get(i).AdlutOrChild == 6
							&& list_sub.get(i).SumNum >= adultNum) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}

				}
			}
		} else if (flag == 2) { // 儿童减
			for (int i = 0; i < list_sub.size(); i++) {
				if (list_sub.get(i).SumNum != 0) {
					// ---追加房间数费用
					if (list_sub.get(list_sub.size() - 1).AdlutOrChild == 4) {
						// Lowers the child-bed row only while its count is at least the current
						// child count, so it cannot go past the children.
						if (list_sub.get(list_sub.size() - 1).SumNum >= childtNum) {
							list_sub.get(list_sub.size() - 1).SumNum -= 1;
							list_sub.get(list_sub.size() - 1).SumPrice = list_sub
									.get(list_sub.size() - 1).SumNum
									* list_sub.get(list_sub.size() - 1).Price;
						}
					}

					// Same test as for adults but without the AdlutOrChild 6 exclusion, so those
					// rows drop too when they equal the full passenger count.
					if (list_sub.get(i).SumNum >= adultNum + childtNum
							+ babyNum
							&& !list_sub.get(i).ToSubProTypeID.equals("7")) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}
					if (list_sub.get(i).ToSubProTypeID.equals("7")
							&& list_sub.get(i).SumNum >= adultNum + childtNum) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}

				}
			}
		} else if (flag == 3) { // 婴儿减
			for (int i = 0; i < list_sub.size(); i++) {
				if (list_sub.get(i).SumNum != 0) {
					// For infants every non-zero row at or above the full passenger count is
					// lowered, with no type exceptions.
					if (list_sub.get(i).SumNum >= adultNum + childtNum
							+ babyNum) {
						list_sub.get(i).SumNum -= 1;
						list_sub.get(i).SumPrice = list_sub.get(i).SumNum
								* list_sub.get(i).Price;
					}

				}
			}
		}
	}

	// 支付
	private void jumpToMethon() {
		// Both branches set the "isRefrshOrder" preference to "yes" before finishing. The pay
		// branch opens OrderPayActivity with the same order and product ids.
		if (isToPay) {  //去支付
			SPUtils.saveString(ct, "isRefrshOrder", "yes");
			Intent it = new Intent();
			it.putExtra("OrderId", OrderId);
			it.putExtra("CombproID", CombproID);
			it.setClass(ct, OrderPayActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			finish();
		}else {
			SPUtils.saveString(ct, "isRefrshOrder", "yes");
			Toast.makeText(ct, "修改订单成功!", Toast.LENGTH_LONG).show();
			finish();
		}
		
		
		
	}

	// Writes the new adult count into every list_send entry of type "2"; other entries keep the
	// count from when list_send was built.
	private void addSendAdlut() {
		for (int i = 0; i < list_send.size(); i++) {
			if (list_send.get(i).SubProTypeID.equals("2")) {
				list_send.get(i).AdultNum = adultNum + "";
			}
		}
	}

	// Updates the child count on type "2" payload entries only, as addSendAdlut does for adults.
	private void addSendChild() {
		for (int i = 0; i < list_send.size(); i++) {
			if (list_send.get(i).SubProTypeID.equals("2")) { // ----子产品类型为机票
				list_send.get(i).ChildNum = childtNum + "";
			}
		}
	}

	// Infant counts go to entries whose IsMust is "1", not to those selected by type.
	private void addSendBaby() {
		for (int i = 0; i < list_send.size(); i++) {
			if (list_send.get(i).IsMust.equals("1")) {
				list_send.get(i).BobyNum = babyNum + "";
			}
		}
	}

	// 加
	private void changeNumMethon() {

		// Runs only after the stock check passed, so the count is raised here and the matching
		// subtract button is enabled again.
		if (isAdultAdd == 1) {
			btn_adultSub.setEnabled(true);
			btn_adultSub.setTextColor(getResources()
					.getColor(R.color.theme_color));
			adultNum++;
			tv_adultNum.setText(adultNum + "");
			TempPriceAdult = AdultPrice * adultNum;
			sumAddMethon();
			// ---
			TempDepositPrice = DepositPrice * (adultNum + childtNum);
			tv_depositPrice.setText(TempDepositPrice + "");
			addSendAdlut();
		} else if (isAdultAdd == 2) {
			addSendChild();
			// Adds the child-bed row with count 0 only when the last row is not already one, so
			// repeated child adds create it at most once.
			addChildBedMethon(0);
			btn_childSub.setEnabled(true);
			btn_childSub.setTextColor(getResources().getColor(
					R.color.theme_color));
			childtNum++;
			tv_childNum.setText(childtNum + "");
			TempPriceChild = ChildPrice * childtNum;
			sumAddMethon();
			// ---
			TempDepositPrice = DepositPrice * (adultNum + childtNum);
			tv_depositPrice.setText(TempDepositPrice + "");
			addSendChild();
		} else if (isAdultAdd == 3) {
			btn_babySub.setEnabled(true);
			btn_babySub.setTextColor(getResources().getColor(
					R.color.theme_color));
			babyNum++;
			tv_babyNum.setText(babyNum + "");
			TempPriceBaby = BabyPrice * babyNum;
			sumAddMethon();
			addSendBaby();
		}
	}

	// 成人数+儿童数+子产品
	public static void sumAddMethon() {
		// The grid total comes from the rows in ChangeOrderAdapter.mList, so adapter must have
		// been created before this runs, as must tv_totlePrice.
		int tempPrice = 0;
		for (int i = 0; i < ChangeOrderAdapter.mList.size(); i++) {
			tempPrice = tempPrice + ChangeOrderAdapter.mList.get(i).SumPrice;
		}
		// For example 2 adults at 3000, 1 child at 2200, no infants and rows summing to 450 give
		// 6000 + 2200 + 0 + 450 = 8650.
		AllTempPrice = TempPriceChild + TempPriceAdult + TempPriceBaby
				+ tempPrice;
		tv_totlePrice.setText(AllTempPrice + "");
		adapter.notifyDataSetChanged();
	}

	// 获取数据
	private void upDataUI() {
		// Fresh lists are made on every load, and list_remove and list_all_sub must exist before
		// upDataForeign runs, which is why they are created here.
		list_All = new ArrayList<SupProInOrderMustList>();
		list_num = new ArrayList<GetAllOrderInfoListResponse.GetAllOrderInfoListData.ui_CusOrderCombProSaleNumRecord>();
		list_remove = new ArrayList<OrderInfoList>();
		list_all_sub = new ArrayList<OrderInfoList>();
		list_All.clear();
		list_num.clear();
		list_remove.clear();
		list_all_sub.clear();
		// Must-have sub-products always come first, followed by the optional and only groups when
		// the server sends them.
		list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderMust);
		if (bean.Data.ui_CusOrderInfo.SupProInOrderOptional != null) {
			list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderOptional);
		}
		if (bean.Data.ui_CusOrderInfo.SupProInOrderOnly != null) {
			list_All.addAll(bean.Data.ui_CusOrderInfo.SupProInOrderOnly);
		}
		// Sale records are matched to sub-products later by type id and id to get the stored
		// counts.
		list_num.addAll(bean.Data.SaleNumRecordInfo);
		if (bean.Data.AdultPrice != null) {
			// Prices stay at their previous static values when the server omits them.
			AdultPrice = (int) (Double.valueOf(bean.Data.AdultPrice) * 1);
		}
		if (bean.Data.ChildPrice != null) {
			ChildPrice = (int) (Double.valueOf(bean.Data.ChildPrice) * 1);
		}
		if (bean.Data.BobyPrice != null) {
			BabyPrice = (int) (Double.valueOf(bean.Data.BobyPrice) * 1);
		}
		// Integer.valueOf throws on a null or non-numeric value, so these fields must always be
		// present in a successful response.
		OrderNoBedChild = Integer.valueOf(bean.Data.OrderNoBedChild);
		OrderTypeID = Integer.valueOf(bean.Data.OrderTypeID);//预定1 正式订单2
		LogUtil.E("OrderTypeID***" + OrderTypeID);
		adultNum = Integer.valueOf(bean.Data.OrderPersonNum);
		childtNum = Integer.valueOf(bean.Data.OrderChildNum);
		babyNum = Integer.valueOf(bean.Data.OrderBabyNum);
		tv_adultNum.setText(adultNum + "");
		tv_childNum.setText(childtNum + "");
		tv_babyNum.setText(babyNum + "");
		// A formal order locks every add and subtract button and records the loaded counts as
		// floors.
		if (OrderTypeID == 2) {
			formalAdult = adultNum;
			formalChild = childtNum;
			formalBaby = babyNum;
			LogUtil.E("formalAdult***" + formalAdult);
			LogUtil.E("formalChild***" + formalChild);
			LogUtil.E("formalBaby***" + formalBaby);
			// ---正式订单设置按钮不可用
			btn_adultAdd.setEnabled(false);
			btn_adultAdd.setTextColor(getResources().getColor(R.color.btn_grey));
			btn_childAdd.setEnabled(false);
			btn_childAdd.setTextColor(getResources().getColor(R.color.btn_grey));
			btn_babyAdd.setEnabled(false);
			btn_babyAdd.setTextColor(getResources().getColor(R.color.btn_grey));

			btn_adultSub.setEnabled(false);
			btn_adultSub.setTextColor(getResources().getColor(R.color.btn_grey));
			btn_childSub.setEnabled(false);
			btn_childSub.setTextColor(getResources().getColor(R.color.btn_grey));
			btn_babySub.setEnabled(false);
			btn_babySub.setTextColor(getResources().getColor(R.color.btn_grey));
		} else { // ----- *****预定订单******-----------------
			// Child and infant subtract buttons are enabled only when there is something to
			// remove; adult subtract is always enabled here.
			if (childtNum != 0) {
				btn_childSub.setEnabled(true);
				btn_childSub.setTextColor(getResources().getColor(
						R.color.theme_color));
			}
			if (babyNum != 0) {
				btn_babySub.setEnabled(true);
				btn_babySub.setTextColor(getResources().getColor(
						R.color.theme_color));
			}
			btn_adultSub.setEnabled(true);
			btn_adultSub.setTextColor(getResources()
					.getColor(R.color.theme_color));
		}

		if (bean.Data.ui_CusOrderInfo.CombinationProduct.BusiCombDepositMoney != null) {
			DepositPrice = (int) (Double
					.valueOf(bean.Data.ui_CusOrderInfo.CombinationProduct.BusiCombDepositMoney) * 1);
		}

		// Subtotals are seeded from the loaded counts so that later changes through sumAddMethon
		// start from the right values.
		TempPriceAdult = AdultPrice * adultNum;
		TempPriceChild = ChildPrice * childtNum;
		TempPriceBaby = BabyPrice * babyNum;
		AllTempPrice = (int) (Double.valueOf(bean.Data.SocialAmount) * 1);
		tv_totlePrice.setText(AllTempPrice + "");

		// The shown deposit is calculated here, but TempDepositPrice stays unset until the first
		// count change.
		tv_depositPrice.setText(DepositPrice * (adultNum + childtNum) + "");
		// Each type "2" item gets its own flight lookup; tempProID keeps the last id and is used
		// below to tell whether any were found.
		for (int i = 0; i < list_All.size(); i++) {
			if (list_All.get(i).SubProTypeID.equals("2")) { // 子产品类型
				tempProID = list_All.get(i).SubProID;
				new Thread(rb_foreign(tempProID)).start();// 每个线程带自己的机票ID
			}
		}
		if (tempProID == null) { // 没有机票:不查航班,按一个无航司代码的航班生成列表
			tempsForeign = 0;
			bean_flightInfo = new GetFlightInfoResponse();
			bean_flightInfo.Data = new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
			bean_flightInfo.Data.add(bean_flightInfo.new GetFlightInfoList());
			bean_flightInfo.Data.get(0).BACCode_Code = "";
			upDataForeign();
		}
	}

	// 儿童占床附加费---------------------
	private void addChildBedMethon(int bedNum) {
		// Adds the child-bed surcharge row only when list_sub is empty or its last row is not
		// already one, keeping it unique and last.
		if (list_sub.isEmpty() || list_sub.get(list_sub.size() - 1).AdlutOrChild != 4) {
			OrderInfoList models = new OrderInfoList();
			models.Title = "儿童占床附加费";
			// The surcharge is the gap between the adult and child price, for example 3000 - 2200
			// = 800.
			models.Price = AdultPrice - ChildPrice;
			models.ToIsMust = "3";
			models.ToIsIncludeSubPro = "2";
			models.AdlutOrChild = 4;
			models.SumNum = bedNum;
			models.ToSubProTypeID = "";
			// -------正式订单存入最大数量
			if (OrderTypeID == 2) {
				// In a formal order the loaded bed count is also the maximum the row may reach.
				models.MaxSum = bedNum;
			}
			list_sub.add(models);
			adapter = new ChangeOrderAdapter(ct, list_sub);
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	// 获取外籍
	private void upDataForeign() {
		// Rebuilds the grid rows and the payload from list_All together with the latest flight
		// response; upDataUI must have run first so that list_All, list_num and list_remove exist.
		list_foreign = new ArrayList<GetFlightInfoResponse.GetFlightInfoList>();
		list_send = new ArrayList<ReturnSubproInOrderList>();
		list_sub = new ArrayList<OrderInfoList>();
		list_flightInfo = new ArrayList<SupProInOrderMustList.FlightInfo>();
		list_foreign.clear();
		list_sub.clear();
		list_send.clear();
		list_remove.clear();
		list_all_sub.clear();
		// Only the first flight's BACCode_Code is looked at when classifying below.
		list_foreign.addAll(bean_flightInfo.Data); // --存入数据
		for (int i = 0; i < list_All.size(); i++) {
			if (list_All.get(i).SubProTypeID.equals("2")) { // 判断是否是机票
				tempsForeign = 0;
				// "FD" selects the baggage rows and "OX" or "CX" selects the foreign-surcharge
				// row; any other code sends the ticket to list_remove with IsMust and
				// IsIncludeSubPro set to "1".
				if (list_foreign.get(0).BACCode_Code.equals("FD")) { // 都没显示
					LogUtil.E("没有外籍显示----------");
					tempsForeign = 1;
				} else if (list_foreign.get(0).BACCode_Code.equals("OX")
						|| list_foreign.get(0).BACCode_Code.equals("CX")) {
					LogUtil.E("有外籍显示----------");
					tempsForeign = 2;
				} else {
					LogUtil.E("啥都木有----------");
					OrderInfoList removeModels = new OrderInfoList();
					removeModels.ToIsIncludeSubPro = "1";
					removeModels.ToIsMust = "1";
					removeModels.ToSubProID = list_All.get(i).SubProID;
					removeModels.ToSubProTypeID = list_All.get(i).SubProTypeID;
					list_remove.add(removeModels);
				}
				// tempsForeign is reset to 0 for each ticket, so only classified tickets reach
				// this branch.
				if (tempsForeign != 0) {// ----存入数据
					list_flightInfo.clear();
					list_flightInfo.addAll(list_All.get(i).FlightInfoStrList);
					LogUtil.E("list_flight***" + list_flightInfo.size());
					for (int j = 0; j < list_flightInfo.size(); j++) {
						// The foreign-surcharge row is added once per ticket, which is why the
						// loop breaks after the first flight; its count comes from
						// OrderForeignNum.
						if (tempsForeign == 2) { // 显示外籍附加费
							int temp = (int) (Double
									.valueOf(list_All.get(i).ForeignPrice) * 1);
							OrderInfoList models = new OrderInfoList();
							models.Title = "外籍附加费";
							models.Price = temp;
							models.AdlutOrChild = 5;
							models.ToIsIncludeSubPro = list_All.get(i).IsIncludeSubPro;
							models.ToIsMust = list_All.get(i).IsMust;
							models.ToSubProID = list_All.get(i).SubProID;
							models.ToSubProTypeID = list_All.get(i).SubProTypeID;
							models.SumNum = Integer
									.valueOf(bean.Data.OrderForeignNum);
							list_sub.add(models);
							break; // 外籍
						} else if (tempsForeign == 1) {// -隐藏外籍附加费
							List<SupProInOrderMustList.PackageList> packageList = new ArrayList<SupProInOrderMustList.PackageList>();
							// 行李费 航班中包含行李费
							if (list_flightInfo.get(j).PackageList != null) {
								// Only the first two flights matter: j == 0 and j == 1 make rows
								// with AdlutOrChild 8 and 9, and any later flight adds nothing.
								packageList.clear();
								packageList
										.addAll(list_flightInfo.get(j).PackageList);
								list_get_pack.clear();
								// Baggage counts are taken from the sale records of this same
								// ticket, matched by type id and id.
								for (int n = 0; n < list_num.size(); n++) { // 本机票的销售记录
									if (list_All.get(i).SubProTypeID.equals(list_num.get(n).CusOCPSNRecordSubProTypeID)
											&& list_All.get(i).SubProID.equals(list_num.get(n).CusOCPSNRecordSubProID)) {
										list_get_pack.addAll(list_num.get(n).GetPackageList);
									}
								}
								LogUtil.E("list_get_pack*******"
										+ list_get_pack.size());
								// Only baggage entries whose PackageNum is "20" become rows.
								for (int k = 0; k < packageList.size(); k++) {
									if (packageList.get(k).PackageNum
											.equals("20")) {
										int temp = (int) (Double
												.valueOf(packageList.get(k).Price) * 1);
										OrderInfoList models = new OrderInfoList();
										models.Price = temp;
										models.ToIsIncludeSubPro = list_All
												.get(i).IsIncludeSubPro;
										models.ToIsMust = list_All.get(i).IsMust;
										models.ToSubProID = list_All.get(i).SubProID;
										models.ToSubProTypeID = list_All.get(i).SubProTypeID;
										if (j == 0) {
											models.AdlutOrChild = 8;
											models.Title = "去程-行李费("
													+ packageList.get(k).PackageNum
													+ "KG)";
											// list_pack is cleared at the first flight, so it
											// holds at most the first-flight and second-flight
											// entries of the current ticket.
											list_pack.clear();
											PackageListBySend packList = new PackageListBySend();
											packList.FlightID = list_flightInfo
													.get(0).FlightID;
											packList.PackageNum = packageList
													.get(k).PackageNum;
											packList.PackageNumCount = list_get_pack
													.get(0).PackageNumCount;

											// Count and maximum both come from the stored record,
											// index 0 for the first flight and index 1 for the
											// second, so at least that many records must exist.
											models.SumNum = Integer.valueOf(list_get_pack.get(0).PackageNumCount);
											models.MaxSum = Integer.valueOf(list_get_pack.get(0).PackageNumCount);

											list_pack.add(packList);
										} else if (j == 1) {
											models.AdlutOrChild = 9;
											models.Title = "回程-行李费("
													+ packageList.get(k).PackageNum
													+ "KG)";
											PackageListBySend packList = new PackageListBySend();
											packList.FlightID = list_flightInfo
													.get(1).FlightID;
											packList.PackageNum = packageList
													.get(k).PackageNum;
											packList.PackageNumCount = list_get_pack
													.get(1).PackageNumCount;

											models.SumNum = Integer.valueOf(list_get_pack.get(1).PackageNumCount);
											models.MaxSum = Integer.valueOf(list_get_pack.get(1).PackageNumCount);

											list_pack.add(packList);
										}

										// Every "20" entry of the first or second flight becomes a
										// grid row.
										list_sub.add(models);
									}
								}
							}
						}

					}

				}
			} else if (list_All.get(i).SubProTypeID.equals("3")) {
				// OptionStr is split on ":"; a leading "1" makes one priced row, a leading "0"
				// makes an adult and a child row.
				String[] addSingStr = list_All.get(i).OptionStr.split(":");
				int price; // 成人单房差
				String titleName; // 题目
				if (addSingStr[0].equals("1")) { // 是否单人房
					titleName = "成人单房差" + list_All.get(i).CountDays + "晚";
					price = Integer.valueOf((int) (Double
							.valueOf(addSingStr[1]) * 1));
					// Price times nights, for example "1:150.5" with CountDays "3" gives 150 * 3 =
					// 450.
					price = Integer.valueOf(list_All.get(i).CountDays) * price;
					addSubListMethon(i, titleName, price + "", 6);
				} else if (addSingStr[0].equals("0")) {
					titleName = "(成人)" + list_All.get(i).SubLineName;
					addSubListMethon(i, titleName, list_All.get(i).PersonPrice,
							6);
					titleName = "(儿童)" + list_All.get(i).SubLineName;
					addSubListMethon(i, titleName, list_All.get(i).ChildPrice,
							6);
				}
			} else if (list_All.get(i).SubProTypeID.equals("4")) {
				// Both branches make the same call; flag 8 means addSubListMethon always puts
				// these items in list_remove rather than the grid.
				if (!list_All.get(i).SubLineID.equals("12")) {
					addSubListMethon(i, list_All.get(i).SubLineName,
							list_All.get(i).VisaMoney, 8);
				} else {
					addSubListMethon(i, list_All.get(i).SubLineName,
							list_All.get(i).VisaMoney, 8);
				}
			} else if (list_All.get(i).SubProTypeID.equals("5")) { // 成人票
				addSubListMethon(i, "(成人)" + list_All.get(i).SubLineName, list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("6")) { // 保险
				// The part of OptionStr before ":" is used as the price.
				String[] ss = list_All.get(i).OptionStr.split(":");
				addSubListMethon(i, list_All.get(i).SubProTypeName, ss[0], 7);
			} else if (list_All.get(i).SubProTypeID.equals("7")) {
				addSubListMethon(i, list_All.get(i).SubLineName,
						list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("8")) {
				addSubListMethon(i, list_All.get(i).SubLineName,
						list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("9")) {
				addSubListMethon(i, list_All.get(i).SubLineName,
						list_All.get(i).PersonPrice, 1);
			} else if (list_All.get(i).SubProTypeID.equals("10")) {
				addSubListMethon(i, list_All.get(i).SubLineName,
						list_All.get(i).PersonPrice, 1);
			}
		}
		// list_all_sub is list_sub followed by list_remove, so the payload covers shown and hidden
		// sub-products alike.
		for (int j = 0; j < list_sub.size(); j++) {
			list_all_sub.add(list_sub.get(j));
		}
		for (int j = 0; j < list_remove.size(); j++) {
			list_all_sub.add(list_remove.get(j));
		}
		// Each entry gets the current counts and fixed defaults; addSendAdlut, addSendChild and
		// addSendBaby later update some of these counts.
		for (int j = 0; j < list_all_sub.size(); j++) {
			// 返回订单所需参数
			ReturnSubproInOrderList models = new ReturnSubproInOrderList();
			models.SubProID = list_all_sub.get(j).ToSubProID;
			models.SubProTypeID = list_all_sub.get(j).ToSubProTypeID;
			models.SettleToSupTypeID = "2";
			models.IsIncludeSubPro = list_all_sub.get(j).ToIsIncludeSubPro;
			models.IsMust = list_all_sub.get(j).ToIsMust;
			models.ChildSettleTypeID = "2";
			models.AdultNum = adultNum + "";
			models.ChildNum = childtNum + "";
			models.BobyNum = babyNum + "";
			models.VisaNum = "0";
			models.ForeignNum = "0";
			models.FristDTNum = "";
			models.SecondDTNum = "";
			models.RePhotoNum = "";
			models.VisaUrgentNum = "";
			models.SingleRoom = "0";
			// tempsForeign here is the value from the last type "2" item processed, or 0 when
			// there was none.
			if (tempsForeign == 1) {
				// The first entry carries list_pack when it is a ticket, index 1 is left out of
				// the payload, and entries from index 2 carry the empty list.
				if (j == 0 && list_all_sub.get(0).ToSubProTypeID.equals("2")) {
					models.PackageList = list_pack;
				}
				if (j >= 2) {
					models.PackageList = list_pack_no;
				}
				if (j != 1) {
					list_send.add(models);
				}

			} else {
				// Without a baggage case every entry is sent with an empty package list.
				models.PackageList = list_pack_no;
				list_send.add(models);
			}
		}
		LogUtil.E("list_send***" + list_send.size());
		// The adapter is rebuilt over the new list_sub; the child-bed row is appended afterwards
		// so that it stays the last row.
		adapter = new ChangeOrderAdapter(ct, list_sub);
		mGridView.setAdapter(adapter);

		if (childtNum > 0) {
			addChildBedMethon(OrderNoBedChild);
		}
	}

	// 按子产品生成一条订单明细：子产品下标、标题、价格、明细类型
	private void addSubListMethon(int index, String title, String price, int flag) {
		// An empty price string gives 0; any other value is parsed as a double and truncated.
		int temp = 0;
		if (!price.equals("")) {
			temp = (int) (Double.valueOf(price) * 1);
		}
		OrderInfoList models = new OrderInfoList();
		models.Title = title;
		models.Price = temp;
		models.AdlutOrChild = flag;
		models.ToIsMust = list_All.get(index).IsMust;
		models.ToIsIncludeSubPro = list_All.get(index).IsIncludeSubPro;
		models.ToSubProID = list_All.get(index).SubProID;
		models.ToSubProTypeID = list_All.get(index).SubProTypeID;
		LogUtil.E("comproState***" + list_All.get(index).comproState);
		models.comproState = list_All.get(index).comproState;
		LogUtil.E("ToSubProTypeID***" + models.ToSubProTypeID);
		// ---------selectLine--为单房修改数据集-------------------------
		if (models.ToSubProTypeID.equals("3")) {
			// Single-room rows take their count and maximum from the matching sale record and are
			// added to the grid right away.
			for (int j = 0; j < list_num.size(); j++) {
				if (list_All.get(index).SubProTypeID
						.equals(list_num.get(j).CusOCPSNRecordSubProTypeID)
						&& list_All.get(index).SubProID
								.equals(list_num.get(j).CusOCPSNRecordSubProID)) {
					models.SumNum = list_num.get(j).SingRoomNum;
					models.MaxSum = Integer.valueOf(list_num.get(j).SingRoomNum);
					LogUtil.E("SingRoomNum***" + list_num.get(j).SingRoomNum);
				}
			}
			list_sub.add(models);
		}
		// Ticket rows go straight to the grid with no count lookup.
		if (models.ToSubProTypeID.equals("2")) { // ----机票单独处理
			list_sub.add(models);
		} else {
			// Other rows are shown only when IsIncludeSubPro is "2" and the flag is not 8; they
			// take their count and maximum from the matching sale record, and the rest go to
			// list_remove.
			if (models.ToIsIncludeSubPro.equals("2")
					&& models.AdlutOrChild != 8 && !models.ToSubProTypeID.equals("3")) { // 单房已在上面加入
				for (int j = 0; j < list_num.size(); j++) {
					if (list_All.get(index).SubProTypeID
							.equals(list_num.get(j).CusOCPSNRecordSubProTypeID)
							&& list_All.get(index).SubProID
									.equals(list_num.get(j).CusOCPSNRecordSubProID)) {
						models.SumNum = Integer
								.valueOf(list_num.get(j).CusOCPSNRecordNum);
						models.MaxSum = Integer
								.valueOf(list_num.get(j).CusOCPSNRecordNum);
					}
				}
				list_sub.add(models);
			} else {
				if (!models.ToSubProTypeID.equals("3")) { // ---
															// 单房单独处理
					list_remove.add(models);
				}
			}
		}
	}

}
