/*
 * Robolectric tests for the order list, its detail screen and the screens they start, all run
 * against the server data in Store. Helpers open the list with the extras the app passes (order
 * type, payment, title) and find rows by their order-number text. They follow the Intent that
 * next() returns into an activity built by hand, because Robolectric records started activities
 * rather than launching them. Some tests edit Store.db() directly under the Store class lock to
 * shape the data. Those that change shared rows restore them in finally.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wmserver.Store;

/** My orders: the list, its filter, the order detail and what it leads to (pay, cancel, flights, notice, change). */
@RunWith(RobolectricTestRunner.class)
public class AllOrderActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		signIn("zhangsan", 101, "张三", "136");
	}

	/**
	 * Waits for the adapter because the first page arrives later, from a request. The controller
	 * is returned so tests can drive the lifecycle afterwards.
	 */
	static ActivityController<AllOrderActivity> list(int type, int payment, String name) {
		Intent it = new Intent().putExtra("ordertypeid", type).putExtra("paymentid", payment).putExtra("typeName", name);
		ActivityController<AllOrderActivity> c = Robolectric.buildActivity(AllOrderActivity.class, it).setup();
		Backend.waitFor(() -> adapter(c.get()) != null);
		return c;
	}

	static ListAdapter adapter(AllOrderActivity a) {
		return ((ListView) a.findViewById(R.id.mListView)).getAdapter();
	}

	/** The list's order rows (header and footer left out). */
	static List<View> rows(AllOrderActivity a) {
		ListView l = (ListView) a.findViewById(R.id.mListView);
		List<View> r = new ArrayList<View>();
		// Header and footer counts are read from the list, so the range covers only order rows.
		for (int k = l.getHeaderViewsCount(); k < l.getCount() - l.getFooterViewsCount(); k++)
			r.add(l.getAdapter().getView(k, null, l));
		return r;
	}

	static View row(AllOrderActivity a, int order) {
		// Matches the whole label, so a prefix of another number never matches. Returns null when
		// the order isn't on the loaded rows.
		for (View v : rows(a))
			if (text(v, R.id.tv_orderId).equals("订单编号：" + order))
				return v;
		return null;
	}

	/** The detail screen as the row's "订单详情" opens it. */
	static AllOrderDetailActivity detail(int order) {
		AllOrderActivity a = list(0, 0, "所有订单").get();
		// The click only records an Intent, and the detail activity is then built from it by hand.
		row(a, order).findViewById(R.id.tv_orderDetial).performClick();
		AllOrderDetailActivity d = Robolectric.buildActivity(AllOrderDetailActivity.class, next(a, AllOrderDetailActivity.class))
				.setup().get();
		// The order id text appears only once the detail request has returned.
		Backend.waitFor(() -> text(d, R.id.tv_orderId).equals(order + ""));
		return d;
	}

	@Test
	public void listsMyOrdersAndTheTeamTab() {
		AllOrderActivity a = list(0, 0, "所有订单").get();
		assertEquals("所有订单", text(a, R.id.tv_choiseOrder));
		assertTrue(a.findViewById(R.id.tv_person).isSelected());
		View r = row(a, 5002);
		assertEquals("预留", text(r, R.id.tv_orderType));
		assertEquals("未付款", text(r, R.id.tv_typePay));
		assertEquals("人数：2", text(r, R.id.tv_maxNum));
		assertEquals("出团日期：2015-01-17", text(r, R.id.tv_tourDate));
		assertEquals("下单人：张三", text(r, R.id.tv_orderPerson));
		// Order 5001 is fully paid in the data, so its pay button is hidden.
		assertEquals(View.GONE, row(a, 5001).findViewById(R.id.tv_goPay).getVisibility());
		int mine = rows(a).size();
		a.findViewById(R.id.tv_all).performClick();
		assertTrue(a.findViewById(R.id.tv_all).isSelected());
		assertFalse(a.findViewById(R.id.tv_person).isSelected());
		// The team tab is expected to show as many rows as the personal tab for this user.
		Backend.waitFor(() -> rows(a).size() == mine);
	}

	@Test
	public void pagesTenAtATime() {
		// User 102 gets 11 copies of an existing order: a full page of 10 and one row for the
		// second page.
		synchronized (Store.class) {
			JsonArray orders = Store.db().getAsJsonArray("orders");
			for (int k = 0; k < 11; k++) {
				// deepCopy leaves the source order unchanged, and only its ids and owner are
				// overwritten.
				JsonObject o = orders.get(1).getAsJsonObject().deepCopy();
				o.addProperty("OrderID", 5900 + k);
				o.addProperty("LoginID", 102);
				o.addProperty("CusACInfo_ID", 202);
				orders.add(o);
			}
		}
		signIn("lisi", 102, "李四", "1");
		AllOrderActivity a = list(0, 0, "所有订单").get();
		assertEquals(10, rows(a).size());
		// A load-more that fails keeps the page shown and can be tapped again.
		Backend.offline();
		try {
			((View) a.findViewById(R.id.load_more).getParent()).performClick();
			Backend.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.online();
		}
		assertEquals(10, rows(a).size());
		((View) a.findViewById(R.id.load_more).getParent()).performClick();
		Backend.waitFor(() -> rows(a).size() == 11);
		// The first copy, 5900, heads the second page.
		assertEquals("订单编号：5900", text(rows(a).get(10), R.id.tv_orderId));
	}

	@Test
	public void filtersByStatusWithCounts() {
		AllOrderActivity a = list(0, 0, "所有订单").get();
		// The click is tried again on each pass of the wait until a popup window has been
		// recorded.
		Backend.waitFor(() -> {
			a.findViewById(R.id.tv_choiseOrder).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		View reserved = l.getAdapter().getView(1, null, l);
		assertEquals("预留订单", text(reserved, R.id.groupItem));
		// The count beside 预留订单 must equal the reserved rows counted on the unfiltered list.
		assertEquals("(" + rows(a).stream().filter(v -> text(v, R.id.tv_orderType).equals("预留")).count() + ")",
				text(reserved, R.id.tv_groupNum));
		// Position and id 1 pick the reserved entry, the second in the popup list.
		l.performItemClick(reserved, 1, 1);
		assertEquals("预留订单", text(a, R.id.tv_choiseOrder));
		// Done once every row is reserved and order 5001, which is 正式, has gone from the list.
		Backend.waitFor(() -> rows(a).stream().allMatch(v -> text(v, R.id.tv_orderType).equals("预留")) && row(a, 5001) == null);
	}

	@Test
	public void showsTheOrderDetail() {
		AllOrderDetailActivity d = detail(5001);
		assertEquals("正式", text(d, R.id.tv_orderStatue));
		assertEquals("2014-12-20 10:12:36", text(d, R.id.tv_placeOrderTime));
		assertEquals("TH-HK-150110-CX", text(d, R.id.tv_tourCode));
		assertEquals("2", text(d, R.id.tv_personNum));
		assertEquals("9848", text(d, R.id.tv_payTotal));
		assertEquals("已付全款：", text(d, R.id.tv_payFlag));
		assertEquals("X2", text(d, R.id.tv_adultNum));
		assertEquals(View.GONE, d.findViewById(R.id.tv_goPay).getVisibility());
	}

	@Test
	public void paysFromTheRowOrTheDetail() {
		AllOrderActivity a = list(0, 0, "所有订单").get();
		row(a, 5002).findViewById(R.id.tv_goPay).performClick();
		Intent it = next(a, OrderPayActivity.class);
		assertEquals(5002, it.getIntExtra("OrderId", 0));
		assertEquals(1201, it.getIntExtra("CombproID", 0));
		AllOrderDetailActivity d = detail(5002);
		d.findViewById(R.id.tv_goPay).performClick();
		// Unlike the row's Intent, this one is also checked for FlagType 1.
		it = next(d, OrderPayActivity.class);
		assertEquals(5002, it.getIntExtra("OrderId", 0));
		assertEquals(1201, it.getIntExtra("CombproID", 0));
		assertEquals(1, it.getIntExtra("FlagType", 0));
	}

	@Test
	public void aFailedRefreshKeepsTheOrderShown() {
		AllOrderActivity a = list(0, 0, "所有订单").get();
		row(a, 5002).findViewById(R.id.tv_orderDetial).performClick();
		ActivityController<AllOrderDetailActivity> c = Robolectric.buildActivity(AllOrderDetailActivity.class,
				next(a, AllOrderDetailActivity.class)).setup();
		AllOrderDetailActivity d = c.get();
		Backend.waitFor(() -> text(d, R.id.tv_orderId).equals("5002"));
		// The flag is saved before the restart so that resuming asks for the order again, and that
		// request fails while offline.
		SPUtils.saveString(d, "isRefrshOrder", "yes");
		Backend.offline();
		try {
			// Walks the lifecycle back to resumed, as when the user returns to the screen.
			c.pause().stop().restart().start().resume();
			Backend.waitFor(() -> d.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.online();
		}
		// The pay button still carries order 5002 after the failed reload.
		d.findViewById(R.id.tv_goPay).performClick();
		assertEquals(5002, next(d, OrderPayActivity.class).getIntExtra("OrderId", 0));
	}

	@Test
	public void cancelsAfterConfirming() {
		ActivityController<AllOrderActivity> c = list(0, 0, "所有订单");
		row(c.get(), 5003).findViewById(R.id.tv_orderDetial).performClick();
		AllOrderDetailActivity d = Robolectric.buildActivity(AllOrderDetailActivity.class, next(c.get(), AllOrderDetailActivity.class))
				.setup().get();
		Backend.waitFor(() -> text(d, R.id.tv_orderId).equals("5003"));
		d.findViewById(R.id.tv_cancelOrder).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消订单？", shadowOf(ask).getMessage().toString());
		// Confirming sends the cancel, and the detail screen finishes once it succeeds.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(d::isFinishing);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// Resuming the list reloads it, so row 5003 shows the cancelled state.
		c.pause().stop().restart().start().resume();
		Backend.waitFor(() -> text(row(c.get(), 5003), R.id.tv_orderType).equals("取消订单"));
	}

	@Test
	public void showsTheOrdersFlights() {
		AllOrderDetailActivity d = detail(5001);
		d.findViewById(R.id.tv_flightInfo).performClick();
		// Waits for a dialog that holds the flight grid, not just any dialog.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.grid_flight) != null);
		GridView g = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_flight);
		View leg = g.getAdapter().getView(0, null, g);
		assertEquals("第1天：", text(leg, R.id.tv_dauNum));
		assertTrue(text(leg, R.id.tv_flight).startsWith("国泰航空"));
	}

	@Test
	public void opensTheTourNoticeOrSaysWhyNot() {
		AllOrderDetailActivity d = detail(5002);
		d.findViewById(R.id.tv_notice).performClick();
		// Order 5002 is unpaid, so the notice is refused with a toast. Paid order 5001 starts
		// TourNoticeActivity instead.
		Backend.waitFor(() -> "未完成支付,请尽快支付尾款以免耽误旅客出行!".equals(ShadowToast.getTextOfLatestToast()));
		AllOrderDetailActivity paid = detail(5001);
		paid.findViewById(R.id.tv_notice).performClick();
		Backend.waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
		Intent it = next(paid, TourNoticeActivity.class);
		TourNoticeActivity n = Robolectric.buildActivity(TourNoticeActivity.class, it).setup().get();
		assertEquals("集合地点：香港国际机场一号客运大楼K柜台", text(n, R.id.tv_setPlace));
		assertTrue(text(n, R.id.tv_titleName).length() > 0);
	}

	/** Sets or clears RoomIncluded (a selectable single room) in the extras of the given line. */
	static void roomIncluded(int line, boolean on) {
		// Holds the Store lock so the server thread never reads the extras halfway through a
		// change. Only entries that have a Line field are compared.
		synchronized (Store.class) {
			for (JsonElement e : Store.db().getAsJsonArray("extras"))
				if (e.getAsJsonObject().has("Line") && e.getAsJsonObject().get("Line").getAsInt() == line)
					if (on)
						e.getAsJsonObject().addProperty("RoomIncluded", 1);
					else
						e.getAsJsonObject().remove("RoomIncluded");
		}
	}

	@Test
	public void aSelectableSingleRoomIsListedOnce() {
		// Reset in finally, because the change lives in store data shared with other tests.
		roomIncluded(12, true);
		try {
			Intent it = new Intent().putExtra("OrderId", 5004).putExtra("CombproID", 1203);
			ChangeOrderActivity ch = Robolectric.buildActivity(ChangeOrderActivity.class, it).setup().get();
			GridView grid = ch.findViewById(R.id.mGridView);
			Backend.waitFor(() -> grid.getAdapter() != null);
			assertEquals(2, grid.getAdapter().getCount());
			// list_send is a static field, so it holds what the last built ChangeOrderActivity
			// collected. Exactly one of its entries may have SubProTypeID "3".
			assertEquals(1, ChangeOrderActivity.list_send.stream().filter(s -> s.SubProTypeID.equals("3")).count());
		} finally {
			roomIncluded(12, false);
		}
	}

	@Test
	public void anOrderWithoutAFlightAfterAnFdOrderSendsEachRow() {
		Intent fd = new Intent().putExtra("OrderId", 5005).putExtra("CombproID", 1301);
		// The FD order is opened first so its rows are in the static list_send before the second
		// screen builds its own.
		ChangeOrderActivity first = Robolectric.buildActivity(ChangeOrderActivity.class, fd).setup().get();
		Backend.waitFor(() -> ((GridView) first.findViewById(R.id.mGridView)).getAdapter() != null);
		// Books a new group tour through the booking screen, and its reservation Intent is reused
		// for the change screen.
		OrderInfoActivity b = OrderInfoActivityTest.groupTour(1, 2, 1403, 3); // single room and an extra item, no flight
		OrderInfoActivityTest.add(b, b.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		b.findViewById(R.id.tv_reserve).performClick();
		Backend.waitFor(b::isFinishing);
		Intent it = next(b, ReseverSuccessActivity.class);
		// Points the success screen's Intent at ChangeOrderActivity and keeps its extras.
		it.setClass(RuntimeEnvironment.getApplication(), ChangeOrderActivity.class);
		ChangeOrderActivity ch = Robolectric.buildActivity(ChangeOrderActivity.class, it).setup().get();
		Backend.waitFor(() -> ((GridView) ch.findViewById(R.id.mGridView)).getAdapter() != null);
		// Two entries only, with none left over from the FD order opened first.
		assertEquals(2, ChangeOrderActivity.list_send.size());
	}

	@Test
	public void changesAnOrderThenSavesOrPays() {
		AllOrderDetailActivity d = detail(5004);
		d.findViewById(R.id.tv_changeOrder).performClick();
		Intent it = next(d, ChangeOrderActivity.class);
		ChangeOrderActivity ch = Robolectric.buildActivity(ChangeOrderActivity.class, it).setup().get();
		Backend.waitFor(() -> ((GridView) ch.findViewById(R.id.mGridView)).getAdapter() != null);
		// The total is 6199 for one adult, and adding a second adult doubles it to 12398.
		assertEquals("6199", text(ch, R.id.tv_totlePrice));
		ch.findViewById(R.id.btn_adultAdd).performClick();
		Backend.waitFor(() -> text(ch, R.id.tv_adultNum).equals("2"));
		assertEquals("12398", text(ch, R.id.tv_totlePrice));
		ch.findViewById(R.id.tv_proInfo).performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_citys) != null);
		ch.findViewById(R.id.tv_proDetail).performClick();
		// The detail dialog shows the same recalculated total.
		assertEquals("12398", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_totlePrice));
		ch.findViewById(R.id.tv_sureChange).performClick();
		Backend.waitFor(ch::isFinishing);
		assertEquals("修改订单成功!", ShadowToast.getTextOfLatestToast());
		// A fresh detail screen shows the saved change.
		assertEquals("2", text(detail(5004), R.id.tv_personNum));
		// Reopened with the same Intent, so the order now has the two adults saved above.
		ChangeOrderActivity pay = Robolectric.buildActivity(ChangeOrderActivity.class, it).setup().get();
		GridView grid = pay.findViewById(R.id.mGridView);
		Backend.waitFor(() -> grid.getAdapter() != null);
		pay.findViewById(R.id.btn_childAdd).performClick();
		// Waits until the grid has a laid-out child for every adapter item, so the last child is
		// the last item.
		Backend.waitFor(() -> text(pay, R.id.tv_childNum).equals("1") && grid.getChildCount() == grid.getAdapter().getCount());
		View bed = grid.getChildAt(grid.getChildCount() - 1);
		assertEquals("儿童占床附加费", text(bed, R.id.tv_title));
		assertTrue(bed.findViewById(R.id.btn_Add).isEnabled());
		pay.findViewById(R.id.tv_goPay).performClick();
		Backend.waitFor(pay::isFinishing);
		it = next(pay, OrderPayActivity.class);
		assertEquals(5004, it.getIntExtra("OrderId", 0));
		assertEquals(1203, it.getIntExtra("CombproID", 0));
	}
}
