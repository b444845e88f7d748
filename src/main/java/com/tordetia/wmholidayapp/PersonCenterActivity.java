/*
 * Shows the member's personal centre. On setup it hides sections by permission, and every time it
 * resumes it reloads the balance, points and coupon counts. Taps open the matching screens, and
 * the four order buttons share jumpToMethone, which differs only by its type, payment and title
 * extras. The count request runs on a background thread and returns to mHandler, which either
 * updates the three text views or retries after a null reply.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetMemberNumResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.math.BigDecimal;

import org.ksoap2.serialization.SoapObject;

/**
 * 功能:个人中心界面
 */
@SuppressLint("HandlerLeak")
public class PersonCenterActivity extends BaseActivity {
	@ViewInject(R.id.tv_balanceNum)
	private TextView tv_balanceNum;
	@ViewInject(R.id.tv_integralNum)
	private TextView tv_integralNum;
	@ViewInject(R.id.tv_couponNum)
	private TextView tv_couponNum;
	
	private GetMemberNumResponse bean;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_person_center);
		in_action_bar.setVisibility(View.GONE);
		
		//根据用户权限提供不同的绑定界面
		String strs = SPUtils.getString(ct,"PersonPower", "");
		if(!strs.contains("1"))findViewById(R.id.ll_orderLay).setVisibility(View.GONE);
		// The two divider lines are hidden along with the record rows so that no lone separators
		// are left.
		if(!strs.contains("3")){
			findViewById(R.id.ll_dealRecords).setVisibility(View.GONE);//交易记录
			findViewById(R.id.ll_rechargeRecords).setVisibility(View.GONE);//充值记录
			
			findViewById(R.id.viewline2).setVisibility(View.GONE);
			findViewById(R.id.viewline1).setVisibility(View.GONE);
		}
		if(!strs.contains("6")){
			findViewById(R.id.tv_changePwd).setVisibility(View.GONE);
			findViewById(R.id.viewline3).setVisibility(View.GONE);
		}
	}

	@Override
	public void backClick(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.out_from_left,
				R.anim.out_from_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 在onResume()方法里更新显示数据
		 */
		CommonDialog.showProgressDialog(ct);
		// Because it runs on every resume, the counts refresh when the user returns from recharge
		// or order screens.
		new Thread(rb_num).start();
	}

	@OnClick({ R.id.tv_recharge,R.id.tv_allOrder,R.id.tv_reseverOrder,R.id.tv_payingOrder,R.id.tv_tourOrder,
		R.id.ll_dealRecords,R.id.ll_rechargeRecords,R.id.ll_caseCoupon,R.id.ll_message,R.id.tv_changePwd,R.id.ll_setup,R.id.ll_calling})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_recharge:
			startActivity(new Intent(ct, RechargeActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_allOrder:
			// The four order entries pass different type and payment pairs to the same order list
			// screen.
			jumpToMethone(0,0,"所有订单");
			break;
		case R.id.tv_reseverOrder:
			jumpToMethone(1,0,"预留订单");
			break;
		case R.id.tv_payingOrder:
			jumpToMethone(0,-1,"未付款订单");
			break;
		case R.id.tv_tourOrder:
			jumpToMethone(-1,0,"未出行订单");
			break;
		case R.id.ll_dealRecords:
			startActivity(new Intent(ct,DealRecordsActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_rechargeRecords:
			startActivity(new Intent(ct,RechargeRecordsActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_caseCoupon:
			startActivity(new Intent(ct,CashCouponActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_message:
			startActivity(new Intent(ct,MessageActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_changePwd:
			startActivity(new Intent(ct,ChangePwdActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_setup:
			startActivity(new Intent(ct,SetupActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.ll_calling://联系客服
			// ACTION_DIAL only opens the dialer with the number filled in, and the user must press
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
			startActivity(intent);
			break;
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is hidden before what is checked, so it also closes while a null reply is
			// being retried.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (GetMemberNumResponse) msg.obj;
				if(bean!=null){
					if(bean.IsSucess){
						UpdataUI();
					}else{
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}else{
					// With the counter at 0 through 3 a null reply is retried, giving at most four
					// retries. The count is kept across resumes.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						LogUtil.E("httpLoadNum***" + httpLoadNum);
						new Thread(rb_num).start();
					} else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};
	private int httpLoadNum = 0;
	public Runnable rb_num = new Runnable() {
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.travel.example/","GetMemberNum");
			// An empty string is sent when no LoginID is stored.
			rpc.addProperty("loginid",SPUtils.getString(ct, "LoginID", ""));
			LogUtil.E("loginid****" + SPUtils.getString(ct, "LoginID", ""));
			HttpJsonUtils.httpJson(ct, rpc,"https://api.travel.example//MemberService.asmx?wsdl",
					"http://api.travel.example/GetMemberNum",mHandler, GetMemberNumResponse.class, 1);
		}
	};
	/**
	 * 进入订单界面
	 */
	private void jumpToMethone(int ordertypeid,int paymentid,String typeName){
		Intent it = new Intent();
		it.putExtra("ordertypeid", ordertypeid);
		it.putExtra("paymentid",paymentid);
		it.putExtra("typeName", typeName);
		it.setClass(ct, AllOrderActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	/**
	 * 更新界面信息
	 * */
	private void UpdataUI() {
		// The balance is the account amount plus the credit amount, added as decimals, as the right menu shows it:
		// 100 + 20 shows as "120", 50.1 + 0.2 as "50.3".
		tv_balanceNum.setText(BigDecimal.valueOf(bean.Data.AccountAmount).add(BigDecimal.valueOf(bean.Data.CreditAmount)).stripTrailingZeros().toPlainString());
		// The +"" turns the numeric fields into text for setText.
		tv_integralNum.setText(bean.Data.IntegralNum+"");
		tv_couponNum.setText(bean.Data.CashCouponNum + "");
	}
}
