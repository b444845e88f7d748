/*
 * Checks the person-center screen against the fake back end started before each test. After signIn
 * stores a session, building the activity fetches the account, whose reply fills the balance,
 * points and coupon counts; which entries are visible differs with the signed-in account. The
 * second test clicks every entry and checks that each opens its screen, through
 * MainActivityTest.next. It also checks that the four order shortcuts hand their type, payment and
 * title extras to AllOrderActivity, and that the phone row starts a dial intent.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void showsAccountSummaryAndEntriesByPower() {
		signIn("wangwu", 103, "王五", "16");
		PersonCenterActivity p = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// The account reply arrives asynchronously, so the test waits for the balance before
		// reading the other counts and visibilities.
		Backend.waitFor(() -> text(p, R.id.tv_balanceNum).equals("350.5"));
		assertEquals("20", text(p, R.id.tv_integralNum));
		assertEquals("0", text(p, R.id.tv_couponNum));
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_orderLay).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.ll_dealRecords).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.ll_rechargeRecords).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.tv_changePwd).getVisibility());
		// Signing in again replaces the stored session, so the next screen loads the other
		// account. Its two amounts must show exactly 50.3, with no stray binary-fraction digits
		// from adding them.
		signIn("qianqi", 125, "钱七", "1"); // 50.1 + 0.2 in the account
		PersonCenterActivity cents = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// The wait only asks for any text, so a wrongly formatted balance fails the assertEquals
		// instead of timing out the wait.
		Backend.waitFor(() -> text(cents, R.id.tv_balanceNum).length() > 0);
		assertEquals("50.3", text(cents, R.id.tv_balanceNum));
	}

	@Test
	public void entriesOpenTheirScreensAndDial() {
		signIn("zhangsan", 101, "张三", "136");
		PersonCenterActivity p = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// ids and screens are parallel arrays: clicking the entry at index i must open the screen
		// at index i.
		int[] ids = { R.id.tv_recharge, R.id.ll_dealRecords, R.id.ll_rechargeRecords, R.id.ll_caseCoupon,
				R.id.ll_message, R.id.tv_changePwd, R.id.ll_setup };
		Class<?>[] screens = { RechargeActivity.class, DealRecordsActivity.class, RechargeRecordsActivity.class,
				CashCouponActivity.class, MessageActivity.class, ChangePwdActivity.class, SetupActivity.class };
		for (int i = 0; i < ids.length; i++) {
			p.findViewById(ids[i]).performClick();
			// next takes the started intent for the expected screen, so each click is checked
			// before the following entry on the same screen is clicked.
			next(p, screens[i]);
		}
		int[] orders = { R.id.tv_allOrder, R.id.tv_reseverOrder, R.id.tv_payingOrder, R.id.tv_tourOrder };
		// Each pair is the expected ordertypeid and paymentid. The default of -9 in getIntExtra
		// tells a missing extra apart from the 0 and -1 values expected here.
		int[][] filters = { { 0, 0 }, { 1, 0 }, { 0, -1 }, { -1, 0 } };
		String[] names = { "所有订单", "预留订单", "未付款订单", "未出行订单" };
		for (int i = 0; i < orders.length; i++) {
			p.findViewById(orders[i]).performClick();
			Intent it = next(p, AllOrderActivity.class);
			assertEquals(filters[i][0], it.getIntExtra("ordertypeid", -9));
			assertEquals(filters[i][1], it.getIntExtra("paymentid", -9));
			assertEquals(names[i], it.getStringExtra("typeName"));
		}
		p.findViewById(R.id.ll_calling).performClick();
		Intent it = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, it.getAction());
		assertEquals("tel:000-00000000", it.getDataString());
	}
}
