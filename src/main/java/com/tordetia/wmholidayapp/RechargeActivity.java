/*
 * Lets the user top up a balance through Alipay. A tap on tv_recharge checks the amount field,
 * then a worker thread asks OnlinePayService for a serial number and payment settings. mHandler
 * receives that reply as message code 2 and starts AliPayHttpUtils.aliPay with the same handler;
 * its code 1 case reads the payment result string and reports success, pending or failure. On
 * success it stores a refresh flag and opens RechargeSuccessActivity with the amount before
 * finishing.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.UploadSerialNumberData;
import com.tordetia.wmholidayapp.pay.AliPayHttpUtils;
import com.tordetia.wmholidayapp.pay.PayResult;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class RechargeActivity extends BaseActivity {

    @ViewInject(R.id.tv_rechargePrice)
    private EditText tv_rechargePrice;
    // Last serial-number reply; its fields supply the partner, seller, RSA keys, notify URL and
    // serial number passed to aliPay.
    private UploadSerialNumberData bean;
    @Override
    public void initData() {
        mySetContentView(R.layout.activity_recharge);
        setTitle("充值");
        setBg(R.color.person_orange);
    }
    
    @OnClick({R.id.tv_recharge})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_recharge:
            // Only an empty field is rejected here; the text is later parsed with Integer.valueOf,
            // so "50" is sent as 50.
            if (tv_rechargePrice.getText().toString().equals("")) {
                Toast.makeText(ct, "充值金额不能为空", Toast.LENGTH_LONG).show();
            } else {
                // The progress dialog is hidden only in the code 2 case, when the server reply
                // arrives.
                CommonDialog.showProgressDialog(ct);
                new Thread(rb_tradeNum).start();
            }
            break;
        }
    }
    
    /**
     * 生成流水号
     */
    public Runnable rb_tradeNum = new Runnable() {

        @Override
        public void run() {
            SoapObject rpc = new SoapObject("http://servicetest.tour.example/",
                    "UploadSerialNumber");
            // The amount is read from the EditText on the worker thread and sent as a whole
            // number. The other properties are fixed values, except the customer code, which is
            // read from stored preferences under CusACCPInfo_ID with an empty default.
            rpc.addProperty("strtotal_fee", Integer.valueOf(tv_rechargePrice.getText().toString()));
            rpc.addProperty("strtotal_feeFJ", 0);
            rpc.addProperty("strOrder_Type", 3);
            rpc.addProperty("strpay_type", 1);
            rpc.addProperty("strbank_type", 0);
            rpc.addProperty("str_Approach", 9);
            rpc.addProperty("str_CustomerCode", SPUtils.getString(ct, "CusACCPInfo_ID", ""));
            rpc.addProperty("str_OrdersCoding", 0);
            rpc.addProperty("str_IntergeralChangeMoney", 0);
            rpc.addProperty("str_CashIDs", 0);
            rpc.addProperty("str_IsVirtualAccount", 0);
            rpc.addProperty("str_VirtualAccount", 0);
            LogUtil.E("strtotal_fee***"+Integer.valueOf(tv_rechargePrice.getText().toString()));
            LogUtil.E("CustomID*//"+ SPUtils.getString(ct, "CusACInfo_ID", ""));
            // mHandler and code 2 are passed along, matching the case that hides the dialog and
            // reads the reply.
            HttpJsonUtils.httpJson(ct, rpc,
                    "https://servicetest.tour.example//OnlinePayService.asmx?wsdl",
                    "http://servicetest.tour.example/UploadSerialNumber",
                    mHandler, UploadSerialNumberData.class, 2);
        }
    };

    /**
     * 请求解析
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                CommonDialog.hideProgressDialog();
                bean = (UploadSerialNumberData) msg.obj;
                if (bean == null) { // 如果为空
                    Toast.makeText(ct, getString(R.string.network_error),
                            Toast.LENGTH_LONG).show();
                } else { // 如果不为空
                    String rechargeBalance = "";
                    // In sandbox mode the charge is always 0.01 whatever was entered; otherwise it
                    // is the entered whole number, e.g. 50 becomes "50".
                    if (bean.IsSandBox) {
                        rechargeBalance = "0.01";
                    }else{
                        rechargeBalance = Integer.valueOf(tv_rechargePrice.getText().toString()) + "";
                    }
                    // mHandler is handed to aliPay as well; the code 1 case below is where a
                    // payment result string is read.
                    AliPayHttpUtils.aliPay(RechargeActivity.this, "充值", "充值",
                            rechargeBalance, bean.Partner, bean.Seller,
                            bean.Rsa_private, bean.Rsa_public, bean.NotifyUrl,
                            bean.SerialNumber, mHandler);
                }
                break;
                
            case 1:
                // msg.obj is taken as the raw result string; PayResult extracts the status code
                // from it.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Status 9000 is success: isRefrshBalance is saved as yes, the success screen
                    // gets the entered amount rather than the sandbox charge, and this screen
                    // finishes.
                    Toast.makeText(ct, "充值成功", Toast.LENGTH_SHORT).show();
                    SPUtils.saveString(ct, "isRefrshBalance", "yes");
                    startActivity(new Intent(ct, RechargeSuccessActivity.class).putExtra("price", Integer.valueOf(tv_rechargePrice.getText().toString())));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    finish();
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 keeps the screen open with a pending message; every other
                        // status, including null, counts as failure.
                        Toast.makeText(ct, "充值结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就判断为支付失败
                        Toast.makeText(ct, "充值失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
                
            }
        }
    };

}
