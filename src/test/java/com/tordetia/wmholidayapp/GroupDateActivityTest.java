/*
 * Checks the group-tour departure calendar for one line, opened with the extras a product detail
 * screen hands on. setUp waits until the calendar is shown, expects it to open on the first month
 * that has departures, and taps one day. The tests then read the product rows and detail dialog
 * for that day, check that booking asks for a login when the stored token is empty, and check that
 * a failed load recovers through the refresh button. waitFor guards every check that depends on a
 * server reply.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDateActivityTest {
	/**
	 * Built fresh in setUp, with its day already tapped.
	 */
	private GroupDateActivity a;

	/** Taps a day cell of a month calendar: 7 columns, a weekday row, then 6 week rows. */
	static void tapDay(View calendar, int row, int col) {
		// The grid is divided into 7 equal rows: one weekday header and six weeks. Adding 1.5 to
		// the row skips the header and aims at the middle of the cell. For a 700 by 700 view, row
		// 3, column 6 gives x = 700 * 6.5 / 7 = 650 and y = 700 * 4.5 / 7 = 450.
		float x = calendar.getWidth() * (col + 0.5f) / 7, y = calendar.getHeight() * (row + 1.5f) / 7;
		// Down and up share one time and one point, so the view sees a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if root has
	 * no view with that id.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() {
		Backend.start();
		// as ProductDetailActivity hands them on for line 11 (三钻, 香港)
		Intent start = new Intent().putExtra("titleName", "曼谷芭提雅6日游").putExtra("diamonNum", 3)
				.putExtra("serviceTypeId", 1).putExtra("cityId", 1);
		a = Robolectric.buildActivity(GroupDateActivity.class, start).setup().get();
		// The calendar becoming visible is the signal that the line's departures have loaded.
		Backend.waitFor(() -> a.findViewById(R.id.calendar).getVisibility() == View.VISIBLE);
		assertEquals("2015年1月", text(a.getWindow().getDecorView(), R.id.calendarCenter));
		tapDay(a.findViewById(R.id.calendar), 3, 6); // Saturday 2015-01-24
	}

	@Test
	public void bookingADayNeedsLoginThenOpensTheOrder() {
		GridView rows = a.findViewById(R.id.subList);
		// Only one product departs on the tapped day, so the list must settle at exactly one row.
		Backend.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("01-24（CX）", text(rows.getChildAt(0), R.id.tv_date));
		assertEquals("2999", text(rows.getChildAt(0), R.id.tv_price)); // on sale: the sale price the order charges
		// Selects the row; booking with ll_speed acts on the selected product.
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		// An empty tk counts as logged out. Booking must then open LoginActivity with LoginFlag 1
		// and show the please-log-in toast.
		SPUtils.saveString(a, "tk", "");
		a.findViewById(R.id.ll_speed).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("LoginFlag", 0));
		assertEquals("请先登录在执行此操作...", ShadowToast.getTextOfLatestToast());

		// With a token stored, the same click opens the order instead. The intent carries the
		// selected product and the title and diamond count from the starting intent.
		SPUtils.saveString(a, "tk", "zhangsan");
		a.findViewById(R.id.ll_speed).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1102, ((GetComboProductInfoList) it.getSerializableExtra("Models")).BusiCombPro_ID);
		assertEquals("曼谷芭提雅6日游", it.getStringExtra("titleName"));
		assertEquals(3, it.getIntExtra("diamonNum", 0));
	}

	@Test
	public void departureDetailShowsPricesPointsAndFlights() {
		GridView copy = a.findViewById(R.id.copyList);
		Backend.waitFor(() -> copy.getChildCount() == 1);
		copy.getChildAt(0).findViewById(R.id.rel_copy_info).performClick();
		// Waits for the dialog that holds grid_flight, not merely the latest dialog, which could
		// still be the loading spinner.
		Dialog dlg = waitForDialogWith(R.id.grid_flight);
		View v = dlg.getWindow().getDecorView();
		assertEquals("2015-01-24", text(v, R.id.tv_date));
		assertEquals("2199", text(v, R.id.tv_priceChildren));
		assertEquals("积分", text(v, R.id.tv_isJude));
		GridView flights = v.findViewById(R.id.grid_flight);
		assertEquals(2, flights.getAdapter().getCount());
		// Builds the second leg straight from the adapter, so the check does not depend on how
		// many rows the dialog lays out.
		View leg = flights.getAdapter().getView(1, null, flights);
		assertEquals("第6天：", text(leg, R.id.tv_dauNum));
	}

	@Test
	public void failedLoadHidesTheSpinnerAndRefreshOpensAtTheFirstDeparture() {
		// line 15 (四钻, 广州): its first departure is 2015-02-09
		Intent start = new Intent().putExtra("titleName", "曼谷芭提雅6日游").putExtra("diamonNum", 4)
				.putExtra("serviceTypeId", 2).putExtra("cityId", 3);
		// The first load fails while offline. The finally block puts the backend back online
		// whatever happens.
		Backend.offline();
		try {
			GroupDateActivity b = Robolectric.buildActivity(GroupDateActivity.class, start).setup().get();
			Backend.waitFor(() -> b.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
			// After the failure, the loading dialog must be dismissed, not left spinning.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Backend.online();
			b.findViewById(R.id.ll_refersh).performClick();
			Backend.waitFor(() -> b.findViewById(R.id.calendar).getVisibility() == View.VISIBLE);
			// After refresh, the calendar opens on this line's first departure month (February),
			// not on January.
			assertEquals("2015年2月", text(b.getWindow().getDecorView(), R.id.calendarCenter));
		} finally {
			Backend.online();
		}
	}

	/**
	 * Returns the latest dialog once it contains the given view id. If no dialog ever contains it,
	 * waitFor decides what happens.
	 */
	static Dialog waitForDialogWith(int id) {
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}
}
