/*
 * Shows the member's transaction records in a paged list with pull-to-refresh and load-more.
 * loadData sets the start and end indices and whether the result replaces or extends the list,
 * then starts rb_deal. rb_deal sends those fields to the server, and the reply reaches mHandler as
 * what 1. A null reply triggers a retry, while a successful reply goes to upDateUI. upDateUI
 * either rebuilds the adapter or appends to it.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.adapter.DealRecordsAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetConsumeRecordListResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 交易记录
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class DealRecordsActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;
	private GetConsumeRecordListResponse bean;

	private List<GetConsumeRecordListResponse.GetConsumeRecordList> mList;

	// page and count are the 1-based start and end indices of the requested window, not a page
	// number and size. sumsize is the running number of rows loaded.
	private int sumsize = 0, page = 1, count = 15;
	private int totalCount;
	private DealRecordsAdapter adapter;
	private boolean isRefresh;
	// Null replies seen so far. It is only ever incremented, never reset.
	private int httpLoadNum = 0;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_deal_records);
		setTitle("交易记录");
		setBg(R.color.person_orange);
		
		setContentView();

	}

	private void setContentView() {

		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新,1,重新加载网络数据
				loadData(1);
			}
		});
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 上拉加载更多,2,加载更多数据
				loadData(2);
			}
		});

		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(false);
		mListView.setDivider(new ColorDrawable(0xFFFF3838));
		CommonDialog.showProgressDialog(ct);
		// The first load shows the dialog, which mHandler hides.
		loadData(1);
	}

	public void loadData(int flag) {
		switch (flag) {
		case 1:
			isRefresh = true;
			page = 1;
			count = 15;
			new Thread(rb_deal).start();
			break;
		case 2:
			isRefresh = false;
			// The next window starts just after the previous end. After a refresh (1 to 15), the
			// first load-more asks for 16 to 30 and the next for 31 to 45.
			page = count + 1;
			count = count + 15;
			new Thread(rb_deal).start();
			break;
		}
	}

	public Runnable rb_deal = new Runnable() {

		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://soap.example/",
					"GetConsumeRecordList");
			rpc.addProperty("loginid", SPUtils.getString(ct, "LoginID", ""));
			rpc.addProperty("startindex", page);// 开始序号
			rpc.addProperty("endindex", count);// 结束序号
			LogUtil.E("loginid****" + SPUtils.getString(ct, "LoginID", ""));
			HttpJsonUtils.httpJson(ct, rpc, "https://soap.example//MemberService.asmx?wsdl",
					"http://soap.example/GetConsumeRecordList", mHandler,
					GetConsumeRecordListResponse.class, 1);

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				bean = (GetConsumeRecordListResponse) msg.obj;
				if (bean == null) {
					// Because the check comes before the increment, retries happen while the
					// counter is 0 to 3. That gives four retries, and the fifth null shows the
					// error. A retry always reloads from the first window.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						LogUtil.E("httpLoadNum***" + httpLoadNum);
						loadData(1);
					} else {
						CommonDialog.hideProgressDialog();
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						Toast.makeText(ct,
								getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				} else {
					CommonDialog.hideProgressDialog();
					if (bean.IsSucess) {
						upDateUI();
					} else {
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						Toast.makeText(ct, "暂无交易记录", Toast.LENGTH_LONG).show();
					}
				}

				break;
			}
		}
	};

	private void upDateUI() {
		// Message carries the total record count. Integer.valueOf throws NumberFormatException if
		// it is not a decimal integer.
		totalCount = Integer.valueOf(bean.Message);
		if (isRefresh) {
			mList = new ArrayList<GetConsumeRecordListResponse.GetConsumeRecordList>();
			mList.clear();
			mList.addAll(bean.Data);
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
			sumsize = mList.size();// 当前数据条数
			adapter = new DealRecordsAdapter(ct, mList);
			mListView.setAdapter(adapter);
		} else {
			// Appending relies on mList and adapter having been created by an earlier refresh.
			mList.addAll(bean.Data);
			mListView.onLoadMoreComplete();
			sumsize += bean.Data.size();// 当前数据条数
			adapter.notifyDataSetChanged();
		}
		// Passes the list size, the total, the loaded count and the page size of 15 to judeIsLoad.
		judeIsLoad(ct, mListView, null, mList.size(), totalCount, sumsize, 15);
	}

}
