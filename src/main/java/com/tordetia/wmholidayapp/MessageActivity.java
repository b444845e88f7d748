/*
 * Fetches the signed-in user's site messages and lists them. initData shows a progress dialog and
 * runs rb_message on a worker thread. HttpJsonUtils posts the parsed GetCustomInterLetterResponse
 * to mHandler, which hides the dialog and builds the adapter through upDateUI. When the user comes
 * back from another screen, onRestart checks a shared-preference flag that MessageDetailActivity
 * sets. If the flag is "yes", it clears it and updates the row whose CPLTPRelation_ID equals the
 * static MsgID.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.adapter.MessageAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetCustomInterLetterResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的消息
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    private ListView listView;
    private MessageAdapter adapter;
    private List<GetCustomInterLetterResponse.GetCustomInterLetterList> mList;
    private GetCustomInterLetterResponse bean;
    // Static id compared in onRestart against each row's CPLTPRelation_ID; this class reads it but
    // never assigns it.
    public static int MsgID;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommonDialog.hideProgressDialog();
                    bean = (GetCustomInterLetterResponse) msg.obj;
                    // Null means the request or parsing failed; mList and adapter stay unset in
                    // that case.
                    if (bean == null) {
                        Toast.makeText(ct, getString(R.string.network_error),
                                Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        upDateUI();
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        mySetContentView(R.layout.activity_message);
        setTitle("站内信");
        setBg(R.color.person_orange);
        CommonDialog.showProgressDialog(ct);
        new Thread(rb_message).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the update, so each successful detail request is applied
        // once.
        if (SPUtils.getString(ct, "isRefrshMsg", "").equals("yes")) {
            SPUtils.saveString(ct, "isRefrshMsg", "");
            // Every row with a matching id is set to state 2, and the adapter is told to redraw
            // without refetching.
            for (int i = 0; i < mList.size(); i++) {
                if (MsgID == mList.get(i).CPLTPRelation_ID) {
                    mList.get(i).CPLTPRelation_StateType_ID = 2;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // Builds a new list and adapter on each response; an empty Data list shows the tv_noData view
    // instead.
    private void upDateUI() {
        mList = new ArrayList<GetCustomInterLetterResponse.GetCustomInterLetterList>();
        mList.clear();
        mList.addAll(bean.Data);
        if (mList.size() == 0) {
            findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_noData).setVisibility(View.GONE);
        }
        adapter = new MessageAdapter(ct, mList);
        listView.setAdapter(adapter);
    }

    public Runnable rb_message = new Runnable() {
        @Override
        public void run() {
            SoapObject request = new SoapObject("http://service.example/",
                    "GetCustomInterLetter");
            // Both ids come from shared preferences with empty-string defaults, so a missing value
            // is sent as empty; letterid is always sent as 0.
            request.addProperty("customid",
                    SPUtils.getString(ct, "CusACInfo_ID", ""));
            request.addProperty("powerid", SPUtils.getString(ct, "LoginID", ""));
            request.addProperty("letterid", 0);
            LogUtil.E("customid****"
                    + SPUtils.getString(ct, "CusACInfo_ID", ""));
            LogUtil.E("powerid****" + SPUtils.getString(ct, "LoginID", ""));
            HttpJsonUtils.httpJson(ct, request,
                    "https://service.example//MemberService.asmx?wsdl",
                    "http://service.example/GetCustomInterLetter", mHandler,
                    GetCustomInterLetterResponse.class, 1);
        }

    };
}
