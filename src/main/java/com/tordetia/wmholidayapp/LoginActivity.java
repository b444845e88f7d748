/*
 * Runs the login screen: a two-page ViewPager holds an account-and-password form and an
 * access-password form, and the two tab labels follow the selected page. Each form enables its
 * login button only when its fields have text. A click starts a background thread that sends a
 * SOAP request through HttpJsonUtils, with mHandler as the reply target. The QQ entry authorizes
 * through ShareSDK, whose callbacks post progress messages to handleMessage(Message) through
 * UIHandler and then start the QQ quick-login request. All three requests reply with code 1 to
 * mHandler, which stores the returned account data in SPUtils and then either finishes this screen
 * or restarts MainActivity, depending on LoginFlag.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.CheckAccountResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.NetworkAvailable;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Silences lint for the anonymous Handler subclass held in mHandler and for the toast check.
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

	// Filled in by the ViewInject annotation; initView calls setAdapter on it, so injection must
	// be complete before initView runs.
	@ViewInject(R.id.mPager)
	private ViewPager mPager;

	private PagerAdapter pagerAdapter;

	private TextView[] tTab;// 滑动标签

	// Index 0 is the user page and index 1 is the city page; the adapter, tTab and the page-change
	// listener all rely on this order.
	private List<View> mViews = new ArrayList<View>();

	private EditText edit_accout;// 用户登录名
	private EditText edit_pwd;// 用户登录密码

	// Read by rb_peer on its worker thread when that thread runs, not at click time.
	private EditText edit_accessPwd;// 达者访问密码

	// Codes for messages posted through UIHandler and handled by handleMessage(Message); they are
	// separate from the code 1 that mHandler receives from HttpJsonUtils.
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	// Defaults to 0 when the intent has no extra, so a launch without it takes the path that
	// restarts MainActivity.
	private int LoginFlag;//跳转到登录界面的标识  1:直接finish  其他：finish MainActivity并重新打开
	private CheckAccountResponse bean;
	// Set to 1 only by the QQ entry and never reset, so after the first QQ tap every later
	// authorization also starts rb_qqLogin.
	private int LogType;//QQ登录标识：1,点击按钮调用接口

	@Override
	public void initData() {
		// The layout must be set before initView looks up views in it.
		mySetContentView(R.layout.activity_login);
		// Must run before authorize builds a QQ platform object.
		ShareSDK.initSDK(ct);
		in_action_bar.setVisibility(View.GONE);
		initView();
		LoginFlag = getIntent().getIntExtra("LoginFlag", 0);
	}

	// Bound to both tab labels by the OnClick annotation; it is also reached through performClick
	// when the user swipes pages.
	@OnClick({ R.id.tv_userLogin, R.id.tv_cityLogin })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userLogin:
			changeBtnLeft();
			break;
		case R.id.tv_cityLogin:
			changeBtnRight();
			break;
		}
	}

	private void initView() {

		// The pages are inflated without a parent; the adapter attaches them to the pager
		// container itself.
		LayoutInflater lf = LayoutInflater.from(ct);
		View userLogin = lf.inflate(R.layout.page_login_user, null);
		View cityLogin = lf.inflate(R.layout.page_login_city, null);

		mViews.add(userLogin);
		mViews.add(cityLogin);

		userLogin.findViewById(R.id.ll_qqLogin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before authorize so that the ShareSDK callbacks know to start the
				// quick-login request.
				LogType = 1;
				authorize(new QQ(ct));
			}
		});

		// The adapter returns the page view itself as the key object, which is why
		// isViewFromObject can compare the two by identity.
		pagerAdapter = new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view stored at this position, the same object instantiateItem added.
				container.removeView(mViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View p = mViews.get(position);
				container.addView(p);
				return p;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mViews.size();
			}
		};

		mPager.setAdapter(pagerAdapter);

		// Entry 0 is the user tab and entry 1 is the city tab, matching the page indices used by
		// changeBtnLeft and changeBtnRight.
		tTab = new TextView[2];
		tTab[0] = (TextView) findViewById(R.id.tv_userLogin);
		tTab[1] = (TextView) findViewById(R.id.tv_cityLogin);

		// Runs only after the adapter and tTab are set up, because it uses both; it opens on the
		// user page with its tab selected.
		changeBtnLeft();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Swipes are routed through the same click handler as taps, so the tab highlight
				// always follows the visible page.
				int currs = mPager.getCurrentItem();
				if (currs == 0) {
					findViewById(R.id.tv_userLogin).performClick();
				} else if (currs == 1) {
					findViewById(R.id.tv_cityLogin).performClick();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// These bind the EditText fields that the request runnables read later, so they must run
		// before any login click.
		editChangeUser(userLogin);
		editChangeCity(cityLogin);
	}

	// 达者登录界面事件
	private void editChangeCity(View v) {
		edit_accessPwd = (EditText) v.findViewById(R.id.edit_accessPwd);
		final TextView tv_city_login = (TextView) v.findViewById(R.id.tv_city_login);

		edit_accessPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String accessPwd = s.toString().trim();
				// The trimmed text decides, so a field of only spaces keeps the button grey; the
				// button's state before any typing comes from the layout.
				if (accessPwd.length() <= 0) {
					LoginBtnStyle(tv_city_login, false, R.drawable.login_btn_bg_grey, R.color.btn_grey);
				} else {
					LoginBtnStyle(tv_city_login, true, R.drawable.login_btn_bg_blue, R.color.white);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		tv_city_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The progress dialog shown here is hidden by mHandler when the reply arrives.
				if (NetworkAvailable.isNetworkAvailable(ct)) {
					CommonDialog.showProgressDialog(ct);
					new Thread(rb_peer).start();
				} else {
					Toast.makeText(ct, getString(R.string.network_error),Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// 用户登录界面处理
	private void editChangeUser(View v) {
		edit_accout = (EditText) v.findViewById(R.id.edit_accout);
		edit_pwd = (EditText) v.findViewById(R.id.edit_pwd);
		final TextView tv_login = (TextView) v.findViewById(R.id.tv_login);
		final CheckBox cb_rememberPwd = (CheckBox) v.findViewById(R.id.cb_rememberPwd);
		// An empty stored flag means "don't remember". Any non-empty value means "remember", and
		// the saved name and password are restored.
		if (SPUtils.getString(ct, "isRememberPwd", "").equals("")) {
			cb_rememberPwd.setChecked(false);
		} else {
			cb_rememberPwd.setChecked(true);
			edit_accout.setText(SPUtils.getString(ct, "saveLoginName", ""));
			edit_pwd.setText(SPUtils.getString(ct, "savePwd", ""));
		}
		// Toggling only changes the flag; savePwd itself is rewritten on the next login click.
		cb_rememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
				if (isCheck) {
					SPUtils.saveString(ct, "isRememberPwd", "yes");
				} else {
					SPUtils.saveString(ct, "isRememberPwd", "");
				}
			}
		});

		// Needed because the restore above ran before the watchers were attached, so no watcher
		// enabled the button for the restored text.
		if (!edit_accout.getText().toString().trim().equals("") && !edit_pwd.getText().toString().trim().equals("")) {
			LoginBtnStyle(tv_login, true, R.drawable.login_btn_bg_blue, R.color.white);
		}

		edit_accout.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String account = s.toString().trim();
				if (account.length() <= 0) {
					LoginBtnStyle(tv_login, false, R.drawable.login_btn_bg_grey, R.color.btn_grey);
				} else {
					// The other field's length is taken untrimmed, so text of only spaces there
					// still counts; for example, an account of "a" with an empty password keeps
					// the button grey.
					if (account.length() > 0 && edit_pwd.getText().toString().length() > 0) {
						LoginBtnStyle(tv_login, true, R.drawable.login_btn_bg_blue, R.color.white);
					} else {
						LoginBtnStyle(tv_login, false, R.drawable.login_btn_bg_grey, R.color.btn_grey);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		edit_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String pwd = s.toString().trim();
				if (pwd.length() <= 0) {
					LoginBtnStyle(tv_login, false, R.drawable.login_btn_bg_grey, R.color.btn_grey);
				} else {
					if (pwd.length() > 0 && edit_accout.getText().toString().length() > 0) {
						LoginBtnStyle(tv_login, true, R.drawable.login_btn_bg_blue, R.color.white);
					} else {
						LoginBtnStyle(tv_login, false, R.drawable.login_btn_bg_grey, R.color.btn_grey);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetworkAvailable.isNetworkAvailable(ct)) {
					CommonDialog.showProgressDialog(ct);
					// The login name is saved on every attempt. The password is saved only while
					// the box is ticked and is cleared to an empty string otherwise.
					new Thread(rb_user).start();
					SPUtils.saveString(ct, "saveLoginName", edit_accout.getText().toString().trim());
					SPUtils.saveString(ct, "savePwd", cb_rememberPwd.isChecked() ? edit_pwd.getText().toString().trim() : "");
				} else {
					Toast.makeText(ct, getString(R.string.network_error),Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// 登录btn样式
	private void LoginBtnStyle(TextView tv, boolean isEnable, int bgColor, int tvColor) {
		// bgColor is a drawable resource id and tvColor is a colour resource id, not colour
		// values.
		tv.setEnabled(isEnable);
		tv.setBackgroundDrawable(getResources().getDrawable(bgColor));
		tv.setTextColor(getResources().getColor(tvColor));
	}

	// 点击切换左边视图
	public void changeBtnLeft() {
		mPager.setCurrentItem(0);
		tTab[0].setSelected(true);
		tTab[1].setSelected(false);
	}

	// 点击切换右边视图
	public void changeBtnRight() {
		mPager.setCurrentItem(1);
		tTab[1].setSelected(true);
		tTab[0].setSelected(false);
	}

	// Created with the activity on the main thread, so replies posted by the worker threads are
	// handled there. The progress dialog is hidden before any code is checked.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1://接口回调数据
				// A null object is treated as a network failure; a non-null reply with IsSucess
				// false only shows the server's message.
				bean = (CheckAccountResponse) msg.obj;
				if (bean != null) {
					if (bean.IsSucess) {
						if(bean.Data!=null){
							SPUtils.saveString(ct, "tk", bean.Data.LoginName);
							SPUtils.saveString(ct, "CusACInfo_ID", bean.Data.CusACInfo_ID+"");
							SPUtils.saveString(ct, "LoginID", bean.Data.LoginID+"");
							SPUtils.saveString(ct, "CusACCPInfo_Name", bean.Data.CusACCPInfo_Name+"");
							SPUtils.saveString(ct, "CusACCPInfo_ID", bean.Data.CusACCPInfo_ID+"");
							
							List<Integer> powerList = new ArrayList<Integer>();
							powerList.addAll(bean.Data.PowerItems);
							LogUtil.E("powerList***"+powerList.size());
							// The permission numbers are joined with no separator; for example,
							// [1, 12, 3] is stored as "1123".
							String strs ="";
							for(int i=0;i<powerList.size();i++){
								strs +=powerList.get(i);
							}
							LogUtil.E("strs***"+strs);
							SPUtils.saveString(ct, "PersonPower", strs);
						}else{
							// A successful reply with no Data still counts as logged in, but
							// leaves "tk" empty.
							SPUtils.saveString(ct, "tk", "");
						}
						Toast.makeText(ct, bean.Message, Toast.LENGTH_LONG).show();
						// With flag 1 the screen just closes and returns to whatever opened it.
						// Otherwise the running MainActivity, if any, is closed through its static
						// reference and a new one is started.
						if(LoginFlag==1){
							finish();
							return;
						}
						LogUtil.E("mActivity***"+MainActivity.mActivity);
						if(MainActivity.mActivity!=null){
							MainActivity.mActivity.finish();
						}
						startActivity(new Intent(ct,MainActivity.class));
						finish();
					}else{
						Toast.makeText(ct, bean.Message, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct,getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;	
			}
		};
	};

	private Runnable rb_user = new Runnable() {

		@Override
		public void run() {
			// The fields are read when the worker thread runs. All three runnables reply with code
			// 1, so mHandler treats them identically.
			SoapObject soapObj = new SoapObject("http://api.example/", "CheckAccount");
			soapObj.addProperty("LoginName", edit_accout.getText().toString().trim());
			soapObj.addProperty("Password", edit_pwd.getText().toString().trim());
			HttpJsonUtils.httpJson(ct, soapObj, "https://api.example//UserService.asmx?wsdl",
					"http://api.example/CheckAccount", mHandler,
					CheckAccountResponse.class, 1);
		}
	};

	private Runnable rb_peer = new Runnable() {

		@Override
		public void run() {
			SoapObject soapObj = new SoapObject("http://api.example/", "PeerLogin"); //达者登录接口
			soapObj.addProperty("Password", edit_accessPwd.getText().toString().trim());
			HttpJsonUtils.httpJson(ct, soapObj, "https://api.example//UserService.asmx?wsdl",
					"http://api.example/PeerLogin", mHandler,
					CheckAccountResponse.class, 1);
		}
	};
	
	private Runnable rb_qqLogin = new Runnable() {
		
		@Override
		public void run() {
			SoapObject soapObj = new SoapObject("http://api.example/", "QQQuickLogin"); //QQ登录接口		
			// The openID is read back from the preferences, which onComplete writes before
			// starting this thread.
			soapObj.addProperty("openID", SPUtils.getString(ct, "QQLoginID", ""));
			LogUtil.E("QQLoginID==="+SPUtils.getString(ct, "QQLoginID", ""));
			HttpJsonUtils.httpJson(ct, soapObj, "https://api.example//UserService.asmx?wsdl",
					"http://api.example/QQQuickLogin", mHandler,
					CheckAccountResponse.class, 1);
		}
	};

	// 获取当前认证的平台数据
	private void authorize(Platform plat) {
		// If the platform is already valid with a stored user ID, the SDK user fetch is skipped
		// and the quick-login request starts from handleMessage. Otherwise showUser fetches the
		// user and reports through onComplete, onError or onCancel.
		CommonDialog.showProgressDialog(ct);
		if (plat != null) {
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (userId != null) {
					UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
					login(plat.getName(), userId, null);
					return;
				}
			} 
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}

	}

	// 登陆时获取到数据
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// QQLoginID is saved before rb_qqLogin starts, because that runnable reads the ID from
			// the preferences rather than from this call.
			login(platform.getName(), platform.getDb().getUserId(), res);
			SPUtils.saveString(ct, "QQLoginID", platform.getDb().getUserId());
			if(LogType==1)//点击qq登录
				new Thread(rb_qqLogin).start();	
		}
	}

	// 当前授权错误时接收捕获的错误信息
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only failures of the user-info action are posted; the stack trace is printed for every
		// action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	// 授权取消时实现此方法
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	// 发送正在登录的提示
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		// Only the platform name is carried; the "logining" string is formatted with it.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// This is the cached-ID path from authorize; it starts the same request that onComplete
		// starts on the fresh-fetch path.
		case MSG_USERID_FOUND:
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
			if(LogType==1)//点击qq登录
				new Thread(rb_qqLogin).start();	
			break;
		case MSG_LOGIN:
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_CANCEL:
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			// No server reply will follow a cancel, so the dialog shown by authorize is hidden
			// here instead of in mHandler.
			CommonDialog.hideProgressDialog();
			break;
		case MSG_AUTH_COMPLETE:
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

}
