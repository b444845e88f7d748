/*
 * Shows the signed-in member's recharge history as a paged list with pull-to-refresh and automatic
 * load-more. Each gesture goes through loadData, which sets the shared request window and the mode
 * flag, then runs rb_recharge on a new thread to call the SOAP service. The reply arrives on
 * mHandler on the UI thread, which either retries a failure or hands the data to upDateUI.
 * upDateUI replaces or appends to the list and adapter, depending on isRefresh as set by the most
 * recent loadData call.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.adapter.RechargeRecordsAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetRechargeRecordListResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * FileName:RechargeRecordsActivity
 * Description:充值记录
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class RechargeRecordsActivity extends BaseActivity {

    @Override
    public void initData() {
        mySetContentView(R.layout.activity_recharge_records);
        setTitle("充值记录");
        setBg(R.color.person_orange);
        // Calls this class's private no-argument setContentView, which wires the list and starts
        // the first load, not the Activity overloads that take a layout.
        setContentView();
    }
    // Running count of rows received so far; a refresh resets it and each appended page adds to
    // it, and it is passed to judeIsLoad along with the list size.
    private int sumsize = 0;
    // page and count are the start and end indices sent to the service; the first window is 1 to
    // 15.
    private int page = 1;
    private int count = 15;
    // True when the pending reply should replace the list, false when it should be appended.
    private boolean isRefresh;
    private int totalCount;
    // Counts null replies across every request this activity makes; once it passes 3, failures are
    // reported instead of retried.
    private int httpLoadNum = 0;
    /**
     * 设置视图
     */
    private void setContentView() {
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
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(true);
        mListView.setMoveToFirstItemAfterRefresh(true);
        mListView.setDoRefreshOnUIChanged(false);
        Drawable drawable = new ColorDrawable(0xffff3838);
        mListView.setDivider(drawable);
        // mHandler hides this dialog when the first reply of any kind arrives.
        CommonDialog.showProgressDialog(ct);
        loadData(1);
    }


    // Type 1 goes back to the first window and replaces the list; type 2 moves the window forward
    // by 15, so after 1–15 the next request is 16–30, then 31–45. Any other value does nothing.
    public void loadData(int type) {
        switch (type) {
            case 1:
                isRefresh = true;
                page = 1;
                count = 15;
                new Thread(rb_recharge).start();
                break;
            case 2:
                isRefresh = false;
                // page is computed from the old count, so this must come before count grows.
                page = count + 1;
                count = count + 15;
                new Thread(rb_recharge).start();
                break;
        }
    }
    public Runnable rb_recharge = new Runnable() {

        @Override
        public void run() {
            // Runs off the UI thread because HttpJsonUtils performs the network call; the parsed
            // response is posted to mHandler with what = 1, and the handler treats null as a
            // failure.
            SoapObject rpc = new SoapObject("http://service.example/", "GetRechargeRecordList");
            rpc.addProperty("loginid", SPUtils.getString(ct, "LoginID", ""));
            rpc.addProperty("startindex", page);
            rpc.addProperty("endindex", count);
            LogUtil.E("loginid****"+SPUtils.getString(ct, "LoginID", ""));
            HttpJsonUtils.httpJson(ct, rpc, "https://service.example//MemberService.asmx?wsdl",
                    "http://service.example/GetRechargeRecordList", mHandler, GetRechargeRecordListResponse.class, 1);
        }
    };
    private List<GetRechargeRecordListResponse.GetRechargeRecordList> mList;
    private RechargeRecordsAdapter adapter;
    private GetRechargeRecordListResponse bean;
    @ViewInject(R.id.mListView)
    private SingleLayoutListView mListView;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonDialog.hideProgressDialog();
            switch (msg.what) {
                case 1:
                    bean = (GetRechargeRecordListResponse) msg.obj;
                    if (bean == null) {
                        // Because the check is <= 3, null replies cause up to four retries
                        // (counter values 0 through 3) before the error toast; every retry starts
                        // again at the first window through loadData(1).
                        if (httpLoadNum <= 3) {
                            httpLoadNum++;
                            LogUtil.E("httpLoadNum***" + httpLoadNum);
                            loadData(1);
                        } else {
                            CommonDialog.hideProgressDialog();
                            // Both completion calls are made, so the list leaves whichever loading
                            // state the request began in.
                            mListView.onRefreshComplete();
                            mListView.onLoadMoreComplete();
                            Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-null reply that is not successful is shown to the user as having
                        // no records.
                        if (bean.IsSucess) {
                            upDateUI();
                        } else {
                            mListView.onRefreshComplete();
                            mListView.onLoadMoreComplete();
                            Toast.makeText(ct, "暂无充值记录", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void upDateUI() {
        // The service puts the total record count as text in Message; it is parsed to an int for
        // judeIsLoad.
        totalCount = Integer.valueOf(bean.Message);
        if (isRefresh) {
            // A refresh builds a new list and a new adapter, so the view starts over from the
            // first window.
            mList = new ArrayList<GetRechargeRecordListResponse.GetRechargeRecordList>();
            mList.clear();
            mList.addAll(bean.Data);
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
            sumsize = mList.size();
            adapter = new RechargeRecordsAdapter(ct, mList);
            mListView.setAdapter(adapter);
        } else {
            // Appending depends on mList and adapter already existing from an earlier refresh.
            mList.addAll(bean.Data);
            mListView.onLoadMoreComplete();
            sumsize = sumsize + bean.Data.size();
            adapter.notifyDataSetChanged();
        }
        // Passes the list size, the service total, the running sum and the page size of 15 to the
        // base class, which decides on further loading.
        judeIsLoad(ct, mListView, null, mList.size(), totalCount, sumsize, 15);
    }
}
