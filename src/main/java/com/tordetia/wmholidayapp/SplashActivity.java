/*
 * Shows a splash screen with a fading-in logo, then after about three seconds opens the login
 * screen if no "tk" value is stored, or the main screen otherwise, and finishes itself either way.
 * The delay is a message posted to mHandler, and onDestroy removes it.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.tordetia.wmholidayapp.utils.SPUtils;

/*
 *@Description:欢迎页面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity{
	
	private Context ct;
	private long startTime;
	private long costTime;
	private static final int LOAD_MAINUI = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		ct = SplashActivity.this;
		
		//透明动画效果
		AlphaAnimation anim = new AlphaAnimation( 0, 1);
		// The logo fades from fully transparent to opaque over 800 ms.
		anim.setDuration(800);
		View mLogo = findViewById(R.id.splash);
		mLogo.startAnimation(anim);
		
		startTime = System.currentTimeMillis();
		// costTime is taken right after startTime, so sleepTime stays close to 3000 ms.
		costTime = System.currentTimeMillis() - startTime;
		
		long sleepTime = 3000L - costTime;
		
		Message msg = Message.obtain();
		msg.what = LOAD_MAINUI;
		// Guards against a negative delay by sending at once.
		if (sleepTime > 0) {
		    mHandler.sendMessageDelayed(msg, sleepTime);
		}else {
		    mHandler.sendMessageDelayed(msg, 0); //立即发，不延迟
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MAINUI:
				loadMainUI();
				break;
			}
		};
	};
	
	
	@Override
	protected void onDestroy() {
		// Leaving before the delay ends drops the pending message, so no screen opens afterwards.
		mHandler.removeMessages(LOAD_MAINUI);
		super.onDestroy();
	}

	private void loadMainUI() {	
		String tk= SPUtils.getString(ct, "tk", "");
		// A missing token defaults to "", so missing and empty both lead to login.
		if(tk.equals("")){
			Intent intent = new Intent(ct, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(ct, MainActivity.class);
			startActivity(intent);
			finish();
		}
		
		
	}

	
}
