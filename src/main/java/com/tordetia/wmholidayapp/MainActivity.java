/*
 * Hosts the home screen inside a sliding menu with a left and a right drawer, and swaps the center
 * content between fragments. onCreate starts DownloadService, builds both drawers, shows
 * MainFragment through selectItem(-1), then runs rb_version on a worker thread. That request hands
 * its parsed result to mHandler on the main thread. The handler compares the server's version
 * string with the installed version name and offers an update dialog when they differ.
 * switchContent keeps one visible fragment in R.id.content, tracked by mFragment, and hides the
 * old one rather than replacing it.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.tordetia.wmholidayapp.bean.GetAndroidVersionResponse;
import com.tordetia.wmholidayapp.fragment.LeftMenuFragment;
import com.tordetia.wmholidayapp.fragment.MainFragment;
import com.tordetia.wmholidayapp.fragment.ProductListFragment;
import com.tordetia.wmholidayapp.fragment.RightMenuFragment;
import com.tordetia.wmholidayapp.utils.DownloadService;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.VersionUtils;
import com.tordetia.wmholidayapp.view.slidingmenu.SlidingMenu;
import com.tordetia.wmholidayapp.view.slidingmenu.app.SlidingFragmentActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * 首页
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class MainActivity extends SlidingFragmentActivity implements
		LeftMenuFragment.SLMenuListOnItemClickListener, View.OnClickListener,
		MainFragment.MainFragmentOnItemClickListener {
	// Tracks the currently shown content fragment. It starts as a blank Fragment that is never
	// added, so the first switchContent hides it and adds the real target.
	private Fragment mFragment = new Fragment();

	private SlidingMenu mSlidingMenu;
	private ImageView img_left_menu;
	// Static handle set in onCreate so other classes can reach the latest instance.
	public static MainActivity mActivity;
	private MainFragment mainFragment = new MainFragment();
	private ProductListFragment productListFragment;
	public Context ct;
	private GetAndroidVersionResponse bean_version;
	// Receives the version lookup that HttpJsonUtils posts with what 1 and the parsed response in
	// obj; a null obj is treated as a network failure.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				bean_version = (GetAndroidVersionResponse) msg.obj;
				if (bean_version == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
				} else {
					// Only string equality is checked, so any mismatch shows the dialog, including
					// a server version older than the installed one.
					if (!bean_version.Data.BusiBConfig_AndroidVersion
							.equals(VersionUtils.getAppVersionName(ct)))
						showNoticeDialog();
				}
				break;
			}
		};
	};

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_content);
		mActivity = this;
		ct = this;
		ViewUtils.inject(this);
		Intent updateIntent = new Intent(getApplicationContext(),
				DownloadService.class);
		startService(updateIntent);

		// The behind view and the secondary menu layout must exist before the transaction below,
		// since that transaction fills the R.id.left_menu and R.id.right_menu containers they
		// provide.
		setBehindContentView(R.layout.menu_left);
		img_left_menu = (ImageView) findViewById(R.id.img_left_menu);
		img_left_menu.setOnClickListener(this);
		findViewById(R.id.img_right_person).setOnClickListener(this);

		mSlidingMenu = getSlidingMenu();
		// LEFT_RIGHT lets the same sliding menu hold the primary left drawer and the secondary
		// right drawer set on the next line.
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setSecondaryMenu(R.layout.menu_right);
		mSlidingMenu.setSecondaryShadowDrawable(R.drawable.drawer_shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.left_menu, new LeftMenuFragment());
		fragmentTransaction.replace(R.id.right_menu, new RightMenuFragment());
		fragmentTransaction.commit();

		// -1 shows mainFragment. It runs before the version thread starts, so the content area is
		// filled at once.
		selectItem(-1);
		// Runs off the main thread; the result comes back through mHandler.
		new Thread(rb_version).start();

	}

	// Called from the left drawer. -1 shows the home fragment, 3 to 5 show a fresh
	// ProductListFragment, and every other position does nothing.
	@Override
	public void selectItem(int position) {
		// 根据点击的选项显示对应的界面
		if (position == -1) {
			switchContent(mainFragment);
		} else if (position >= 3 && position <= 5) {
			// A new instance is made each time, so switchContent always takes its add branch for
			// it.
			productListFragment = new ProductListFragment();
			switchContent(productListFragment);
		}
	}

	// Uses the same 3 to 5 rule as selectItem for MainFragment's item clicks, but has no -1 case.
	@Override
	public void selectItemMain(int position) {
		if (position >= 3 && position <= 5) {
			productListFragment = new ProductListFragment();
			switchContent(productListFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left_menu:
			toggle();
			break;
		case R.id.img_right_person:
			if (mSlidingMenu.isSecondaryMenuShowing()) {
				mSlidingMenu.showContent();
			} else
				mSlidingMenu.showSecondaryMenu();
			break;

		default:
			break;
		}
	}

	// Time of the last back press that showed the exit hint. Because it starts at 0, the first
	// press always shows the hint, since now minus 0 exceeds 3000.
	private long firstime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.showContent();
			} else {
				long secondtime = System.currentTimeMillis();
				// Example: a press at t and another at t+2000 ms exits; a second press at t+4000
				// ms shows the hint again and restarts the window.
				if (secondtime - firstime > 3000) {
					Toast.makeText(this, getString(R.string.out_tips), Toast.LENGTH_SHORT)
							.show();
					firstime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
		}
		// Back is always reported as handled, so the default back action never runs; other keys go
		// to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// If to is already current, this only closes any open drawer, and a null to does nothing.
	// Otherwise the old fragment is hidden, not removed, so its state survives.
	// commitAllowingStateLoss lets the switch go through even after state has been saved.
	public void switchContent(Fragment to) {
		if (to != null && mFragment == to) {
			mSlidingMenu.showContent();
		} else if (to != null && mFragment != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mFragment).add(R.id.content, to)
						.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
			// Updated right after the commit is queued, so the next call hides this fragment.
			mFragment = to;
			mSlidingMenu.showContent();
		}
	}

	// Reads bean_version, so it relies on mHandler having stored a non-null response first.
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新版本" + bean_version.Data.BusiBConfig_AndroidVersion)
				.setPositiveButton("升级版本",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DownloadService
										.downNewFile(
												bean_version.Data.BusiBConfig_AndroidDownLoadUrl,
												110, "旅途助手", 0);
							}
						}).setNegativeButton("下次再说", null).create();
		builder.show();
	}

	// Builds a SOAP GetAndroidVersion request with no properties and has HttpJsonUtils parse the
	// reply into GetAndroidVersionResponse, posted to mHandler as what 1.
	private Runnable rb_version = new Runnable() {
		@Override
		public void run() {

			SoapObject request = new SoapObject("http://service.example/",
					"GetAndroidVersion");
			HttpJsonUtils.httpJson(ct, request,
					"https://service.example//UserService.asmx?wsdl",
					"http://service.example/GetAndroidVersion", mHandler,
					GetAndroidVersionResponse.class, 1);
		}

	};

}
