/*
 * Runs a top-up on RechargeActivity as an account with no balance. An empty amount is rejected
 * with a toast, and an unpaid payment gives a failure toast. After PayTask.setPaidForTest(true),
 * the top-up succeeds: it sets the isRefrshBalance flag, opens RechargeSuccessActivity with the
 * amount and finishes the screen. The amount is then read back through the person-center balance
 * and the recharge records list. The second test builds RechargeSuccessActivity directly from an
 * intent that carries price.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// lisi (balance 0, no recharges yet): a top-up changes no account that other tests read
		signIn("lisi", 102, "李四", "136");
	}

	@Test
	public void topUpFailsUnpaidAndSucceedsWhenPaid() {
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		a.findViewById(R.id.tv_recharge).performClick();
		// The empty-amount check needs no back-end call, so the toast is read at once without
		// waiting.
		assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.tv_rechargePrice)).setText("200");
		a.findViewById(R.id.tv_recharge).performClick();
		// With an amount set but the pay stub not marked paid, the attempt ends in the failure
		// toast.
		Backend.waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setPaidForTest(true);
		a.findViewById(R.id.tv_recharge).performClick();
		Backend.waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		// The flag reads "yes" after success; the "" default stands for an absent flag.
		assertEquals("yes", SPUtils.getString(a, "isRefrshBalance", ""));
		assertEquals(200, next(a, RechargeSuccessActivity.class).getIntExtra("price", 0));
		assertTrue(a.isFinishing());
		PersonCenterActivity p = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// A freshly built person-center screen reloads the account, so 0 plus 200 shows as "200".
		Backend.waitFor(() -> text(p, R.id.tv_balanceNum).equals("200"));
		RechargeRecordsActivity r = Robolectric.buildActivity(RechargeRecordsActivity.class).setup().get();
		ListView l = r.findViewById(R.id.mListView);
		// Records load asynchronously. The wait needs an adapter with three rows before getView is
		// called, and the row at index 1 holds the new amount.
		Backend.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		assertEquals("200", text(l.getAdapter().getView(1, null, l), R.id.tv_price));
	}

	@Test
	public void successScreenShowsAmountAndItsButtonsWork() {
		// price is an int extra, read back by the screen into its description text.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RechargeSuccessActivity.class).putExtra("price", 200);
		RechargeSuccessActivity s = Robolectric.buildActivity(RechargeSuccessActivity.class, in).setup().get();
		assertEquals("您已成功充值200元人民币。", text(s, R.id.tv_rechargeDes));
		s.findViewById(R.id.tv_calling).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(s).getNextStartedActivity().getAction());
		s.findViewById(R.id.tv_check).performClick();
		next(s, RechargeRecordsActivity.class);
		// The check button opens the records list and finishes the success screen.
		assertTrue(s.isFinishing());
	}
}
