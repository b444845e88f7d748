/*
 * Exercises MainActivity end to end: the home fragment's pickers and tiles, the left menu's city
 * grids, the right account menu, logout, the update check and the back key. signIn writes the
 * preferences a login would leave, and home builds the activity and waits until its server data
 * and update dialog have arrived. Every test calls these two first. The static helpers text,
 * click, find and next are shared with other test classes. tearDown clears the location properties
 * and BaseApplication's static city and province.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.fragment.MainFragment;
import com.tordetia.wmholidayapp.fragment.ProductListFragment;
import com.tordetia.wmholidayapp.utils.DownloadService;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.viewflow.ViewFlow;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		System.clearProperty("wm.location.city");
		System.clearProperty("wm.location.province");
		// The location lives in static fields as well as system properties, so both are cleared.
		BaseApplication.mCity = BaseApplication.mProvince = null;
	}

	/** The preferences LoginActivity saves after a login (tk empty: logged out). */
	static void signIn(String tk, int loginId, String name, String power) {
		Context ct = RuntimeEnvironment.getApplication();
		SPUtils.saveString(ct, "tk", tk);
		SPUtils.saveString(ct, "CusACInfo_ID", (loginId + 100) + "");
		SPUtils.saveString(ct, "LoginID", loginId + "");
		SPUtils.saveString(ct, "CusACCPInfo_Name", name);
		SPUtils.saveString(ct, "CusACCPInfo_ID", (loginId + 200) + "");
		SPUtils.saveString(ct, "PersonPower", power);
	}

	/** MainActivity once its home, banner and update check have loaded. */
	static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// All three must hold: the grade label is filled, the banner has an adapter, and the
		// update-check alert has shown. Later steps assume all three have loaded.
		Backend.waitFor(() -> text(a, R.id.tv_diamons).length() > 0 && ((ViewFlow) a.findViewById(R.id.viewflow)).getAdapter() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		return a;
	}

	/**
	 * Accepts either a View or an Activity. Any other root throws ClassCastException, as does an
	 * id that is not a TextView.
	 */
	static String text(Object root, int id) {
		View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Clicks the view showing text inside root, as the user taps it, once it is laid out. */
	static void click(View root, String text) {
		// Waits until the text is laid out, then searches again, because the lambda's result is
		// not kept.
		Backend.waitFor(() -> find(root, text) != null);
		find(root, text).performClick();
	}

	/**
	 * Depth-first, parents before children, returning the first TextView (buttons included) whose
	 * text matches exactly. Returns null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static Intent next(android.app.Activity a, Class<?> cls) {
		// Throws NullPointerException if nothing was started. The intent is consumed, so each call
		// returns the next one.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	private static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	private static View mainView(int id) {
		// Reads through the static MainFragment.mFragment, so home must have created the fragment
		// first.
		return MainFragment.mFragment.getView().findViewById(id);
	}

	@Test
	public void homeShowsBannerCarousel() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		ViewFlow flow = (ViewFlow) a.findViewById(R.id.viewflow);
		// Three banner pages. The wait then checks that the shown page's image has loaded.
		assertEquals(3, flow.getAdapter().getCount());
		Backend.waitFor(() -> ((ImageView) flow.getSelectedView()).getDrawable() != null);
		assertEquals("全部", MainFragment.mListGradesAll.get(0).BSType_GradeName);
		assertEquals(4, MainFragment.mListGradesAll.size());
	}

	@Test
	public void pickersChooseCityAndGradeAndGoOpensTheLine() {
		signIn("zhangsan", 101, "张三", "136");
		System.setProperty("wm.location.city", "深圳市");
		System.setProperty("wm.location.province", "广东省");
		MainActivity a = home();
		// The located 深圳市 is shown without its trailing 市.
		assertEquals("深圳", text(a, R.id.tv_citys));
		assertEquals("三钻", text(a, R.id.tv_diamons));

		mainView(R.id.rel_city).performClick();
		click(dialogView(), "香港");
		// The grade list reloads for the new city. Opening the grade picker before it reaches 3
		// entries would offer the old grades.
		Backend.waitFor(() -> MainFragment.list_diamon.size() == 3);
		mainView(R.id.rel_diamons).performClick();
		click(dialogView(), "四钻");
		Backend.waitFor(() -> SPUtils.getInt(a, "main_go_line_id", 0) == 12);
		assertEquals("香港", text(a, R.id.tv_citys));
		assertEquals("四钻", text(a, R.id.tv_diamons));

		mainView(R.id.rel_go).performClick();
		Intent it = next(a, ProductDetailActivity.class);
		assertEquals(12, it.getIntExtra("lineId", 0));
		assertEquals(2, it.getIntExtra("serviceTypeId", 0));
		assertEquals(1, it.getIntExtra("cityId", 0));
	}

	@Test
	public void gradeAndSaleTilesOpenTheProductListAndMenuHomeReturns() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		mainView(R.id.rel_fore).performClick();
		Backend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProductListFragment);
		// The grade tile stores grade 4 and isSale "no". The sale tile below stores 0 and "yes".
		assertEquals(4, SPUtils.getInt(a, "menu_grade_num", -1));
		assertEquals("no", SPUtils.getString(a, "isSale", ""));

		mainView(R.id.rel_sale).performClick();
		assertEquals(0, SPUtils.getInt(a, "menu_grade_num", -1));
		assertEquals("yes", SPUtils.getString(a, "isSale", ""));

		a.findViewById(R.id.left_menu).findViewById(R.id.rel_index).performClick();
		Backend.waitFor(() -> MainFragment.mFragment.isVisible());
	}

	@Test
	public void leftMenuCityGridsOpenTheLine() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		a.findViewById(R.id.img_left_menu).performClick();
		assertTrue(a.getSlidingMenu().isMenuShowing());
		View left = a.findViewById(R.id.left_menu);
		Backend.waitFor(() -> ((GridView) left.findViewById(R.id.gv_fore)).getChildCount() == 2);
		// The wait on gv_fore covers the menu load. The other two grids are counted through
		// getCount, their item count, rather than their laid-out children.
		assertEquals(2, ((GridView) left.findViewById(R.id.gv_three)).getCount());
		assertEquals(1, ((GridView) left.findViewById(R.id.gv_five)).getCount());
		click(left.findViewById(R.id.gv_fore), "广州");
		Intent it = next(a, ProductDetailActivity.class);
		assertEquals(15, it.getIntExtra("lineId", 0));
		assertEquals(2, it.getIntExtra("serviceTypeId", 0));
		assertEquals(3, it.getIntExtra("cityId", 0));
	}

	@Test
	public void freeTravelRowsAndHomeTileOpenTheFreeTravelDates() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		a.findViewById(R.id.img_left_menu).performClick();
		View freedom = a.findViewById(R.id.left_menu).findViewById(R.id.gv_freedom);
		click(freedom, "香港");
		Intent it = next(a, GroupDateForFreedomActivity.class);
		assertEquals(21, it.getIntExtra("combolineid", 0));
		assertEquals(32, it.getIntExtra("FlightTicketTourLineID", 0));
		assertEquals("曼谷自由行", it.getStringExtra("titleName"));
		// each row's grid keeps its own start cities: 深圳 and 香港, then 广州
		assertEquals(2, ((GridView) ((ViewGroup) freedom).getChildAt(0).findViewById(R.id.gv_fly)).getAdapter().getCount());
		assertEquals(1, ((GridView) ((ViewGroup) freedom).getChildAt(1).findViewById(R.id.gv_fly)).getAdapter().getCount());

		mainView(R.id.rel_freedom).performClick();
		click(dialogView(), "普吉岛自由行");
		it = next(a, GroupDateForFreedomActivity.class);
		assertEquals(22, it.getIntExtra("combolineid", 0));
		// The default -1 proves the extra is present with value 0.
		assertEquals(0, it.getIntExtra("FlightTicketTourLineID", -1));
		assertEquals("普吉岛自由行", it.getStringExtra("titleName"));
	}

	@Test
	public void rightMenuShowsAccountSummaryAndEntriesByPower() {
		// Power "16" shows my-orders and change-password but hides deal and recharge records,
		// unlike power "136" used elsewhere.
		signIn("wangwu", 103, "王五", "16");
		MainActivity a = home();
		a.findViewById(R.id.img_right_person).performClick();
		assertTrue(a.getSlidingMenu().isSecondaryMenuShowing());
		View right = a.findViewById(R.id.right_menu);
		Backend.waitFor(() -> right.findViewById(R.id.tv_balanceNum).getVisibility() == View.VISIBLE);
		assertEquals("尊敬的王五先生/女士：您好!", text(right, R.id.tv_personName));
		assertEquals("350.5", text(right, R.id.tv_balanceNum));
		assertEquals("20", text(right, R.id.tv_integarlNum));
		assertEquals("0", text(right, R.id.tv_couponNum));
		assertEquals(View.VISIBLE, right.findViewById(R.id.ll_myOrder).getVisibility());
		assertEquals(View.GONE, right.findViewById(R.id.ll_dealRecords).getVisibility());
		assertEquals(View.GONE, right.findViewById(R.id.ll_rechargeRecords).getVisibility());
		assertEquals(View.VISIBLE, right.findViewById(R.id.tv_changePwd).getVisibility());
	}

	@Test
	public void rightMenuEntriesOpenTheirScreensAndDial() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		a.findViewById(R.id.img_right_person).performClick();
		View right = a.findViewById(R.id.right_menu);
		// ids and screens are parallel arrays. Each click must start exactly the screen at the
		// same index, because next consumes started activities in order.
		int[] ids = { R.id.tv_recharge, R.id.ll_personCenter, R.id.ll_dealRecords, R.id.ll_rechargeRecords,
				R.id.ll_caseCoupon, R.id.ll_message, R.id.tv_changePwd, R.id.ll_setup };
		Class<?>[] screens = { RechargeActivity.class, PersonCenterActivity.class, DealRecordsActivity.class,
				RechargeRecordsActivity.class, CashCouponActivity.class, MessageActivity.class, ChangePwdActivity.class,
				SetupActivity.class };
		for (int i = 0; i < ids.length; i++) {
			right.findViewById(ids[i]).performClick();
			next(a, screens[i]);
		}
		right.findViewById(R.id.ll_myOrder).performClick();
		Intent it = next(a, AllOrderActivity.class);
		// The -9 defaults prove both extras are really sent as 0.
		assertEquals(0, it.getIntExtra("ordertypeid", -9));
		assertEquals(0, it.getIntExtra("paymentid", -9));
		assertEquals("所有订单", it.getStringExtra("typeName"));
		right.findViewById(R.id.ll_calling).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, it.getAction());
		assertEquals("tel:000-00000000", it.getDataString());
	}

	@Test
	public void logOutReturnsToLogin() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		a.findViewById(R.id.right_menu).findViewById(R.id.tv_loginOut).performClick();
		assertTrue(a.isFinishing());
		next(a, LoginActivity.class);
		// The default "x" proves logout stores an empty token rather than removing it.
		assertEquals("", SPUtils.getString(a, "tk", "x"));
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedOutMenuOffersLogin() {
		// An empty token makes the right menu show its logged-out part. Its login entry opens
		// LoginActivity without LoginFlag.
		signIn("", 0, "", "");
		MainActivity a = home();
		View right = a.findViewById(R.id.right_menu);
		assertEquals(View.VISIBLE, right.findViewById(R.id.ll_loginOFF).getVisibility());
		assertEquals(View.GONE, right.findViewById(R.id.ll_loginON).getVisibility());
		right.findViewById(R.id.tv_loginTo).performClick();
		Intent it = next(a, LoginActivity.class);
		assertFalse(it.hasExtra("LoginFlag"));
	}

	@Test
	public void updateCheckOnStartOffersTheDownload() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新版本1.1", shadowOf(d).getTitle().toString());
		// The system starts the service MainActivity asked for.
		Intent service = shadowOf(a).getNextStartedService();
		// The service is built from the exact intent MainActivity started, before the positive
		// button is clicked. The wait on notification 110 then covers the whole download.
		Robolectric.buildService(DownloadService.class, service).create();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "旅途助手.apk");
		NotificationManager nm = a.getSystemService(NotificationManager.class);
		Backend.waitFor(() -> shadowOf(nm).getNotification(110) != null);
		assertEquals("下载完成", shadowOf(nm).getNotification(110).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void backClosesTheMenuAndTwoBacksExit() {
		signIn("zhangsan", 101, "张三", "136");
		MainActivity a = home();
		a.findViewById(R.id.img_left_menu).performClick();
		// The first back only closes the open left menu. The second shows the exit tip. The third
		// must call System.exit(0).
		back(a);
		assertFalse(a.getSlidingMenu().isMenuShowing());
		assertFalse(a.isFinishing());
		back(a);
		assertEquals(a.getString(R.string.out_tips), ShadowToast.getTextOfLatestToast());
		// other keys, such as volume, are left to the system
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Allows every other permission, including putting the old manager back. Exit is turned
		// into an exception carrying the status, so the test can check it is 0.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back(a);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(a.isFinishing());
	}

	private static void back(MainActivity a) {
		// Only ACTION_DOWN is sent. The activity has to act on the key press alone.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
