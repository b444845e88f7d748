/*
 * Builds the right-hand side menu, which shows one of two panels depending on whether a non-empty
 * "tk" value is stored through SPUtils. judgeLoginMethon picks the panel, binds click listeners
 * and hides rows based on the stored "PersonPower" string; onClick then routes each tapped row to
 * its screen with the same slide animation. When a token exists, onResume starts rb_num on a new
 * thread. That SOAP call reports back to mHandler, which retries null replies and finally lets
 * UpdataUI replace the progress spinners with points, coupon count and balance. Everything relies
 * on ct and rootView, which are set in onCreateView.
 */
package com.tordetia.wmholidayapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.wmholidayapp.AllOrderActivity;
import com.tordetia.wmholidayapp.CashCouponActivity;
import com.tordetia.wmholidayapp.ChangePwdActivity;
import com.tordetia.wmholidayapp.DealRecordsActivity;
import com.tordetia.wmholidayapp.LoginActivity;
import com.tordetia.wmholidayapp.MainActivity;
import com.tordetia.wmholidayapp.MessageActivity;
import com.tordetia.wmholidayapp.PersonCenterActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.RechargeActivity;
import com.tordetia.wmholidayapp.RechargeRecordsActivity;
import com.tordetia.wmholidayapp.SetupActivity;
import com.tordetia.wmholidayapp.bean.GetMemberNumResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.math.BigDecimal;

import org.ksoap2.serialization.SoapObject;

