/*
 * Settings screen that shows the cache size and app version, clears the image cache on request and
 * asks the server for the current Android version. initData starts DownloadService, measures the
 * cache folder and runs a silent version check. Tapping the version row runs the same check with
 * isVersion set, so the reply also produces a toast or an upgrade dialog. rb_version makes the
 * SOAP call off the UI thread, and mHandler, on the UI thread, retries null replies a limited
 * number of times before reporting a network error.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.GetAndroidVersionResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DownloadService;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.UIhelper;
import com.tordetia.wmholidayapp.utils.VersionUtils;

import java.io.File;

import org.ksoap2.serialization.SoapObject;

/**
 * FileName:SetupActivity
 * Description:设置
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class SetupActivity extends BaseActivity {

    @Override
    public void initData() {
        mySetContentView(R.layout.activity_setup);
        setTitle("设置");
        setBg(R.color.person_orange);
        Intent intent = new Intent(getApplicationContext(), DownloadService.class);
        // Started every time this screen opens, before any upgrade can be requested.
        startService(intent);
        // The automatic check on opening only updates the status label; a tap sets this to true.
        isVersion = false;
        long cacheSzie = 0;
        // If measuring the folder fails, the size stays 0 and is shown as zero bytes.
        try {
            cacheSzie = UIhelper.getFolderSize(new File(BaseApplication.fliePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Formatter.formatFileSize turns the byte count into a unit-scaled string such as "1.50
        // MB".
        tv_cach.setText("清除缓存(" + Formatter.formatFileSize(ct, cacheSzie) + ")");
        tv_versionName.setText("v" + VersionUtils.getAppVersionName(ct));
        CommonDialog.showProgressDialog(ct);
        new Thread(rb_version).start();
    }

    @ViewInject(R.id.tv_versionName)
    private TextView tv_versionName;
    @ViewInject(R.id.tv_cach)
    private TextView tv_cach;
    @ViewInject(R.id.tv_versionStatue)
    private TextView tv_versionStatue;
    private  boolean isVersion = false;
    @OnClick({R.id.rel_versionLay, R.id.rel_cleanCach})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_versionLay:
                // Marks this check as user-requested, so the reply ends in a toast or an upgrade
                // dialog as well as the label change.
                isVersion = true;
                CommonDialog.showProgressDialog(ct);
                new Thread(rb_version).start();
                break;
            case R.id.rel_cleanCach:
                AlertDialog.Builder cleanBuilder = new AlertDialog.Builder(ct);
                cleanBuilder
                        .setTitle("温馨提示")
                        .setMessage("确定要清除缓存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                   // Only the bitmap cache is cleared, and the label is set to a
                                   // fixed zero text instead of being measured again.
                                   BaseApplication.bitmapUtils.clearCache();
                                tv_cach.setText("清除缓存(0.00KB)");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                cleanBuilder.show();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bean_version = (GetAndroidVersionResponse) msg.obj;
                    if (bean_version == null) {
                        // Null replies are retried while the counter is 3 or less, so at most four
                        // times, and the progress dialog stays up through them. Automatic and
                        // tapped checks share this counter and it is not reset.
                        if (httpLoadNum <= 3) {
                            httpLoadNum++;
                            LogUtil.E("httpLoadNum***" + httpLoadNum);
                            new Thread(rb_version).start();
                        } else {
                            CommonDialog.hideProgressDialog();
                            Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CommonDialog.hideProgressDialog();
                        // Any version string that differs from the installed one, by plain string
                        // comparison, is treated as an available update.
                        if (bean_version.Data.BusiBConfig_AndroidVersion.equals(VersionUtils.getAppVersionName(ct))) {
                            tv_versionStatue.setText("已是最新版本");
                            tv_versionStatue.setTextColor(getResources().getColor(R.color.tv_color99));
                            if (isVersion)
                                Toast.makeText(ct, "已是最新版本", Toast.LENGTH_LONG).show();
                        } else {
                            tv_versionStatue.setText("最新版本" + bean_version.Data.BusiBConfig_AndroidVersion);
                            tv_versionStatue.setTextColor(getResources().getColor(R.color.theme_color));
                            // The upgrade dialog appears only for a tapped check; the automatic
                            // check only recolours the label.
                            if (isVersion)
                                showNoticeDialog();
                        }
                    }
                    break;
            }
        }
    };
    private GetAndroidVersionResponse bean_version;//版本信息
    private int httpLoadNum = 0;
    private Runnable rb_version = new Runnable() {

        @Override
        public void run() {
            // The request takes no parameters; the reply goes to mHandler with what = 1.
            SoapObject rpc = new SoapObject("http://service.example/", "GetAndroidVersion");
            HttpJsonUtils.httpJson(ct, rpc, "https://service.example//UserService.asmx?wsdl",
                    "http://service.example/GetAndroidVersion", mHandler, GetAndroidVersionResponse.class, 1);
        }
    };

    /**
     * 版本更新
     */
    public void showNoticeDialog() {
        // Reads bean_version, so it is called only after a non-null reply has been stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新版本" + bean_version.Data.BusiBConfig_AndroidVersion)
                .setPositiveButton("升级版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the download URL from the stored version reply to
                        // DownloadService.
                        DownloadService.downNewFile(bean_version.Data.BusiBConfig_AndroidDownLoadUrl, 110, "旅行助手", 1);
                    }
                }).setNegativeButton("下次再说", null).create();
        builder.show();
    }
}
