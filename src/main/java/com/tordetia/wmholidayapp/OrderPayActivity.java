/*
 * Runs the payment screen for one order. It loads the order's amounts, the reservation deadline,
 * the user's virtual account and cash coupons over SOAP on worker threads, and the responses
 * return to mHandler under message codes 2 to 7. Loading is a chain that starts in initData:
 * rb_info goes to case 3 and upDataUI, which starts rb_time; case 4 goes to upDateTime, which
 * starts the countdown and rb_id; case 6 goes to upDataVirtyal. The checkboxes, the integral field
 * and the full/deposit buttons all recompute the amount due through the static
 * changeMustPriceMethon, which writes shared static fields. rb_alipay later sends those fields,
 * and case 2 then either finishes or opens the external payment.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetCashDataResponse;
import com.tordetia.wmholidayapp.bean.GetDetailOrderSaleNumListResponse;
import com.tordetia.wmholidayapp.bean.GetOrderAmountInfoResponse;
import com.tordetia.wmholidayapp.bean.GetReserve_EndTimeResponse;
import com.tordetia.wmholidayapp.bean.GetVirtualResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.bean.UploadSerialNumberResponse;
import com.tordetia.wmholidayapp.bean.VirtualAlipayResponse;
import com.tordetia.wmholidayapp.pay.AliPayHttpUtils;
import com.tordetia.wmholidayapp.pay.PayResult;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.GetSubTimeUtlis;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Many views and amounts below are static, so the static changeMustPriceMethon and other classes
 * such as DialogUtils can reach them; each new instance rebinds them when its views are injected.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class OrderPayActivity extends BaseActivity {
	@ViewInject(R.id.tv_payType1)
	private TextView tv_payType1;
	@ViewInject(R.id.tv_des_title)
	private TextView tv_des_title;
	@ViewInject(R.id.tv_payType2)
	private TextView tv_payType2;
	// Static so code outside this instance can rewrite the status text; it holds the text of
	// whichever instance injected views last.
	@ViewInject(R.id.tv_payStatue1)
	public static TextView tv_payStatue1;
	@ViewInject(R.id.ll_diamon_container)
	private LinearLayout ll_diamon_container;
	@ViewInject(R.id.tv_totlePrice)
	private TextView tv_totlePrice;
	// The applied coupon amount is read back from this view's text with Integer.valueOf, so it
	// must always hold an integer string.
	@ViewInject(R.id.tv_cashPrice)
	public static TextView tv_cashPrice;
	// Static because changeMustPriceMethon writes the computed amount due here.
	@ViewInject(R.id.tv_mustPrice)
	public static TextView tv_mustPrice;
	@ViewInject(R.id.tv_depositPrice)
	private TextView tv_depositPrice;
	@ViewInject(R.id.tv_proDetail)
	private TextView tv_proDetail;
	@ViewInject(R.id.tv_recharge)
	private TextView tv_recharge;
	@ViewInject(R.id.tv_choiseCoupon)
	private TextView tv_choiseCoupon;
	@ViewInject(R.id.cb_chargePay)
	public static CheckBox cb_chargePay;
	@ViewInject(R.id.cb_cash)
	public static CheckBox cb_cash;
	@ViewInject(R.id.cb_integral)
	public static CheckBox cb_integral;
	@ViewInject(R.id.tv_hour)
	private TextView tv_hour;
	@ViewInject(R.id.tv_min)
	private TextView tv_min;
	@ViewInject(R.id.tv_second)
	private TextView tv_second;
	@ViewInject(R.id.tv_virtualIntegral)
	private TextView tv_virtualIntegral;
	@ViewInject(R.id.tv_virtualPrice)
	private TextView tv_virtualPrice;
	// Its content is parsed by upIntegarlMethon; upDataVirtyal limits its length to the number of
	// digits in the available integral.
	@ViewInject(R.id.edit_integaral)
	public static EditText edit_integaral;
	@ViewInject(R.id.ll_payLay1)
	private LinearLayout ll_payLay1;
	// Set by case 3; successPayMethon later reads its title and upDataUI reads its amounts, so
	// payment must come after that response.
	private GetOrderAmountInfoResponse bean;
	private GetReserve_EndTimeResponse bean_time;
	// Static and read by addSubListMethon, so it must be assigned before upDataInfo builds the
	// detail list.
	public static GetDetailOrderSaleNumListResponse bean_info;
	private GetVirtualResponse bean_virtual;
	private GetCashDataResponse bean_cash;
	private UploadSerialNumberResponse bean_ser;//提交流水号
	private VirtualAlipayResponse bean_zero;
	
	
	// CombproID, OrderId, FlagType and CashNum come from intent extras and default to 0; TotalNum
	// is derived in upDataUI.
	public int CombproID,OrderId,CashNum,FlagType,TotalNum;
	private List<GetDetailOrderSaleNumListResponse.GetDetailOrderSaleNumData.Detail_SaleNumInfo> list_info;
	private List<GetDetailOrderSaleNumListResponse.GetDetailOrderSaleNumData.Detail_SaleNumInfo.DetailPackageList> list_pack;
	public static List<OrderInfoList> list_sub;
	private List<GetCashDataResponse.GetCashData.GetCashList> list_cash;
	// The integral amount the user entered, sent as InteralMoney; reset to 0 in initData and
	// whenever the integral box is unchecked.
	public static int str_IntergeralChangeMoney;
	// str_VirtualAccount is the share of balance actually applied, computed by
	// changeMustPriceMethon; str_IsVirtualAccount is 1 exactly when that share is nonzero.
	public static int str_VirtualAccount,str_CashIDs,str_IsVirtualAccount;//实际账户扣款金额，实际使用的现金券ID
	public static OrderPayActivity mActivity;
    private int Hour, Min, Sec;
	
	private String EndTime,CurTime,PowerStrs;
	// Whole-number amounts, truncated from the server's decimal strings and balance;
	// AllIntegarlPrice is the ceiling the integral field checks against.
	public static int AllPayPrice,AllBalancePrice,AllIntegarlPrice;//标价，虚拟账户可用余额，可用积分
	// Sent as payType: changeBtnNo sets 1, changeBtnYes sets 3, and order forms 2 and 3 set 2 in
	// upDataUI.
	private int strOrder_Type;//1、定金 2、尾款 3、全款
	private String payMoney;
	// mustPayPrice is clamped to 0 or more; 0 means successPayMethon skips the external payment.
	public static int mustPayPrice,AllPayDepositPrice;//待支付金额,全部定金
	public static int AccountID;
	// Retry counters for null responses: a retry happens while the counter is at most 3, so there
	// are 4 retries (5 attempts), and the counters are never reset.
	private int httpLoadNum=0,httpLoadNum_pay=0;
	// True in deposit mode, where changeMustPriceMethon uses the deposit as the base and ignores
	// coupon amounts.
	public static boolean isHindCash;
	public static Thread runThread;
	// Volatile because onDestroy writes it on the main thread while the countdown thread reads it.
	private volatile boolean isStop;
	// Filled only in upDataUI, so changeBtnYes and changeBtnNo must not run before the order
	// amounts have arrived.
	private TextView[] tTab;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 支付宝
				
				// PayResult parses the raw result string carried in msg.obj.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// FlagType 1 sets the isRefrshOrder flag and returns to the previous screen;
					// any other value moves on to a new screen.
					if(FlagType==1){
						SPUtils.saveString(ct, "isRefrshOrder", "yes");
						finish();
						overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
					}else{
						// Users whose PowerStrs contains "2" go to the full order list with both
						// filter extras set to 0; the others go to the personal center.
						if(PowerStrs.contains("2")){
							Intent it=new Intent();
							it.putExtra("ordertypeid", 0);
							it.putExtra("paymentid", 0);
							it.putExtra("typeName", "所有订单");
							it.setClass(ct, AllOrderActivity.class);
							startActivity(it);
							overridePendingTransition(
									R.anim.in_from_right, R.anim.out_from_left);
							finish();
						}else{
							startActivity(new Intent(ct,
									PersonCenterActivity.class));
							overridePendingTransition(
									R.anim.in_from_right, R.anim.out_from_left);
							finish();
						}
					}
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值视为支付失败
						Toast.makeText(OrderPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			case 2://提交流水号
				bean_ser = (UploadSerialNumberResponse) msg.obj;
				// A null response retries the same submission; a response with IsSucess false is
				// not retried.
				if(bean_ser==null){
					if(httpLoadNum_pay<=3){
						httpLoadNum_pay++;
						new Thread(rb_alipay).start();
					}else{
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
					
				}else{
					CommonDialog.hideProgressDialog();
					// The progress dialog is already hidden, and successPayMethon decides whether
					// an external payment is still needed.
					if(bean_ser.IsSucess){
						successPayMethon();
					}else{
						Toast.makeText(ct, "支付失败!", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 3:
				bean = (GetOrderAmountInfoResponse) msg.obj;
				// A null response is retried up to the httpLoadNum limit; a response with IsSucess
				// false only shows a toast and stops the loading chain.
				if (bean != null) {
					if (bean.IsSucess) {
						upDataUI();
					} else {
						// 通知失败信息
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {

					if (httpLoadNum <= 3) {
						httpLoadNum++;
						new Thread(rb_info).start();
					} else {
						Toast.makeText(ct,
								getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}

				break;
			case 4:
				bean_time = (GetReserve_EndTimeResponse) msg.obj;
				// Only this response starts the countdown and the account load, so a null response
				// here leaves both undone.
				if (bean_time != null) {
					EndTime = bean_time.Data.ReserveEndTime;
					CurTime = bean_time.Data.NowTime;
					upDateTime();
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}

				break;
			case 5:
				CommonDialog.hideProgressDialog();
				// Stored in the static bean_info before upDataInfo, because addSubListMethon reads
				// prices from it.
				bean_info = (GetDetailOrderSaleNumListResponse) msg.obj;
				if (bean_info != null) {
					if (bean_info.IsSucess) {
						upDataInfo();
					} else {
						// 通知失败信息
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}

				break;
			case 6:
				CommonDialog.hideProgressDialog();
				// Updates the balance and integral limits that every later recalculation uses.
				bean_virtual = (GetVirtualResponse) msg.obj;
				if (bean_virtual != null) {
					if (bean_virtual.IsSucess) {
						upDataVirtyal();
					} else {
						// 通知失败信息
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}

				break;
			case 7:
				CommonDialog.hideProgressDialog();
				// Coupon list for the dialog; an empty list only shows a toast.
				bean_cash = (GetCashDataResponse) msg.obj;
				if (bean_cash != null) {
					if (bean_cash.IsSucess) {
						upDataCash();
					} else {
						// 通知失败信息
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
	@ViewInject(R.id.ll_cashCoupon)
	private LinearLayout ll_cashCoupon;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_order_pay);
		setTitle("支付方式");
		mActivity=OrderPayActivity.this;
		CombproID = getIntent().getIntExtra("CombproID", 0);
		OrderId = getIntent().getIntExtra("OrderId", 0);
		FlagType = getIntent().getIntExtra("FlagType", 0);
		CashNum = getIntent().getIntExtra("CashNum", 0);
		// Clears the coupon selection and integral amount left in statics by an earlier visit to
		// this screen.
		DialogUtils.list_addCoupon.clear();
		str_IntergeralChangeMoney = 0;
		PowerStrs=SPUtils.getString(ct, "PersonPower", "");
		// Without "2" in PowerStrs the coupon, balance and integral sections are hidden.
		if(!PowerStrs.contains("2")){
			ll_cashCoupon.setVisibility(View.GONE);
			findViewById(R.id.ll_balanceLay).setVisibility(View.GONE);
			findViewById(R.id.ll_integarlLay).setVisibility(View.GONE);
		}
		CommonDialog.showProgressDialog(ct);
		// Starts the loading chain; the rest of the data arrives through mHandler.
		new Thread(rb_info).start();
		// Each of the three checkbox listeners reads the other two boxes and calls
		// changeMustPriceMethon with the coupon amount (or 0), the whole balance (or 0) and the
		// integral (or 0).
		cb_cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if(isCheck){//使用
					// The coupon id is read from shared preferences, where it was saved by code
					// outside this class.
					str_CashIDs=SPUtils.getInt(ct, "str_CashIDs", 0);
					if(cb_chargePay.isChecked()){
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,0);
						}
					}else{
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,0);
						}
					}
				}else{//取消使用
					str_CashIDs=0;
					if(cb_chargePay.isChecked()){
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf("0"), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf("0"), AllBalancePrice,0);
						}
					}else{
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf("0"), 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf("0"), 0,0);
						}
					}
					
				}
			}
		});
		// The whole available balance is passed; changeMustPriceMethon decides how much of it is
		// really applied.
		cb_chargePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if(isCheck){//使用
					if(cb_cash.isChecked()){
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,0);
						}
					}else{
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf("0"), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf("0"), AllBalancePrice,0);
						}
					}
				}else{//取消使用
					if(cb_cash.isChecked()){
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,0);
						}
					}else{
						if(cb_integral.isChecked()){
							changeMustPriceMethon(Integer.valueOf("0"), 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf("0"), 0,0);
						}
					}
					
				}
			}
		});
		
		cb_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isCheck) {
				if (isCheck) {//启用积分抵现
					// Keeps the submitted integral in step with the box; unchecking resets it to 0
					// below.
					str_IntergeralChangeMoney = upIntegarlMethon(edit_integaral.getText().toString());
					LogUtil.E("str_IntergeralChangeMoney***" + str_IntergeralChangeMoney);
					if(cb_cash.isChecked()){//使用了现金券
						if(cb_chargePay.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}
					}else{
						if(cb_chargePay.isChecked()){
							changeMustPriceMethon(0, AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(0, 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}
					}
					
				} else {
					str_IntergeralChangeMoney = 0;
					if(cb_cash.isChecked()){
						if(cb_chargePay.isChecked()){
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,0);
						}else{
							changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()),0,0);
						}
					}else{
						if(cb_chargePay.isChecked()){
							changeMustPriceMethon(0, AllBalancePrice,0);
						}else{
							changeMustPriceMethon(0, 0, 0);
						}
					}
				}
			}
		});
		// Every edit recomputes the amount due and then enforces the available-integral limit.
		edit_integaral.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int tem;
				// An empty field counts as 0, so clearing the field does not throw; a non-numeric
				// value would throw NumberFormatException.
				if(edit_integaral.getText().toString().equals("")){
					tem=0;
				}else{
					tem=Integer.valueOf(edit_integaral.getText().toString());
				}

				str_IntergeralChangeMoney = upIntegarlMethon(edit_integaral.getText().toString());
				// Typing always ticks the box; if it was unticked, cb_integral's listener
				// recalculates first, and the block below recalculates again.
				cb_integral.setChecked(true);
				if(cb_integral.isChecked()){
					// In deposit mode the coupon amount is forced to 0, whatever cb_cash shows.
					if(isHindCash){
						if(cb_chargePay.isChecked()){
							changeMustPriceMethon(0, AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
						}else{
							changeMustPriceMethon(0, 0,upIntegarlMethon(edit_integaral.getText().toString()));
						}
					}else{
						if(cb_cash.isChecked()){
							if(cb_chargePay.isChecked()){
								changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
							}else{
								changeMustPriceMethon(Integer.valueOf(tv_cashPrice.getText().toString()), 0,upIntegarlMethon(edit_integaral.getText().toString()));
							}
						}else{
							if(cb_chargePay.isChecked()){
								changeMustPriceMethon(0, AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
							}else{
								changeMustPriceMethon(0, 0,upIntegarlMethon(edit_integaral.getText().toString()));
							}
						}
					}
				}
				
				// With 500 available, typing "600" drops the last digit, leaving "60". The setText
				// fires this watcher again, so the amount is recalculated with 60, and the cursor
				// moves to the end.
				if(tem>AllIntegarlPrice){
					Toast.makeText(ct, "您可用的积分不足!",Toast.LENGTH_LONG).show();
					edit_integaral.setText(edit_integaral.getText().toString().substring(0, edit_integaral.getText()
							.toString().length() - 1));
					edit_integaral.setSelection(edit_integaral.getText()
							.toString().length());
				}
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	

	// Bound by the xUtils @OnClick injection. Detail, coupon and pay each start a worker request
	// behind the progress dialog, and the dialog is hidden by the matching handler case.
	@OnClick({ R.id.tv_proDetail, R.id.tv_yes,R.id.tv_no,R.id.tv_choiseCoupon,R.id.tv_recharge,R.id.tv_pay})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_proDetail:
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_order_info).start();
			break;
		case R.id.tv_yes://全款
			changeBtnYes();
			break;
		case R.id.tv_no://定金
			changeBtnNo();
			break;
		case R.id.tv_choiseCoupon:
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_cash).start();
			break;
		case R.id.tv_recharge:
			startActivity(new Intent(ct, RechargeActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_pay:
			CommonDialog.showProgressDialog(ct);
			// Submits whatever the last changeMustPriceMethon call left in the static fields.
			new Thread(rb_alipay).start();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the shared-preference flag is "yes" it is cleared and the virtual account is
		// fetched again, which refreshes the balance limits through case 6.
		if (SPUtils.getString(ct, "isRefrshBalance", "").equals("yes")) {
			SPUtils.saveString(ct, "isRefrshBalance", "");
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_id).start();
		}
	}

	// "" gives 0 and other text goes through Integer.valueOf, so non-numeric text throws
	// NumberFormatException.
	public static int upIntegarlMethon(String strs) {
		int tem;
		if(strs.equals("")){
			tem=0;
		}else{
			tem=Integer.valueOf(strs);
		}
		return tem;
	}

	/**
	 * 提交流水号成功
	 */
	private void successPayMethon() {
		// 0 due means the balance, integral and coupons cover everything, so no external payment
		// is started.
		if(mustPayPrice==0){
			Toast.makeText(OrderPayActivity.this, "支付成功",
					Toast.LENGTH_SHORT).show();
			if(FlagType==1){
				SPUtils.saveString(ct, "isRefrshOrder", "yes");
				finish();
				overridePendingTransition(R.anim.out_from_left, R.anim.out_from_right);
			}else{
				Intent it=new Intent();
				it.putExtra("ordertypeid", 0);
				it.putExtra("paymentid", 0);
				it.putExtra("typeName", "所有订单");
				it.setClass(ct, AllOrderActivity.class);
				startActivity(it);
				overridePendingTransition(
						R.anim.in_from_right, R.anim.out_from_left);
				finish();
			}
		}else{
			String payBalance;
			// In sandbox mode a fixed amount of "0.01" is charged instead of mustPayPrice.
			if(bean_ser.Data.IsSandBox){
				payBalance="0.01";
			}else{
				payBalance=""+mustPayPrice;
			}
			// Passes mHandler to the pay call; case 1 of mHandler handles a pay result string.
			AliPayHttpUtils.aliPay(this, bean.Data.BusiCombLine_Title, bean.Data.BusiCombLine_Title, payBalance, bean_ser.Data.Partner,
					bean_ser.Data.Seller, bean_ser.Data.Rsa_private, bean_ser.Data.Rsa_public, bean_ser.Data.NotifyUrl, bean_ser.Data.SerialNumber, mHandler);
		}
	}

	// With AllPayPrice 1000, cash 100, balance 300 and integral 50, the amount due is 550 and 300
	// of the balance is used. With balance 2000 the amount due clamps to 0 and only 850 of the
	// balance is used (1000 - 100 - 50).
	public static void changeMustPriceMethon(int cash, int balance,
			int integarl) {
		if (isHindCash) {//定金支付时看虚拟账户余额的可用性
			// Deposit mode subtracts only balance and integral from AllPayDepositPrice; the cash
			// argument is ignored.
			int temp = AllPayDepositPrice - balance - integarl;

			if (temp <= 0) {
				tv_mustPrice.setText("0");
				mustPayPrice=0;
			} else {
				tv_mustPrice.setText(temp+"");
				mustPayPrice=temp;
			}
			// The balance share is capped at what remains after integral, and it is never
			// negative.
			if(cb_chargePay.isChecked()){
				int tem0 = AllPayDepositPrice - integarl;
				if (tem0 < balance) {
					if (tem0 <= 0) {
						str_VirtualAccount = 0;
					} else {
						str_VirtualAccount = tem0;
					}
				} else {
					str_VirtualAccount = balance;
				}
			}else{
				str_VirtualAccount =0;
			}
			

			// The flag follows str_VirtualAccount, so it is 0 whenever the box is unticked or
			// nothing is left to cover.
			if (str_VirtualAccount == 0) {
				str_IsVirtualAccount = 0;
			} else {
				str_IsVirtualAccount = 1;
			}
		} else {
			int temp = AllPayPrice - cash - balance - integarl;
			if (temp <= 0) {
				tv_mustPrice.setText("0");
				mustPayPrice=0;
			} else {
				tv_mustPrice.setText(temp+"");
				mustPayPrice=temp;
			}
			
			if(cb_chargePay.isChecked()){
				int tem1 = AllPayPrice - cash - integarl;
	
				if (tem1 < balance) {
					if (tem1 <= 0) {
						str_VirtualAccount = 0;
					} else {
						str_VirtualAccount = tem1;
					}
				} else {
					str_VirtualAccount = balance;
				}
				
			}else{
				str_VirtualAccount =0;
			}
			

			if (str_VirtualAccount == 0) {
				str_IsVirtualAccount = 0;
			} else {
				str_IsVirtualAccount = 1;
			}
		}
	}

	private void upDataUI() {
		// Adults plus children minus CashNum, passed to the coupon dialog as the number of people.
		TotalNum=bean.Data.CusOCPRelation_Person_Num+bean.Data.CusOCPRelation_Child_Num-CashNum;
		tv_des_title.setText(bean.Data.BusiCombLine_Title);
		
		tv_payType2.setText("(付款:" + bean.Data.PartAmount + ")");
		payMoney = bean.Data.PartAmount;
		ll_diamon_container.removeAllViews();
		for(int i=0;i<bean.Data.BSType_Grade_Num;i++){
        	View v = LayoutInflater.from(ct).inflate(R.layout.item_diamon_icon, null);
        	ll_diamon_container.addView(v);
        }
		tv_totlePrice.setText(bean.Data.ScocialAmount + "");
		tv_mustPrice.setText(bean.Data.ScocialAmount+"");
		
		// Decimal strings are truncated toward zero, so "1234.56" becomes 1234; multiplying by 1
		// changes nothing.
		AllPayPrice= (int) (Double.valueOf(bean.Data.PartAmount)*1);
		AllPayDepositPrice= (int) (Double.valueOf(bean.Data.BusiCombPro_Deposit_Money)*1);
		tv_depositPrice.setText(bean.Data.BusiCombPro_Deposit_Money + "");
		tv_proDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_recharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_choiseCoupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Must be filled before changeBtnNo runs below, since that method selects these tabs.
		tTab = new TextView[2];
		 tTab[0] = (TextView) findViewById(R.id.tv_yes);
		 tTab[1] = (TextView) findViewById(R.id.tv_no);
		 
		 
		// Form 0 shows the full/deposit choice and starts in deposit mode; forms 2 and 3 hide the
		// choice and pay the balance as payType 2.
		if (bean.Data.CusOCPRelation_FormalType == 0 ) { //全款
			ll_payLay1.setVisibility(View.VISIBLE);
			tv_payType1.setText("全额支付");
			tv_payStatue1.setText("之前完成全额付款");
			changeBtnNo();
		} else if (bean.Data.CusOCPRelation_FormalType == 2||bean.Data.CusOCPRelation_FormalType == 3) { //定金(尾款)
			ll_payLay1.setVisibility(View.GONE);
			tv_payType1.setText("尾款支付");
			tv_payStatue1.setText("之前完成尾款支付");
			strOrder_Type=2;
		}
		// Continues the loading chain once the amounts are on screen.
		new Thread(rb_time).start();
	}

	private void upDateTime() {
		// Expects "h:m:s" from GetSubTimeUtlis. The hour is shifted by 8 and wraps at 24, so "10"
		// becomes 2 and "03" becomes 19.
		String[] strs = GetSubTimeUtlis.subTime(EndTime, CurTime).split(":");
		if (Integer.valueOf(strs[0]) >= 8) {
			Hour = Integer.valueOf(strs[0]) - 8;
		} else {
			Hour = Integer.valueOf(strs[0]) + 16;
		}
		Min = Integer.valueOf(strs[1]);
		Sec = Integer.valueOf(strs[2]);
		tv_hour.setText(Hour + "");
		tv_min.setText(Min + "");
		tv_second.setText(Sec + "");
		
		// The countdown starts before the account request, and both run alongside each other from
		// here.
		RunTimeMethon();
		new Thread(rb_id).start();
	}

	private void upDataInfo() {
		// The lists are rebuilt on every detail request, so repeated taps do not stack entries.
		list_info = new ArrayList<GetDetailOrderSaleNumListResponse.GetDetailOrderSaleNumData.Detail_SaleNumInfo>();
		list_sub = new ArrayList<OrderInfoList>();
		list_pack = new ArrayList<GetDetailOrderSaleNumListResponse.GetDetailOrderSaleNumData.Detail_SaleNumInfo.DetailPackageList>();
		list_info.clear();
		list_sub.clear();
		list_info.addAll(bean_info.Data.SaleNumRecordInfo);

		// Adds one foreign surcharge line for each type-2 record, using the order-level foreign
		// count as the quantity.
		if(!bean_info.Data.OrderForeignNum.equals("0")){
			for (int i = 0; i < list_info.size(); i++) {
				if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 2) {
					addSubListMethon("外籍附加费",
							list_info.get(i).CusOCPSNRecord_ForeignPrice, bean_info.Data.OrderForeignNum);
				} 
			}
		}
		for (int i = 0; i < list_info.size(); i++) {
			if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 2) {
				if (list_info.get(i).GetPackageList != null) {
					list_pack.clear();
					list_pack.addAll(list_info.get(i).GetPackageList);
					// Only the first two package entries are shown: index 0 as outbound baggage
					// and index 1 as return baggage.
					for (int j = 0; j < list_pack.size(); j++) {
						if (j == 0) {
							addSubListMethon("去程-行李费("+list_pack.get(0).PackageNum+"KG)",
									list_pack.get(0).PackagePrice, list_pack
											.get(0).PackageNumCount);
						} else if(j == 1){
							addSubListMethon("回程-行李费("+list_pack.get(1).PackageNum+"KG)",
									list_pack.get(1).PackagePrice, list_pack
											.get(1).PackageNumCount);
						}
					}
				}
			} else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 3) {
				addSubListMethon("成人单房差"+list_info.get(i).NightNum+"晚",
						list_info.get(i).SingRoomPrice, list_info.get(i)
								.SingRoomNum+"");
			} else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 4){
				// Types 4 to 8 are listed only when their include type is not 1.
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID != 1){
					addSubListMethon(list_info.get(i).LineName,
							list_info.get(i).CusOCPSNRecord_Price, list_info.get(i)
									.CusOCPSNRecord_Num+"");
				}
			} else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 5)
			{
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID != 1){
					addSubListMethon(list_info.get(i).LineName,
							list_info.get(i).CusOCPSNRecord_Price, list_info.get(i)
									.CusOCPSNRecord_Num+"");
				}
			}else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 6)
			{
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID != 1){
					addSubListMethon(list_info.get(i).LineName,
							list_info.get(i).CusOCPSNRecord_Price, list_info.get(i)
									.CusOCPSNRecord_Num+"");
				}
			}else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 7)
			{
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID != 1){
					addSubListMethon(list_info.get(i).LineName,
							list_info.get(i).CusOCPSNRecord_Price, list_info.get(i)
									.CusOCPSNRecord_Num+"");
				}
			}else if (list_info.get(i).CusOCPSNRecord_SubPro_TypeID == 8)
			{
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID != 1){
					addSubListMethon(list_info.get(i).LineName,
							list_info.get(i).CusOCPSNRecord_Price, list_info.get(i)
									.CusOCPSNRecord_Num+"");
				}
			}
		}
		
		if(!bean_info.Data.OrderNoBedChild.equals("0")){
			// "NoBedChild" is a marker that makes addSubListMethon use adult price minus child
			// price instead of parsing a price.
			addSubListMethon("儿童占床附加费",
					"NoBedChild", bean_info.Data.OrderNoBedChild);
		}
		// Totals are truncated to whole numbers before the detail dialog shows them.
		int tem=(int) (Double.valueOf(bean_info.Data.TotalAmount)*1);
		int tem1=(int) (Double.valueOf(bean_info.Data.DepositMoney)*1);
		DialogUtils.showOrderDetailDialog(ct, list_sub, tem,
				tem1,"payInfo");
	}

	private void upDataVirtyal() {
		AccountID=bean_virtual.Data.CPVAccount_ID;
		tv_virtualIntegral.setText(bean_virtual.Data.CPVAccount_Integral + "");
		tv_virtualPrice.setText(bean_virtual.Data.CPVAccount_Amount + "");
		AllBalancePrice=(int) (bean_virtual.Data.CPVAccount_Amount*1);
		AllIntegarlPrice=bean_virtual.Data.CPVAccount_Integral;
		String strs=bean_virtual.Data.CPVAccount_Integral+"";
		edit_integaral.setFilters(new InputFilter[]{
			    new InputFilter.LengthFilter(strs.length())
		});
		
		
		if(bean_virtual.Data.CPVAccount_Amount==0){
			cb_chargePay.setEnabled(false);
			cb_chargePay.setButtonDrawable(R.drawable.icon_check_enable_false);
		}else{
			cb_chargePay.setEnabled(true);
			cb_chargePay.setButtonDrawable(R.drawable.select_check);
		}
		if(bean_virtual.Data.CPVAccount_Integral==0){
			cb_integral.setEnabled(false);
			cb_integral.setButtonDrawable(R.drawable.icon_check_enable_false);
		}else{
			cb_integral.setEnabled(true);
			cb_integral.setButtonDrawable(R.drawable.select_check);
		}
		cb_cash.setEnabled(true);
		if(PowerStrs.contains("2")){
			cb_chargePay.setChecked(true);
		}
	}

	private void upDataCash() {
		list_cash = new ArrayList<GetCashDataResponse.GetCashData.GetCashList>();
		list_cash.clear();
		list_cash.addAll(bean_cash.Data.CP_CashCouponRecordInfoList);
		if (list_cash.size() == 0) {
			Toast.makeText(ct, "您暂无现金券可使用",Toast.LENGTH_LONG).show();
		} else {
			DialogUtils.showCashCouponDialog(ct, list_cash,TotalNum,bean_cash.Data.Count);
		}
	}

	// With AdultPrice "3000" and ChildPrice "2200" the marker gives 800. Lines whose quantity is 0
	// or negative are dropped, and num must be an integer string.
	private void addSubListMethon(String title, String price, String num) {
		OrderInfoList models = new OrderInfoList();
		int tem ;
		if(price.equals("NoBedChild")){
			Double dou=Double.valueOf(bean_info.Data.AdultPrice);
			Double dou1=Double.valueOf(bean_info.Data.ChildPrice);
			tem=(int) ((dou-dou1)*1);
		}else{
			Double dou=Double.valueOf(price);
			tem=(int) (dou*1);
		}
		models.Title=title;
		models.Price=tem;
		models.SumNum=Integer.valueOf(num);
		if(models.SumNum>0){
			list_sub.add(models);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面销毁时停止倒计时
		isStop = true;
	}

	// Posts |Sec| down to -1 to RunHandler once per second; Sec 3 posts 3, 2, 1, 0, -1. An
	// exception posts -1 at once, and -1 makes the handler roll over and call this method again.
	public void RunTimeMethon() {
        runThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // 界面销毁后不再计时
                    for (int i = Math.abs(Sec); i >= -1 && !isStop; i--) {
                        Message msg = Message.obtain(RunHandler, i);
                        RunHandler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain(RunHandler, -1);
                    RunHandler.sendMessage(msg);
                }
            }
        });

        runThread.start();
	}


    // -1 sets seconds back to 59 and borrows a minute, then an hour. From 0 hours 0 minutes it
    // shows 0:0:0 and returns without starting a new thread, which ends the countdown.
    public Handler RunHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Also shows -1 for a moment, until the rollover below replaces it with 59.
            tv_second.setText(msg.what + "");
            if (msg.what == -1) {
            	Sec = 59 ;
                Min = Min-1;
                if (Min < 0) {
                	Min =59;
                    tv_min.setText(Min + "");
                    Hour = Hour-1;
                    if (Hour < 0) {
                    	// 预留时间已到：停在0时0分0秒，不再计时
                    	Hour =0;
                        tv_hour.setText(Hour + "");
                        tv_min.setText("0");
                        tv_second.setText("0");
                        return;
                    } else {
                        tv_hour.setText(Hour + "");
                    }
                } else {
                    tv_min.setText(Min + "");
                }
                
                tv_second.setText(Sec + "");
                
                RunTimeMethon();
            }
        }
    };
	
	
	// Full payment: payType 3, the due amount is based on AllPayPrice, and the coupon section
	// returns only for users with "2" in PowerStrs.
	public void changeBtnYes() {
		if (bean.Data.CusOCPRelation_FormalType == 0) {
			tv_payStatue1.setText("之前完成全额付款");
		}
		
		strOrder_Type = 3;
		isHindCash = false;
		tTab[0].setSelected(true);
		tTab[1].setSelected(false);
		if(PowerStrs.contains("2")){
			ll_cashCoupon.setVisibility(View.VISIBLE);
		}
		tv_payType2.setText("(付款:" + bean.Data.ScocialAmount+ ")");
		tv_payType1.setText("全额支付");
		payMoney = bean.Data.ScocialAmount;
		if(cb_chargePay.isChecked()){
			if(cb_integral.isChecked()){
				changeMustPriceMethon(0, AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
			}else{
				changeMustPriceMethon(0, AllBalancePrice,0);
			}
		}else{
			if(cb_integral.isChecked()){
				changeMustPriceMethon(0, 0,upIntegarlMethon(edit_integaral.getText().toString()));
			}else{
				changeMustPriceMethon(0, 0,0);
			}
		}
	}

	// Deposit mode hides coupons and clears them. Unticking cb_cash fires its listener, which
	// resets str_CashIDs, before the final recalculation here.
	public void changeBtnNo() {
		tv_payStatue1.setText("之前完成定金支付");
		tv_payType2.setText("(付款:"
				+ bean.Data.BusiCombPro_Deposit_Money + ")");
		tv_payType1.setText("定金支付");
		payMoney = bean.Data.BusiCombPro_Deposit_Money;
		strOrder_Type = 1;
		isHindCash = true;
		tTab[1].setSelected(true);
		tTab[0].setSelected(false);
		
		ll_cashCoupon.setVisibility(View.GONE);
		cb_cash.setChecked(false);
		tv_cashPrice.setText("0");
		DialogUtils.list_addCoupon.clear();
		if(cb_chargePay.isChecked()){
			if(cb_integral.isChecked()){
				changeMustPriceMethon(0, AllBalancePrice,upIntegarlMethon(edit_integaral.getText().toString()));
			}else{
				changeMustPriceMethon(0, AllBalancePrice,0);
			}
		}else{
			if(cb_integral.isChecked()){
				changeMustPriceMethon(0, 0,upIntegarlMethon(edit_integaral.getText().toString()));
			}else{
				changeMustPriceMethon(0, 0,0);
			}
		}
		
	}

	// Runs off the UI thread; HttpJsonUtils gets mHandler and code 3, so case 3 receives the
	// result.
	public Runnable rb_info = new Runnable() {// 获取订单信息

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"GetOrderAmountInfo");
			rpc.addProperty("OrderID", OrderId);
			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//CusOrderService.asmx?wsdl",
							"http://service.example/GetOrderAmountInfo",
							mHandler,
							GetOrderAmountInfoResponse.class, 3);
		}
	};
	
	// Result goes to case 4, which reads ReserveEndTime and NowTime for the countdown.
	public Runnable rb_time = new Runnable() {// 获取订单到期时间

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"GetReserve_EndTime");
			rpc.addProperty("OrderID", OrderId);
			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//CusOrderService.asmx?wsdl",
							"http://service.example/GetReserve_EndTime",
							mHandler,
							GetReserve_EndTimeResponse.class, 4);
		}
	};
	
	public Runnable rb_order_info = new Runnable() {// 获取订单详情

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"GetDetailOrderSaleNumList");
			// The login name is the "tk" preference value, which is empty if it was never saved.
			rpc.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));
			rpc.addProperty("BusiCombproID", CombproID);
			rpc.addProperty("OrderID", OrderId);
			
			LogUtil.E("LoginName*//" + SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID*//" + CombproID);
			LogUtil.E("OrderID*//" + OrderId);
			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//CusOrderService.asmx?wsdl",
							"http://service.example/GetDetailOrderSaleNumList",
							mHandler,
							GetDetailOrderSaleNumListResponse.class, 5);
		}
	};
	
	// Result goes to case 6; called from upDateTime and again from onRestart after a refresh flag.
	public Runnable rb_id = new Runnable() {// 获取我的虚拟账户

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"GetVirtual");
			rpc.addProperty("CustomID", SPUtils.getString(ct, "CusACInfo_ID", ""));

			LogUtil.E("CustomID*//" + SPUtils.getString(ct, "CusACInfo_ID", ""));

			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//OnlinePayService.asmx?wsdl",
							"http://service.example/GetVirtual",
							mHandler,
							GetVirtualResponse.class, 6);
		}
	};
	
	public Runnable rb_cash = new Runnable() {// 获取现金券信息

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"GetCashData");
			// Needs AccountID from case 6, so it depends on the account having loaded; it requests
			// rows 1 to 5.
			rpc.addProperty("VccountID", AccountID);
			rpc.addProperty("startIndex", 1);
			rpc.addProperty("endIndex", 5);
			rpc.addProperty("OrderID", OrderId);

			LogUtil.E("AccountID*//" + AccountID);
			LogUtil.E("OrderID*//" + OrderId);

			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//OnlinePayService.asmx?wsdl",
							"http://service.example/GetCashData",
							mHandler,
							GetCashDataResponse.class, 7);
		}
	};
	
	// Collects the payment figures computed by changeMustPriceMethon and the current coupon text;
	// case 2 receives the serial-number response.
	public Runnable rb_alipay = new Runnable() {// 提交支付信息

		@Override
		public void run() {
			SoapObject rpc = new SoapObject(
					"http://service.example/",
					"AlipayInterFace");
				rpc.addProperty("loginName", SPUtils.getString(ct, "tk", ""));
				rpc.addProperty("payBank", 0);
				rpc.addProperty("payType", strOrder_Type);
				rpc.addProperty("PayMoney", payMoney);
				rpc.addProperty("orderID", OrderId);
				rpc.addProperty("InteralMoney",str_IntergeralChangeMoney);
				rpc.addProperty("CashMoneys",tv_cashPrice.getText().toString());
				// A null or empty coupon id string is sent as "".
				if(DialogUtils.couponStrs!=null&&!DialogUtils.couponStrs.equals("")){
					rpc.addProperty("CashIDstr",DialogUtils.couponStrs);
					LogUtil.E("CashIDstr***" + DialogUtils.couponStrs);
				}else{
					rpc.addProperty("CashIDstr","");
					LogUtil.E("CashIDstr***");
				}
				rpc.addProperty("VitualMoney", str_VirtualAccount);
				// isVirtuals follows the balance checkbox, matching the rule that
				// str_VirtualAccount is 0 when the box is unticked.
				if(cb_chargePay.isChecked()){
					rpc.addProperty("isVirtuals",true);
					LogUtil.E("true-*---");
				}else{
					rpc.addProperty("isVirtuals",false);
					LogUtil.E("false-*---");
				}
				rpc.addProperty("isBanks",false);

				LogUtil.E("loginName***" + SPUtils.getString(ct, "tk", ""));
				LogUtil.E("payType***" + strOrder_Type);
				LogUtil.E("PayMoney***" + payMoney);
				LogUtil.E("orderID***" + OrderId);
				LogUtil.E("InteralMoney***" + str_IntergeralChangeMoney);
				LogUtil.E("CashMoneys***" + tv_cashPrice.getText().toString());
				LogUtil.E("VitualMoney***" + str_VirtualAccount);

			HttpJsonUtils
					.httpJson(ct, rpc,
							"https://service.example//OnlinePayService.asmx?wsdl",
							"http://service.example/AlipayInterFace",
							mHandler,
							UploadSerialNumberResponse.class, 2);
		}
	};
}
