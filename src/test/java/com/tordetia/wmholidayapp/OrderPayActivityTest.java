/*
 * Books departure 1401 through OrderInfoActivity and drives the OrderPayActivity the booking
 * starts, checking how balance, points, coupons and the pay task split the amount due. bookAndOpen
 * builds the pay screen from the booking's intent and switches it to full payment. It keeps the
 * screen's controller in a static so a test can take the screen through destroy.
 * PayTask.setPaidForTest decides whether a pay attempt succeeds. Outcomes are checked in the order
 * list through AllOrderActivityTest helpers, and in GetVirtual and GetCashData replies.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static com.tordetia.wmholidayapp.OrderInfoActivityTest.add;
import static com.tordetia.wmholidayapp.OrderInfoActivityTest.dialog;
import static com.tordetia.wmholidayapp.OrderInfoActivityTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tordetia.wmholidayapp.bean.GetCashDataResponse;
import com.tordetia.wmholidayapp.bean.GetVirtualResponse;
import com.tordetia.wmholidayapp.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** zhaoliu (power 2: balance, points and coupons) books departure 1401 and pays on the screen the booking opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	@Before
	public void setUp() {
		// Backend is started before signing in, as in the other test classes.
		Backend.start();
		signIn("zhaoliu", 104, "赵六", "1236");
		// The coupons chosen on a pay screen stay in a static for the process; each test starts as a fresh one.
		DialogUtils.couponStrs = null;
	}

	/**
	 * Each bookAndOpen call overwrites this, so only the latest pay screen can be destroyed
	 * through it.
	 */
	private static ActivityController<OrderPayActivity> screen;

	/** Books adults on 1401 with "pay now" and opens OrderPayActivity as the booking does, loaded through GetVirtual. */
	private static OrderPayActivity bookAndOpen(int adults) {
		OrderInfoActivity o = OrderInfoActivityTest.groupTour(1, 2, 1401, 3);
		// Adults are added one tap at a time, each waiting for the label to read 1, 2, and so on.
		for (int i = 1; i <= adults; i++)
			add(o, o.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, i + "");
		o.findViewById(R.id.tv_toPay).performClick();
		Backend.waitFor(() -> o.isFinishing());
		screen = Robolectric.buildActivity(OrderPayActivity.class, next(o, OrderPayActivity.class)).setup();
		OrderPayActivity a = screen.get();
		// The balance box turning checked is the sign that the screen's account data has loaded.
		Backend.waitFor(() -> ((CheckBox) a.findViewById(R.id.cb_chargePay)).isChecked());
		assertEquals("曼谷芭提雅5日游", text(a, R.id.tv_des_title));
		// The total is 3599 per adult; for two adults that is 7198.
		assertEquals(3599 * adults + "", text(a, R.id.tv_totlePrice));
		assertEquals("定金支付", text(a, R.id.tv_payType1));
		// Tapping tv_yes switches from deposit to full payment, so the second pay label shows the
		// whole total.
		a.findViewById(R.id.tv_yes).performClick();
		assertEquals("(付款:" + 3599 * adults + ")", text(a, R.id.tv_payType2));
		return a;
	}

	@Test
	public void payServiceAnswersUnpaidThenPaid() {
		OrderPayActivity a = bookAndOpen(1);
		// Unchecking the balance leaves the full 3599 due.
		a.findViewById(R.id.cb_chargePay).performClick();
		assertEquals("3599", text(a, R.id.tv_mustPrice));
		a.findViewById(R.id.tv_proDetail).performClick();
		View d = dialog(R.id.tv_adultPrice);
		assertEquals("X1", text(d, R.id.tv_adultNum));
		assertEquals("3599", text(d, R.id.tv_totlePrice));
		assertEquals("1000", text(d, R.id.tv_depositPrice));

		a.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment leaves the screen open, so the same screen can pay again.
		assertFalse(a.isFinishing());
		PayTask.setPaidForTest(true);
		a.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Intent it = next(a, AllOrderActivity.class);
		assertEquals("所有订单", it.getStringExtra("typeName"));
		assertEquals(0, it.getIntExtra("ordertypeid", -1));
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, it).setup().get();
		Backend.waitFor(() -> AllOrderActivityTest.adapter(orders) != null);
		// The new order is found in the list by the pay screen's OrderId.
		View row = AllOrderActivityTest.row(orders, a.OrderId);
		assertEquals("正式", text(row, R.id.tv_orderType));
		assertEquals("完成付款", text(row, R.id.tv_typePay));
		screen.pause().stop().destroy();
		// runThread is static, so its end is observable after the screen is destroyed.
		Backend.waitFor(() -> !OrderPayActivity.runThread.isAlive()); // the countdown stops with the screen
	}

	@Test
	public void balancePointsAndCouponsCoverTheOrder() {
		OrderPayActivity a = bookAndOpen(2);
		// With the balance applied, 198 of 7198 is still due.
		assertEquals("198", text(a, R.id.tv_mustPrice));
		a.findViewById(R.id.tv_choiseCoupon).performClick();
		View d = dialog(R.id.grid_cash);
		ListView list = (ListView) d.findViewById(R.id.grid_cash);
		// The first coupon page holds five coupons, the second two.
		Backend.waitFor(() -> list.getChildCount() == 5);
		assertEquals("第1页", text(d, R.id.tv_count));
		d.findViewById(R.id.tv_down).performClick();
		Backend.waitFor(() -> text(d, R.id.tv_count).equals("第2页") && list.getChildCount() == 2);
		// The second coupon on page 2 is chosen.
		list.performItemClick(list.getChildAt(1), 1, 0);
		d.findViewById(R.id.tv_down).performClick();
		// A page past the last shows a toast and stays put.
		assertEquals("这已经是最后一页了", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.tv_up).performClick();
		Backend.waitFor(() -> text(d, R.id.tv_count).equals("第1页") && list.getChildCount() == 5);
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 0);
		// With two adults, a third coupon is refused: the two already chosen fill the limit.
		assertEquals("优惠券数不能超过总人数", ShadowToast.getTextOfLatestToast());
		// The two chosen coupons are worth 200 in all.
		assertEquals("200", text(a, R.id.tv_cashPrice));
		((EditText) a.findViewById(R.id.edit_integaral)).setText("100");
		// Entering 100 points brings the amount due to 0.
		assertEquals("0", text(a, R.id.tv_mustPrice));

		a.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		next(a, AllOrderActivity.class);
		GetVirtualResponse v = reply("OnlinePayService", "GetVirtual", GetVirtualResponse.class, "CustomID", "204");
		// After paying, the account holds a balance of 102.0 and no points.
		assertEquals(102.0, v.Data.CPVAccount_Amount, 0);
		assertEquals(0, v.Data.CPVAccount_Integral);
		assertEquals(5, reply("OnlinePayService", "GetCashData", GetCashDataResponse.class, "VccountID", 104, "startIndex", 1, "endIndex",
				5, "OrderID", 0).Data.Count);

		// A second pay screen, its points field empty, pays without the first one's points: the balance left, Alipay the rest.
		OrderPayActivity second = bookAndOpen(1);
		PayTask.setPaidForTest(true);
		second.findViewById(R.id.tv_pay).performClick();
		Backend.waitFor(() -> second.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, next(second, AllOrderActivity.class)).setup().get();
		Backend.waitFor(() -> AllOrderActivityTest.adapter(orders) != null);
		assertEquals("完成付款", text(AllOrderActivityTest.row(orders, second.OrderId), R.id.tv_typePay));
		// The second payment used up the remaining balance.
		assertEquals(0.0, reply("OnlinePayService", "GetVirtual", GetVirtualResponse.class, "CustomID", "204").Data.CPVAccount_Amount, 0);
	}
}
