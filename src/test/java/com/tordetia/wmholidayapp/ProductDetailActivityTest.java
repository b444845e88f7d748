/*
 * Drives ProductDetailActivity with the extras a product-list row sends (lineId, serviceTypeId,
 * cityId). It checks what the fake back end's line puts on screen: title, route, one diamond view
 * per grade, price and a chip per departure date. It then clicks the payment-notes row, the trip
 * plan, a date chip and the phone row in turn. The plan and the chip must both open
 * GroupDateActivity with the extras assertOpensCalendar pins down. The second test starts offline
 * to reach the error layout, then retries online on the same activity.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	/**
	 * The cast fails if the id belongs to a view that is not a TextView.
	 */
	private String text(ProductDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call takes the next started activity off the queue, so every call needs its own click
	 * before it. The expected grade of 5 comes from the line's data, while serviceTypeId 3 and
	 * cityId 1 are the values passed in, which shows they are carried through.
	 */
	private void assertOpensCalendar(ProductDetailActivity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(GroupDateActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("普吉岛皇帝岛6日游", it.getStringExtra("titleName"));
		assertEquals(5, it.getIntExtra("diamonNum", 0));
		assertEquals(3, it.getIntExtra("serviceTypeId", 0));
		assertEquals(1, it.getIntExtra("cityId", 0));
	}

	@Test
	public void showsTheLineAndOpensItsDepartureCalendar() {
		Backend.start();
		// as the product list row hands them on (line 13: five diamonds, from 香港)
		Intent start = new Intent().putExtra("lineId", 13).putExtra("serviceTypeId", 3).putExtra("cityId", 1);
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, start).setup().get();
		// Line data arrives asynchronously, so the test polls until the title is bound before
		// reading any field.
		Backend.waitFor(() -> text(a, R.id.tv_des_title).length() > 0);
		assertEquals("普吉岛皇帝岛6日游", text(a, R.id.tv_des_title));
		assertEquals("香港-普吉岛", text(a, R.id.tv_city_from));
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.ll_diamon_container)).getChildCount());
		assertEquals("8999", text(a, R.id.tv_price));
		ViewGroup dates = a.findViewById(R.id.ll_trip_date_container);
		assertEquals(2, dates.getChildCount());
		// The chip checked is the second child of the date container; it is reused below as a
		// click target.
		TextView chip = dates.getChildAt(1).findViewById(R.id.tv_item_date);
		assertEquals("03-21", chip.getText().toString());

		a.findViewById(R.id.rel_payDes).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("预定须知", ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("请于出发前14天付清全款", ((TextView) dlg.findViewById(R.id.tv_desMsg)).getText().toString().trim());
		dlg.dismiss();

		a.findViewById(R.id.ll_trip_plan).performClick();
		assertOpensCalendar(a);
		chip.performClick();
		assertOpensCalendar(a);
		a.findViewById(R.id.rel_calling).performClick();
		// Only the tel: URI of the dial intent is compared, not its action.
		assertEquals("tel:0755-00000000", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void retryAfterAFailedLoadShowsALineWithoutFeatureText() {
		Backend.start();
		// line 16: its 产品特色 property has no text, its 行程安排 three lines
		Intent start = new Intent().putExtra("lineId", 16).putExtra("serviceTypeId", 1).putExtra("cityId", 2);
		// Going offline before setup makes the first load fail. The finally block restores online
		// even if an assertion fails, so later tests see a working back end.
		Backend.offline();
		try {
			ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, start).setup().get();
			// The failure shows as the network_error toast. Once it appears, the loading dialog
			// must be closed and the error layout visible.
			Backend.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.VISIBLE, a.findViewById(R.id.netWorkErrorLay).getVisibility());
			Backend.online();
			// tv_postAgain retries the load on the same activity instance, not on a new one.
			a.findViewById(R.id.tv_postAgain).performClick();
			Backend.waitFor(() -> text(a, R.id.tv_des_title).length() > 0);
			assertEquals("清迈5日游", text(a, R.id.tv_des_title));
			// A feature property without text must leave an empty text view.
			assertEquals("", text(a, R.id.tv_proDes));
			assertEquals("第1天：深圳-清迈", text(a, R.id.tv_des1).trim());
		} finally {
			Backend.online();
		}
	}
}
