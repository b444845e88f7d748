/*
 * Opens ReseverSuccessActivity with the intent that OrderInfoActivityTest.reserveSale produces for
 * a held sale order. It checks the title, the grade diamonds, the total and deposit, and the hold
 * countdown. It also checks the price-detail dialog found through OrderInfoActivityTest.dialog,
 * and the buttons that pay, call and go to the person center. The controller is kept so the screen
 * can be destroyed at the end, which must stop the static countdown thread.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static com.tordetia.wmholidayapp.OrderInfoActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReseverSuccessActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// The reservation flow needs a signed-in session, stored before each test.
		signIn("zhaoliu", 104, "赵六", "1236");
	}

	@Test
	public void showsTheHoldCountdownAndItsButtonsLeadOn() {
		Intent reserved = OrderInfoActivityTest.reserveSale();
		ActivityController<ReseverSuccessActivity> screen = Robolectric.buildActivity(ReseverSuccessActivity.class, reserved).setup();
		ReseverSuccessActivity a = screen.get();
		assertEquals("甩卖", text(a, R.id.tv_des_title));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_diamon_container)).getChildCount());
		assertEquals("￥2799", text(a, R.id.tv_totlePrice));
		assertEquals("￥1000", text(a, R.id.tv_depositPrice));
		// Waits until the hour is no longer "0", so the countdown has written at least one value.
		Backend.waitFor(() -> !text(a, R.id.tv_hour).equals("0"));
		// A fresh hold shows about twelve hours, 11:59 or 12:0 depending on when the tick lands;
		// minutes are not zero-padded. The message argument shows the actual value on failure.
		assertTrue(text(a, R.id.tv_hour) + ":" + text(a, R.id.tv_min), (text(a, R.id.tv_hour) + ":" + text(a, R.id.tv_min)).matches("11:59|12:0"));

		a.findViewById(R.id.tv_proDetail).performClick();
		View d = dialog(R.id.tv_adultPrice);
		assertEquals("￥2799", text(d, R.id.tv_adultPrice));
		assertEquals("X1", text(d, R.id.tv_adultNum));
		assertEquals("2799", text(d, R.id.tv_totlePrice));
		assertEquals("1000", text(d, R.id.tv_depositPrice));

		a.findViewById(R.id.tv_pay).performClick();
		Intent pay = next(a, OrderPayActivity.class);
		// The defaults -1 and 0 differ, so two missing extras cannot pass as equal.
		assertEquals(reserved.getIntExtra("OrderId", -1), pay.getIntExtra("OrderId", 0));
		assertEquals(1402, pay.getIntExtra("CombproID", 0));
		a.findViewById(R.id.tv_calling).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0000-00000000", call.getDataString());
		a.findViewById(R.id.tv_personCenter).performClick();
		next(a, PersonCenterActivity.class);
		assertTrue(a.isFinishing());
		// Taking the screen through pause, stop and destroy must end the countdown. The thread
		// finishes on its own schedule, so its liveness is polled.
		screen.pause().stop().destroy();
		Backend.waitFor(() -> !ReseverSuccessActivity.runThread.isAlive()); // the countdown stops with the screen
	}
}
