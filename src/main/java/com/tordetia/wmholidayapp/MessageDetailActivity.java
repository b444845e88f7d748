/*
 * Shows one message passed in through Intent extras and, when its Statue extra is 1, asks the
 * server to update that message's state. The request runs on a worker thread and reports back to
 * mHandler. On a successful response it stores "yes" under isRefrshMsg in shared preferences.
 * MessageActivity reads and clears that flag in onRestart to update its list without refetching.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.UpdateCustomInterLetterState;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的消息
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class MessageDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_msgTitle)
    private TextView tv_msgTitle;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_msgDes)
    private TextView tv_msgDes;
    private UpdateCustomInterLetterState bean;
    private String Title,Time;
    private CharSequence Content;
    // MsgID and Statue default to 0 when the extra is missing.
    private int MsgID,Statue;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommonDialog.hideProgressDialog();
                    bean = (UpdateCustomInterLetterState) msg.obj;
                    if(bean==null) {
                        Toast.makeText(ct, getString(R.string.network_error),
                                Toast.LENGTH_LONG).show();
                    }else {
                        // A response that arrives but reports failure shows the same network-error
                        // toast as a missing response, and the flag is left unset.
                        if(bean.IsSucess) {
                            SPUtils.saveString(ct,"isRefrshMsg","yes");
                        }else {
                            Toast.makeText(ct, getString(R.string.network_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        mySetContentView(R.layout.activity_message_detail);
        setTitle("站内信");
        setBg(R.color.person_orange);
        Title=getIntent().getStringExtra("Title");
        Time=getIntent().getStringExtra("Time");
        Content=getIntent().getCharSequenceExtra("Content");
        MsgID=getIntent().getIntExtra("MsgID",0);
        Statue=getIntent().getIntExtra("Statue",0);

        tv_msgTitle.setText(Title);
        tv_date.setText(Time);
        // Concatenating with an empty string turns Content into a plain String before it is
        // displayed.
        tv_msgDes.setText(""+Content);
        // Only a Statue of 1 sends the request; any other value just displays the message.
        if(Statue==1) {
            CommonDialog.showProgressDialog(ct);
            new Thread(rb).start();
        }
    }

    // Sends UpdateCustomInterLetterState with this message's id as cpltprelationid, and
    // HttpJsonUtils parses the reply into UpdateCustomInterLetterState, posted to mHandler as what
    // 1.
    public Runnable rb = new Runnable() {
        @Override
        public void run() {
            SoapObject request = new SoapObject("http://service.example/",
                    "UpdateCustomInterLetterState");
            request.addProperty("cpltprelationid",
                    MsgID);
            LogUtil.E("cpltprelationid****"
                    + MsgID);
            HttpJsonUtils.httpJson(ct, request,
                    "https://service.example//MemberService.asmx?wsdl",
                    "http://service.example/UpdateCustomInterLetterState", mHandler,
                    UpdateCustomInterLetterState.class, 1);
        }
    };
}
