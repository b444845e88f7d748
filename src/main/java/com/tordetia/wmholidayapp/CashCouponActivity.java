/*
 * Shows the member's cash coupons in a list with pull-to-refresh and automatic load-more, fifteen
 * rows per page. loadData sets the index range and starts rb_cash on a new thread. HttpJsonUtils
 * posts the parsed reply to mHandler, which rebuilds or extends the list on the UI thread. The
 * first request is started from initData through setContentView.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.adapter.CashCouponAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetCashCouponListResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的现金券
 * 
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class CashCouponActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;

	private GetCashCouponListResponse bean;
	private List<GetCashCouponListResponse.GetCashCouponList> mList;
	private CashCouponAdapter adapter;

	private boolean isRefresh;
	private int sumsize = 0;
	// page and count are the start and end indices sent to the server; loadData keeps them a
	// fifteen-row range apart.
	private int page = 1;
	private int count = 10; 
	private int totalCount;
	private int httpLoadNum = 0;

	// Every reply hides the progress dialog first. A null reply is retried while httpLoadNum is 0
	// to 3. A reply with IsSucess false stops both list indicators and is shown as having no
	// coupons.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			CommonDialog.hideProgressDialog();
			
			switch (msg.what) {
			case 1: // http请求
				bean = (GetCashCouponListResponse) msg.obj;
				if (bean == null){
					if (httpLoadNum <= 3) {
						httpLoadNum = httpLoadNum + 1;
						// The retry calls loadData(1), so even a failed load-more is retried as a
						// refresh from the first page.
						loadData(1);
					} else {
						CommonDialog.hideProgressDialog();
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}else {
					if(bean.IsSucess){
						upDateUI();
					}else{
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						Toast.makeText(ct, "暂无优惠券", Toast.LENGTH_LONG).show();
					}
					
				}
				break;
			}
		};
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_cash_coupon);
		setTitle("我的现金券");
		setBg(R.color.person_orange);
		
		setContentView();
	}
	
	private void setContentView() {
		// 设置监听事件
		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(2);

			}
		});

		mListView.setCanLoadMore(true);// 是否可以加载更多
		mListView.setCanRefresh(true);// 是否可以刷新
		mListView.setAutoLoadMore(true);// 设置是否自动加载更多(当拉到最底端的时候)
		mListView.setMoveToFirstItemAfterRefresh(true); // 设置是否在刷新后滚动到第一条item
		mListView.setDoRefreshOnUIChanged(false);// 设置是否当界面从后台切换到前台时自动刷新
		ColorDrawable callLine = new ColorDrawable(0xffff3838);
		mListView.setDivider(callLine);
		
		CommonDialog.showProgressDialog(ct);
		loadData(1);
	}

	/**
	 * 加载数据
	 */
	public void loadData(int flag) {
		// Flag 1 asks for rows 1 to 15. Flag 2 moves on by fifteen, for example from page 1, count
		// 15 to page 16, count 30.
		switch (flag) {
		case 1:
			isRefresh = true;
			page = 1;
			count = 15;
			new Thread(rb_cash).start();
			break;
		case 2:
			isRefresh = false;
			page = count + 1;
			count = count + 15;
			new Thread(rb_cash).start();
			break;
		}
	}
	// A refresh builds a new list and a new adapter. A load-more appends to the existing mList and
	// notifies, so it relies on a refresh having run first. totalCount is parsed from Message.
	private void upDateUI() {
		totalCount = Integer.valueOf(bean.Message);
		if (isRefresh) {
			mList = new ArrayList<GetCashCouponListResponse.GetCashCouponList>();
			mList.clear();
			mList.addAll(bean.Data);
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
			sumsize = mList.size();
			adapter = new CashCouponAdapter(ct, mList);
			mListView.setAdapter(adapter);
		} else {
			mList.addAll(bean.Data);
			mListView.onLoadMoreComplete();
			sumsize += bean.Data.size();
			adapter.notifyDataSetChanged();
		}
		LogUtil.E("mList***" + mList.size());
		// The page size 15 matches the step in loadData.
		judeIsLoad(ct, mListView, null, mList.size(), totalCount, sumsize, 15);
	}
	
	
	public Runnable rb_cash = new Runnable() {
		// Reads page and count when the thread runs; the reply arrives at mHandler as what 1.
		public void run() {
			SoapObject rpc = new SoapObject("http://services.travel.example/","GetCashCouponList");
			rpc.addProperty("loginid", SPUtils.getString(ct, "LoginID", ""));
			rpc.addProperty("startindex", page);
			rpc.addProperty("endindex", count);
			
			LogUtil.E("loginid****" + SPUtils.getString(ct, "LoginID", ""));
			LogUtil.E("startindex***" + page);
			LogUtil.E("endindex***" + count);

			HttpJsonUtils.httpJson(ct, rpc, "https://services.travel.example//MemberService.asmx?wsdl",
					"http://services.travel.example/GetCashCouponList", mHandler,
					GetCashCouponListResponse.class, 1);
		}
	};
	
}
