/*
 * Drives the password-change screen under Robolectric, with a stored session for wangwu faked
 * through signIn before the screen opens. Three submissions then cover three cases: new passwords
 * that differ, a wrong old password rejected by the server, and a successful change that finishes
 * the screen. A fresh LoginActivity then signs in with the new password and must hand on to
 * MainActivity, so the change only passes if it outlasts the screen that made it. Backend.start
 * runs before each test.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * All three fields are filled before tv_sure is clicked, because the click is what reads them.
	 */
	private static void submit(ChangePwdActivity c, String old, String pwd, String again) {
		type(c, R.id.edit_oldPwd, old);
		type(c, R.id.edit_newPwd, pwd);
		type(c, R.id.edit_sureNewPwd, again);
		c.findViewById(R.id.tv_sure).performClick();
	}

	@Test
	public void checksValidatesAndChangesThePasswordForTheNextLogin() {
		signIn("wangwu", 103, "王五", "16");
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		assertEquals("wangwu", text(c, R.id.tv_loginName));
		// The new and confirm passwords differ by one digit. The toast is asserted at once, with
		// no waitFor, so this rejection has to happen on the device without waiting on a reply.
		submit(c, "111111", "222222", "222223");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// The two new passwords match here, so the check passes on the device, and only the old
		// password is wrong; that message arrives later, hence the wait.
		submit(c, "000000", "222222", "222222");
		Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Backend.httpsOnly(); // the passwords go over HTTPS
		// The finally block restores Backend.online even when the wait fails, so later tests do
		// not inherit the HTTPS-only mode.
		try {
			submit(c, "111111", "222222", "222222");
			Backend.waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.online();
		}
		assertTrue(c.isFinishing());

		// A new login screen with the changed password proves the server kept the change.
		// Finishing the login screen is what signals success, and it must then start MainActivity.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(l, R.id.edit_accout, "wangwu");
		type(l, R.id.edit_pwd, "222222");
		l.findViewById(R.id.tv_login).performClick();
		Backend.waitFor(() -> l.isFinishing());
		next(l, MainActivity.class);
	}
}
