/*
 * Confirms a reservation, shows the order summary passed in through intent extras, and counts down
 * to the reservation's end time. After initData fills the screen, rb_time asks the service for the
 * end time and the current time; mHandler stores them and calls upDate. upDate turns their
 * difference into hours, minutes and seconds and starts RunTimeMethon. The countdown runs as a
 * chain: each thread ticks seconds down through RunHandler, and when a minute runs out RunHandler
 * adjusts Min and Hour and starts the next thread. The chain ends when the time runs out or when
 * onDestroy sets isStop.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetReserve_EndTimeResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.GetSubTimeUtlis;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * FileName:ReseverSuccessActivity
 * Description:预定成功
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "ShowToast" })
public class ReseverSuccessActivity extends BaseActivity {
	@ViewInject(R.id.ll_diamon_container)
	private LinearLayout ll_diamon_container;
	@ViewInject(R.id.tv_calling)
	private TextView tv_calling;
	@ViewInject(R.id.tv_proDetail)
	private TextView tv_proDetail;
	@ViewInject(R.id.tv_totlePrice)
	private TextView tv_totlePrice;
	@ViewInject(R.id.tv_day)
	private TextView tv_day;
	@ViewInject(R.id.tv_hour)
	private TextView tv_hour;
	@ViewInject(R.id.tv_min)
	private TextView tv_min;
	@ViewInject(R.id.tv_second)
	private TextView tv_second;
	@ViewInject(R.id.tv_depositPrice)
	private TextView tv_depositPrice;
	@ViewInject(R.id.tv_des_title)
	private TextView tv_des_title;
	@ViewInject(R.id.tv_day1)
	private TextView tv_day1;
	// These amounts arrive as whole ints and are passed unchanged to OrderPayActivity and the
	// detail dialog.
	private int TempDepositPrice;
	private int AllTempPrice;
	private int diamonNum;
	private String titleName;
	private int OrderId;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (GetReserve_EndTimeResponse) msg.obj;
				// There is no retry; after a failed request the countdown fields stay unset and
				// the timer never starts.
				if (bean == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else {
					EndTime = bean.Data.ReserveEndTime;
					CurTime = bean.Data.NowTime;
					upDate();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_reserve_success);
		setTitle("预定成功");
		titleName = getIntent().getStringExtra("titleName");
		diamonNum = getIntent().getIntExtra("diamonNum", 0);
		AllTempPrice = getIntent().getIntExtra("AllTempPrice", 0);
		TempDepositPrice = getIntent().getIntExtra("TempDepositPrice", 0);
		OrderId = getIntent().getIntExtra("OrderId", 0);
		CombproID = getIntent().getIntExtra("CombproID", 0);
		tv_des_title.setText(titleName);
		// Clearing first keeps the icon count at exactly diamonNum even if initData runs again;
		// zero or a missing extra shows no icons.
		ll_diamon_container.removeAllViews();
		for (int i = 0; i < diamonNum; i++) {
			View v = LayoutInflater.from(ct).inflate(R.layout.item_diamon_icon, null);
			ll_diamon_container.addView(v);
		}
		tv_totlePrice.setText("￥" + AllTempPrice);
		tv_depositPrice.setText("￥" + TempDepositPrice);
		tv_proDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_calling.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		CommonDialog.showProgressDialog(ct);
		// The request needs OrderId, so it starts only after the extras have been read.
		new Thread(rb_time).start();
	}

	private int Hour;
	private int Min;
	private int Sec;
	private int CombproID;
	private GetReserve_EndTimeResponse bean;
	private String EndTime;
	private String CurTime;

	public Runnable rb_time = new Runnable() {

		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://service.example/", "GetReserve_EndTime");
			rpc.addProperty("OrderID", OrderId);
			HttpJsonUtils.httpJson(ct, rpc, "https://service.example//CusOrderService.asmx?wsdl",
					"http://service.example/GetReserve_EndTime", mHandler, GetReserve_EndTimeResponse.class, 1);
		}
	};

	@OnClick({ R.id.tv_pay, R.id.tv_proDetail, R.id.tv_personCenter, R.id.tv_calling })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			Intent it = new Intent();
			it.putExtra("OrderId", OrderId);
			it.putExtra("CombproID", CombproID);
			it.putExtra("AllTempPrice", AllTempPrice);
			it.putExtra("TempDepositPrice", TempDepositPrice);
			it.setClass(ct, OrderPayActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_proDetail:
			// list_info_sub is static and shared; every tap clears it and rebuilds it from
			// OrderInfoActivity.list_sub, keeping only entries whose SumNum is not 0.
			list_info_sub.clear();
			for (int i = 0; i < OrderInfoActivity.list_sub.size(); i++) {
				if (OrderInfoActivity.list_sub.get(i).SumNum != 0) {
					OrderInfoList models = new OrderInfoList();
					models = OrderInfoActivity.list_sub.get(i);
					list_info_sub.add(models);
				}
			}
			DialogUtils.showOrderDetailDialog(ct, list_info_sub, AllTempPrice, TempDepositPrice, "orderInfo");
			break;
		case R.id.tv_calling:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
			startActivity(intent);
			break;
		case R.id.tv_personCenter:
			startActivity(new Intent(ct, PersonCenterActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			finish();
			break;
		}
	}

	private void upDate() {
		// Expects an "H:M:S" string. The hour part is shifted back by eight with wrap-around, so
		// 10 becomes 2 and 3 becomes 19, while minutes and seconds are used as given.
		String times = GetSubTimeUtlis.subTime(EndTime, CurTime);
		String[] time_sub = times.split(":");
		if (Integer.valueOf(time_sub[0]) >= 8)
			Hour = Integer.valueOf(time_sub[0]) - 8;
		else
			Hour = Integer.valueOf(time_sub[0]) + 16;
		Min = Integer.valueOf(time_sub[1]);
		Sec = Integer.valueOf(time_sub[2]);
		tv_hour.setText(String.valueOf(Hour));
		tv_min.setText(String.valueOf(Min));
		tv_second.setText(String.valueOf(Sec));
		// Starts the first tick thread from the current Sec.
		RunTimeMethon();
	}

	// runThread holds only the most recently started tick thread.
	public static List<OrderInfoList> list_info_sub = new ArrayList<OrderInfoList>();
	public static Thread runThread;
	// This is volatile so the tick thread sees the value written on the UI thread in onDestroy.
	private volatile boolean isStop;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面销毁时停止倒计时
		isStop = true;
	}

	/**
	 * 运行时间方法
	 */
	public void RunTimeMethon() {
		// 因为实现秒表功能，所以需要另启动一个线程来处理；界面销毁后不再计时
		runThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Counts from Sec down to -1 with one message per second. For example, Sec = 3
					// sends 3, 2, 1, 0 and then -1, and the -1 tells RunHandler the minute has
					// ended; Math.abs keeps a negative start from skipping the loop.
					for (int i = Math.abs(Sec); i >= -1 && !isStop; i--) {
						Message msg = Message.obtain(RunHandler, i);
						RunHandler.sendMessage(msg);
						// 线程暂停1秒，单位毫秒
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					// 当线程有异常，强制终止的时候，通知Handler更新UI
					Message msg = Message.obtain(RunHandler, -1);
					// An interruption is handled the same way as a finished minute.
					RunHandler.sendMessage(msg);
				}
			}
		});
		runThread.start();
	}

	// 更新倒计时显示
	public Handler RunHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 此方法在ui线程运行
			// Each tick value is shown directly; -1 shows briefly before being replaced by 59
			// below.
			tv_second.setText(String.valueOf(msg.what));
			if (msg.what == -1) {
				// Borrows a minute, so 0:05:00 becomes 0:04:59 when a thread ends, and 1:00:00
				// becomes 0:59:59.
				Sec = 59;
				Min = Min - 1;
				if (Min < 0) {
					Min = 59;
					tv_min.setText(String.valueOf(Min));
					Hour = Hour - 1;
					// Going below zero hours ends the chain: the return skips RunTimeMethon, so no
					// further thread starts.
					if (Hour < 0) {
						// 预留时间已到：停在0时0分0秒，不再计时
						Hour = 0;
						tv_hour.setText(String.valueOf(Hour));
						tv_min.setText("0");
						tv_second.setText("0");
						return;
					} else {
						tv_hour.setText(String.valueOf(Hour));
					}
				} else {
					tv_min.setText(String.valueOf(Min));
				}
				tv_second.setText(String.valueOf(Sec));
				// Each finished minute starts a new thread that counts down from 59.
				RunTimeMethon();
			}
		}
	};
}
