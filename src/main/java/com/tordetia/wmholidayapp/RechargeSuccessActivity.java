/*
 * Confirms a finished recharge by showing the amount from the "price" extra, and offers a dialer
 * shortcut and a link to the recharge history.
 */
package com.tordetia.wmholidayapp;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;

/**
 * FileName:RechargeSuccessActivity
 * Description:充值成功
 */
public class RechargeSuccessActivity extends BaseActivity {

    @ViewInject(R.id.tv_calling)
    private TextView tv_calling;
    @ViewInject(R.id.tv_rechargeDes)
    private TextView tv_rechargeDes;
    private int price;
    @Override
    public void initData() {
        mySetContentView(R.layout.activity_recharge_success);
        setBg(R.color.person_orange);
        setTitle("充值成功");
        // Sets the underline flag so the call text looks like a link; setFlags replaces any other
        // paint flags.
        tv_calling.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // If the extra is missing, 0 is shown.
        price = getIntent().getIntExtra("price",0);
        tv_rechargeDes.setText("您已成功充值"+price+"元人民币。");
    }

    @OnClick({R.id.tv_check, R.id.tv_calling})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calling:
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
                startActivity(intent);
                break;
            case R.id.tv_check:
                startActivity(new Intent(ct, RechargeRecordsActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                // Because this screen finishes, Back from the history screen skips the
                // confirmation.
                finish();
                break;
        }

    }

}