/**
 * 右侧菜单
 * 
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class RightMenuFragment extends Fragment implements View.OnClickListener {
	
	// Host activity, set in onCreateView. onClick casts it to Activity, and rb_num reads
	// preferences through it, so both need the view to have been created.
	private Context ct;
	private LinearLayout ll_loginOFF,ll_loginON;
	private TextView tv_loginOut,tv_personName,tv_integarlNum,tv_couponNum,tv_zhang,tv_balanceNum;
	private View rootView;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in rootView because later steps look up progress bars and rows in it by
		// id, long after this call returns.
		rootView = inflater.inflate(R.layout.fragment_menu_right, null);
		ct = getActivity();
		findView(rootView);//控件初始
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge:
			startActivity(new Intent(ct, RechargeActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_dealRecords:
			startActivity(new Intent(ct, DealRecordsActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_rechargeRecords:
			startActivity(new Intent(ct, RechargeRecordsActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_caseCoupon:
			startActivity(new Intent(ct, CashCouponActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_message:
			startActivity(new Intent(ct, MessageActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_changePwd:
			startActivity(new Intent(ct, ChangePwdActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_setup:
			startActivity(new Intent(ct, SetupActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		// Only opens the dialer with the number filled in and places no call itself, so it works
		// the same in both panels.
		case R.id.ll_calling:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:000-00000000"));
			startActivity(intent);
			break;
		// Clearing "tk" to the empty string is what makes judgeLoginMethon and onResume treat the
		// user as logged out next time. MainActivity is reached through its static field so that
		// screen is closed as well.
		case R.id.tv_loginOut:
			MainActivity.mActivity.finish();
			startActivity(new Intent(ct, LoginActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			SPUtils.saveString(ct, "tk", "");
			Toast.makeText(ct, "退出登录成功", Toast.LENGTH_LONG).show();
			break;
		case R.id.tv_loginTo:
			 startActivity(new Intent(ct,LoginActivity.class));
			 ((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_personCenter:
			startActivity(new Intent(ct, PersonCenterActivity.class));
			((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		// Zero is passed for both the type and the payment state. AllOrderActivity receives the
		// label as typeName.
		case R.id.ll_myOrder:
			jumpToMethone(0, 0,"所有订单");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		judgeLoginMethon();
		// A non-empty token starts a fresh fetch. The spinners are shown and the values hidden
		// until the reply reaches UpdataUI.
		if (!SPUtils.getString(getActivity(), "tk", "").equals("")) {
			rootView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.progress3).setVisibility(View.VISIBLE);
			tv_integarlNum.setVisibility(View.GONE);
			tv_couponNum.setVisibility(View.GONE);
			tv_zhang.setVisibility(View.GONE);
			tv_balanceNum.setVisibility(View.GONE);
			// The retry counter is reset before the thread starts, so a retry chain left over from
			// an earlier resume does not shorten this one.
			httpLoadNum = 0;
			new Thread(rb_num).start();
		}
	}
	// Counts retries that followed a null reply. It is read and written only on the handler's
	// thread and in onResume.
	private int httpLoadNum = 0;
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has been detached. In that case getString and
			// the views would no longer be usable, so the message is dropped.
			if (!isAdded()) return;
			// This runs for every message while the fragment is added, so the progress dialog is
			// dismissed whatever the outcome.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (GetMemberNumResponse) msg.obj;
				if (bean == null) {
					// httpLoadNum starts at 0 and is raised after each null reply, so a null
					// result is retried up to four times (five requests in all) before the error
					// toast. onResume resets it, so every resume has the full retry budget.
					if (httpLoadNum <= 3) {
						httpLoadNum ++;
						new Thread(rb_num).start();
					} else {
						Toast.makeText(ct,getString(R.string.network_error),Toast.LENGTH_LONG).show();
					}
				} else if (bean.IsSucess) {
					UpdataUI();
				} else {
					// A reply that was parsed but reports failure is not retried, unlike a null
					// reply.
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	// Runs off the main thread. The 1 passed as the last argument to httpJson matches the only
	// case that mHandler handles, and each retry starts this same Runnable on a new Thread.
	public Runnable rb_num = new Runnable() {

		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://service.travel.example/", "GetMemberNum");
			// The login id comes from preferences at the moment the thread runs, so a change
			// between retries is picked up.
			rpc.addProperty("loginid", SPUtils.getString(ct, "LoginID", ""));
			LogUtil.E("loginid****" + SPUtils.getString(ct, "LoginID", ""));
			HttpJsonUtils.httpJson(ct, rpc, "https://service.travel.example//MemberService.asmx?wsdl", "http://service.travel.example/GetMemberNum", mHandler, GetMemberNumResponse.class, 1);
		}
	};

	private GetMemberNumResponse bean;
	// Called only from the handler, and only after a successful reply, so bean and bean.Data come
	// from that reply.
	private void UpdataUI() {
		rootView.findViewById(R.id.progress1).setVisibility(View.GONE);
		rootView.findViewById(R.id.progress2).setVisibility(View.GONE);
		rootView.findViewById(R.id.progress3).setVisibility(View.GONE);
		tv_integarlNum.setVisibility(View.VISIBLE);
		tv_couponNum.setVisibility(View.VISIBLE);
		tv_zhang.setVisibility(View.VISIBLE);
		tv_balanceNum.setVisibility(View.VISIBLE);
		tv_integarlNum.setText(bean.Data.IntegralNum+"");
		tv_couponNum.setText(bean.Data.CashCouponNum+"");
		// Both amounts are added as decimals, so 100.5 and 20 give "120.5", and 100 and 20 give "120".
		tv_balanceNum.setText(BigDecimal.valueOf(bean.Data.AccountAmount).add(BigDecimal.valueOf(bean.Data.CreditAmount)).stripTrailingZeros().toPlainString());
	}

	// Field lookups must come before judgeLoginMethon, because that method changes the visibility
	// of these views right away.
	private void findView(View rootView) {
		ll_loginON = (LinearLayout)rootView.findViewById(R.id.ll_loginON);
		ll_loginOFF = (LinearLayout)rootView.findViewById(R.id.ll_loginOFF);
		tv_personName = (TextView)rootView.findViewById(R.id.tv_personName);
		tv_loginOut = (TextView)rootView.findViewById(R.id.tv_loginOut);
		tv_integarlNum = (TextView)rootView.findViewById(R.id.tv_integarlNum);
		tv_couponNum = (TextView)rootView.findViewById(R.id.tv_couponNum);
		tv_zhang = (TextView)rootView.findViewById(R.id.tv_zhang);
		tv_balanceNum = (TextView)rootView.findViewById(R.id.tv_balanceNum);
		judgeLoginMethon();
	}

	// The extras are read by AllOrderActivity under the keys "ordertypeid", "paymentid" and
	// "typeName"; orderstate travels as "paymentid".
	private void jumpToMethone(int orderTypeid, int orderstate, String typeName) {
		Intent it = new Intent();
		it.putExtra("ordertypeid", orderTypeid);
		it.putExtra("paymentid", orderstate);
		it.putExtra("typeName", typeName);
		it.setClass(ct, AllOrderActivity.class);
		startActivity(it);
		((Activity) ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	
	// Called from findView and again from each onResume, so the panel follows login and logout
	// that happen while the menu is off screen. Setting the same listener again does no harm.
	private void judgeLoginMethon() {
		if (SPUtils.getString(getActivity(), "tk", "").equals("")) {
			
			ll_loginOFF.setVisibility(View.VISIBLE);
			ll_loginON.setVisibility(View.GONE);
			tv_integarlNum.setVisibility(View.GONE);
			tv_couponNum.setVisibility(View.GONE);
			tv_zhang.setVisibility(View.GONE);
			// In the logged-out panel only the call row and the login link get listeners.
			rootView.findViewById(R.id.ll_calling).setOnClickListener(this);
			rootView.findViewById(R.id.tv_loginTo).setOnClickListener(this);
		} else {
			ll_loginOFF.setVisibility(View.GONE);
			ll_loginON.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ll_personCenter).setOnClickListener(this);
			rootView.findViewById(R.id.ll_myOrder).setOnClickListener(this);
			rootView.findViewById(R.id.ll_dealRecords).setOnClickListener(this);
			rootView.findViewById(R.id.ll_rechargeRecords).setOnClickListener(this);
			rootView.findViewById(R.id.ll_caseCoupon).setOnClickListener(this);
			rootView.findViewById(R.id.ll_message).setOnClickListener(this);
			rootView.findViewById(R.id.tv_changePwd).setOnClickListener(this);
			rootView.findViewById(R.id.ll_setup).setOnClickListener(this);
			rootView.findViewById(R.id.ll_calling).setOnClickListener(this);
			rootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
			rootView.findViewById(R.id.tv_loginOut).setOnClickListener(this);
			// The greeting is built from the stored name. An empty name still yields the
			// surrounding text.
			tv_personName.setText("尊敬的"+SPUtils.getString(getActivity(), "CusACCPInfo_Name", "")+"先生/女士：您好!" );
			tv_loginOut.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			String strs = SPUtils.getString(ct, "PersonPower", "");
			// Permissions are checked with a substring test on the raw string. For example, "1,3"
			// keeps the order and record rows and hides the change-password row and its divider,
			// while "13" keeps the same rows, because it contains both "1" and "3".
			if(!strs.contains("1")){
				rootView.findViewById(R.id.ll_myOrder).setVisibility(View.GONE);
			}
			if(!strs.contains("3")){
				rootView.findViewById(R.id.ll_dealRecords).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_rechargeRecords).setVisibility(View.GONE);
				rootView.findViewById(R.id.viewline2).setVisibility(View.GONE);
				rootView.findViewById(R.id.viewline1).setVisibility(View.GONE);
			}
			// This branch hides the change-password row. "6" is the only flag checked for it.
			if(!strs.contains("6")){
				rootView.findViewById(R.id.tv_changePwd).setVisibility(View.GONE);
				rootView.findViewById(R.id.viewline3).setVisibility(View.GONE);
			}
		}
	}

}
