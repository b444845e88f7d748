/*
 * Robolectric tests for three paged record screens, run against the local SOAP server that Backend
 * starts. Each test signs in, opens a screen and drives the list through its adapter. Clicking the
 * foot loads the next page, and a simulated drag refreshes back to the first page. Network loss
 * comes from Backend.offline and is always undone in finally, so later steps and tests reach the
 * server again.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge records, spending records and cash coupons: 15 rows a page, load-more by the foot, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest {

	@Before
	public void setUp() {
		Backend.start();
		signIn("zhangsan", 101, "张三", "136");
	}

	private static int rows(SingleLayoutListView l) {
		// The test treats the adapter's first position and the position after the rows as the head
		// and the load-more foot. Two are subtracted, row i sits at position i + 1, and with 15
		// rows the foot is at 16.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 2;
	}

	/** Opens the screen, loads the second page by the foot, pulls to refresh; gives the list with both pages. */
	private static SingleLayoutListView pages(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		SingleLayoutListView l = (SingleLayoutListView) a.findViewById(R.id.mListView);
		Backend.waitFor(() -> rows(l) == 15);
		l.getAdapter().getView(16, null, l).performClick();
		Backend.waitFor(() -> rows(l) > 15);
		int all = rows(l);
		for (int i = 0; i < 2; i++) // the first drag scrolls to the top, the second pulls
			pull(l);
		// A refresh leaves only the first page, so the next load-more must bring the count back to
		// the full two-page total.
		Backend.waitFor(() -> rows(l) == 15);
		l.getAdapter().getView(16, null, l).performClick();
		Backend.waitFor(() -> rows(l) == all);
		return l;
	}

	private static void pull(SingleLayoutListView l) {
		long t = SystemClock.uptimeMillis();
		// A down at y 10 and a move to y 400 give a 390 px downward drag, released at the same
		// point.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static View row(SingleLayoutListView l, int i) {
		return l.getAdapter().getView(i + 1, null, l);
	}

	@Test
	public void rechargeRecordsPageNewestFirst() {
		SingleLayoutListView l = pages(RechargeRecordsActivity.class);
		// 17 recharge records: a full page of 15 and 2 more on the second page.
		assertEquals(17, rows(l));
		assertEquals("2015-01-19", text(row(l, 0), R.id.tv_year));
		assertEquals("1000", text(row(l, 0), R.id.tv_price));
		assertEquals("张三", text(row(l, 0), R.id.tv_name));
	}

	@Test
	public void dealRecordsPage() {
		SingleLayoutListView l = pages(DealRecordsActivity.class);
		assertTrue(text(row(l, 16), R.id.tv_price).startsWith("-"));
		assertTrue(text(row(l, 16), R.id.tv_order).startsWith("订单号："));
	}

	@Test
	public void cashCouponsPageWithTheirStates() {
		SingleLayoutListView l = pages(CashCouponActivity.class);
		// 18 coupons: 15 on the first page and 3 on the second.
		assertEquals(18, rows(l));
		assertEquals("未激活", text(row(l, 17), R.id.tv_statue));
	}

	@Test
	public void failuresEndTheLoading() {
		String error = RuntimeEnvironment.getApplication().getString(R.string.network_error);
		Backend.offline();
		try { // retries used up: the progress dialog goes
			Robolectric.buildActivity(DealRecordsActivity.class).setup();
			Backend.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.online();
		}
		// a load-more whose retries are used up can be taken again
		SingleLayoutListView l = (SingleLayoutListView) Robolectric.buildActivity(CashCouponActivity.class).setup().get()
				.findViewById(R.id.mListView);
		Backend.waitFor(() -> rows(l) == 15);
		// Cleared so the earlier error toast can't satisfy the next wait.
		ShadowToast.reset();
		Backend.offline();
		try {
			l.getAdapter().getView(16, null, l).performClick();
			Backend.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.online();
		}
		l.getAdapter().getView(16, null, l).performClick();
		Backend.waitFor(() -> rows(l) == 18);
		// no coupons: each pull to refresh asks again
		signIn("wangwu", 103, "王五", "16");
		SingleLayoutListView none = (SingleLayoutListView) Robolectric.buildActivity(CashCouponActivity.class).setup().get()
				.findViewById(R.id.mListView);
		for (int i = 1; i <= 3; i++) {
			int n = i;
			if (i > 1)
				pull(none);
			// Each round adds one toast. The count is n + 1 because the error toast from the
			// failed load-more is still counted.
			Backend.waitFor(() -> ShadowToast.shownToastCount() == n + 1);
			assertEquals("暂无优惠券", ShadowToast.getTextOfLatestToast());
		}
	}
}
