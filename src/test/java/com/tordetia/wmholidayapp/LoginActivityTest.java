/*
 * Exercises the login screen's four paths: account and password, the remembered-password option,
 * the peer login reached from a booking screen with LoginFlag 1, and QQ sign-in. QQ sign-in reads
 * its user id from the wm.qq.userid system property. clickAndWait clicks, waits for the server's
 * final toast, and reports which screen was started next. The tests then check what was saved
 * through SPUtils. Backend.start runs once for the whole class.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * The application context, whose preferences the screen writes and the assertions read.
	 */
	private final Context ct = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/**
	 * Clears the QQ user id after every test, so only qqLoginSignsInAsTheBoundAccount sees it.
	 */
	@After
	public void clearQQ() {
		System.clearProperty("wm.qq.userid");
	}

	private LoginActivity open(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the button, waits for the server's Message, and gives the screen started next (or null). */
	private String clickAndWait(LoginActivity a, int id) {
		// Resetting first stops an earlier test's toast from satisfying the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// The server's Message is toasted last (QQ sign-in toasts "正在使用QQ登录…" first).
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("正在"));
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns null when the click started nothing, such as a failed login or a login that just
		// finishes.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void accountLoginSavesTheSessionAndOpensMain() {
		LoginActivity a = open(new Intent(ct, LoginActivity.class));
		type(a, R.id.edit_accout, "zhangsan");
		// Login stays disabled until a password is typed as well as the account.
		assertFalse(a.findViewById(R.id.tv_login).isEnabled());
		type(a, R.id.edit_pwd, "000000");
		// A wrong password starts no screen and toasts the error.
		assertEquals(null, clickAndWait(a, R.id.tv_login));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_pwd, "123456");
		Backend.httpsOnly(); // the sign-in goes over HTTPS
		try {
			assertEquals(MainActivity.class.getName(), clickAndWait(a, R.id.tv_login));
		} finally {
			Backend.online();
		}
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful login stores the token, login id and power under these keys. savePwd stays
		// empty because remember password was left unticked.
		assertEquals("zhangsan", SPUtils.getString(ct, "tk", ""));
		assertEquals("101", SPUtils.getString(ct, "LoginID", ""));
		assertEquals("136", SPUtils.getString(ct, "PersonPower", ""));
		// remember password was not ticked, so no password is kept
		assertEquals("", SPUtils.getString(ct, "savePwd", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void rememberedPasswordFillsTheNextLoginScreen() {
		LoginActivity a = open(new Intent(ct, LoginActivity.class));
		((CheckBox) a.findViewById(R.id.cb_rememberPwd)).setChecked(true);
		type(a, R.id.edit_accout, "lisi");
		type(a, R.id.edit_pwd, "654321");
		// Ticking remember password makes the next login screen open with both fields filled and
		// login already enabled.
		clickAndWait(a, R.id.tv_login);
		LoginActivity again = open(new Intent(ct, LoginActivity.class));
		assertEquals("lisi", ((TextView) again.findViewById(R.id.edit_accout)).getText().toString());
		assertEquals("654321", ((TextView) again.findViewById(R.id.edit_pwd)).getText().toString());
		assertTrue(again.findViewById(R.id.tv_login).isEnabled());
	}

	@Test
	public void peerLoginFromABookingScreenJustFinishes() {
		// LoginFlag 1 marks a login opened from a booking screen. The peer login with tv_cityLogin
		// and an access password then starts nothing, stores lisi's token and just finishes.
		LoginActivity a = open(new Intent(ct, LoginActivity.class).putExtra("LoginFlag", 1));
		a.findViewById(R.id.tv_cityLogin).performClick();
		type(a, R.id.edit_accessPwd, "dz6666");
		assertNull(clickAndWait(a, R.id.tv_city_login));
		assertEquals("lisi", SPUtils.getString(ct, "tk", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void qqLoginSignsInAsTheBoundAccount() {
		System.setProperty("wm.qq.userid", "QQ10001");
		LoginActivity a = open(new Intent(ct, LoginActivity.class));
		// The QQ id from the property is kept under QQLoginID, and the session becomes that of the
		// account bound to it.
		assertEquals(MainActivity.class.getName(), clickAndWait(a, R.id.ll_qqLogin));
		assertEquals("QQ10001", SPUtils.getString(ct, "QQLoginID", ""));
		assertEquals("zhangsan", SPUtils.getString(ct, "tk", ""));
	}
}
