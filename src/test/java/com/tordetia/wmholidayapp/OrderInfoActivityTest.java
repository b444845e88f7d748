/*
 * Drives OrderInfoActivity under Robolectric against the Backend helper, signing in before each
 * test. reply makes a SOAP call through HttpJsonUtils.httpJson and drains the main looper so a
 * Handler catches the parsed bean. The tests use those beans in two ways: to build intent extras
 * the way the choosing screens do, and to read back seat counts and saved orders. open waits until
 * the grid of extra items has a child view for every adapter item. add and row tap buttons whose
 * effect lands asynchronously, so each waits on what the screen shows. Each test then checks
 * totals, taps pay or reserve, and inspects the next intent and the back end's counts.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.tordetia.wmholidayapp.bean.GetCombProRemainNumResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoResponse;
import com.tordetia.wmholidayapp.bean.GetDetailOrderSaleNumListResponse;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;

import java.io.Serializable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookings are made by zhaoliu (an account only these tests use), on departures other tests do not count. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

	@Before
	public void setUp() {
		// Backend.start comes first in every test, so the sign-in and every later call have the
		// back end running.
		Backend.start();
		signIn("zhaoliu", 104, "赵六", "1236");
	}

	/** The reply of a back-end call, read as the app reads it. */
	static <T> T reply(String service, String method, Class<T> cls, Object... kv) {
		// kv holds alternating name/value pairs; an odd length makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last pass.
		SoapObject rpc = new SoapObject("http://service.example/", method);
		for (int i = 0; i < kv.length; i += 2)
			rpc.addProperty((String) kv[i], kv[i + 1]);
		// A one-slot array lets the anonymous Handler write the reply, since it can only capture
		// effectively final locals.
		Object[] got = new Object[1];
		HttpJsonUtils.httpJson(null, rpc, "http://service.example//" + service + ".asmx?wsdl", "http://service.example/" + method,
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message m) {
						got[0] = m.obj;
					}
				}, cls, 1);
		// idle runs the messages already queued on the main looper, so handleMessage has stored
		// the reply before it is read. If nothing was posted by then, got[0] stays null and the
		// cast returns null.
		shadowOf(Looper.getMainLooper()).idle();
		// cls.cast throws ClassCastException if the Handler received an object of another type.
		return cls.cast(got[0]);
	}

	static int seats(String method, int combo) {
		// method selects which remain-count call answers, GetCombProRemainNum for a departure or
		// GetBusiFTicketRemainNum for a free-travel flight; Data is the count.
		return reply("CusOrderService", method, GetCombProRemainNumResponse.class, "cid", combo).Data;
	}

	/** OrderInfoActivity as GroupDateActivity opens it: the chosen departure of GetComboProductInfo. */
	static OrderInfoActivity groupTour(int type, int city, int combo, int diamonNum) {
		Intent it = new Intent();
		// Every departure for the type and start city is fetched, and only the one whose
		// BusiCombPro_ID equals combo becomes "Models". With no match the extra is absent. With
		// duplicates the last match wins, because putExtra overwrites.
		for (Serializable m : reply("ProductService", "GetComboProductInfo", GetComboProductInfoResponse.class, "servicetypeid", type,
				"startcityid", city).Data)
			if (((com.tordetia.wmholidayapp.bean.GetComboProductInfoList) m).BusiCombPro_ID == combo)
				it.putExtra("Models", m);
		// For combo 1502 the title is "线路1502".
		it.putExtra("titleName", "线路" + combo);
		it.putExtra("diamonNum", diamonNum);
		return open(it);
	}

	static OrderInfoActivity open(Intent it) {
		it.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
		OrderInfoActivity a = Robolectric.buildActivity(OrderInfoActivity.class, it).setup().get();
		// The grid's views are laid out after the activity's own loads. Waiting until the child
		// count equals the adapter count lets tests call getChildAt(i) directly. An empty adapter
		// passes as soon as it is set.
		Backend.waitFor(() -> grid(a).getAdapter() != null && grid(a).getChildCount() == grid(a).getAdapter().getCount());
		return a;
	}

	static GridView grid(OrderInfoActivity a) {
		return (GridView) a.findViewById(R.id.mGridView);
	}

	/** Taps a "+" (of the people or of a row) and waits for its seat check. */
	static void add(OrderInfoActivity a, View plus, int id, String count) {
		// The wait ends only when the label shows count, so a tap the seat check does not accept
		// leaves the wait unfinished.
		plus.performClick();
		Backend.waitFor(() -> text(a, id).equals(count));
	}

	/** The showing dialog once it holds the view id. */
	static View dialog(int id) {
		// All three conditions are needed: the latest dialog may be an earlier one, or the
		// progress dialog, until the wanted view appears. The decor view is returned so text() can
		// search the whole window.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static void row(OrderInfoActivity a, int i, int button) {
		// getChildAt needs the row to be laid out, which open's wait has already ensured.
		grid(a).getChildAt(i).findViewById(button).performClick();
	}

	@Test
	public void groupTourAddsPeopleAndExtrasThenPaysNow() {
		OrderInfoActivity a = groupTour(2, 3, 1502, 4);
		// The seat count is read after the screen opens and before any booking, so the later drop
		// of 3 belongs to this order alone.
		int before = seats("GetCombProRemainNum", 1502);
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "2");
		// Two adults and one child; adding the child brings a third grid row, the child-bed
		// surcharge.
		add(a, a.findViewById(R.id.btn_childAdd), R.id.tv_childNum, "1");
		Backend.waitFor(() -> grid(a).getChildCount() == 3);
		assertEquals("儿童占床附加费", text(grid(a).getChildAt(2), R.id.tv_title));
		assertEquals("15697", text(a, R.id.tv_totlePrice));
		assertEquals("6000", text(a, R.id.tv_depositPrice));
		// Row 1's "+" raises the total from 15697 to 15947, adding 250.
		row(a, 1, R.id.btn_Add);
		assertEquals("成人单房差5晚", text(grid(a).getChildAt(0), R.id.tv_title));
		assertEquals("15947", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_toPay).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("订单创建成功!", ShadowToast.getTextOfLatestToast());
		Intent it = next(a, OrderPayActivity.class);
		assertEquals(1502, it.getIntExtra("CombproID", 0));
		// Two adults plus one child take three seats.
		assertEquals(before - 3, seats("GetCombProRemainNum", 1502));
		GetDetailOrderSaleNumListResponse d = reply("CusOrderService", "GetDetailOrderSaleNumList", GetDetailOrderSaleNumListResponse.class,
				"OrderID", it.getIntExtra("OrderId", 0));
		assertEquals("15947", d.Data.TotalAmount);
	}

	/** The sale list's departure 1402 booked for one adult and reserved; the intent it starts (ReseverSuccessActivity). */
	static Intent reserveSale() {
		Intent it = new Intent();
		// The sale list for start city 0 and grade 0 is searched for departure 1402, which goes in
		// as "SaleModels" rather than "Models".
		for (Serializable m : reply("ProductService", "GetDiscountProduct", GetDiscountProductResponse.class, "fromcityid", 0, "gradenum",
				0).Data.DiscountProActivity)
			if (((GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList) m).BusiCombPro_ID == 1402)
				it.putExtra("SaleModels", m);
		it.putExtra("titleName", "甩卖");
		it.putExtra("diamonNum", 3);
		OrderInfoActivity a = open(it);
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		// One adult on the sale departure totals 2799.
		assertEquals("2799", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_reserve).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("预留成功!", ShadowToast.getTextOfLatestToast());
		// The ReseverSuccessActivity intent is returned for the caller to inspect.
		return next(a, ReseverSuccessActivity.class);
	}

	@Test
	public void saleBookingReserves() {
		int before = seats("GetCombProRemainNum", 1402);
		Intent it = reserveSale();
		assertEquals("甩卖", it.getStringExtra("titleName"));
		assertEquals(3, it.getIntExtra("diamonNum", 0));
		// The success screen receives the total and the deposit as int extras, 2799 and 1000.
		assertEquals(2799, it.getIntExtra("AllTempPrice", 0));
		assertEquals(1000, it.getIntExtra("TempDepositPrice", 0));
		assertEquals(1402, it.getIntExtra("CombproID", 0));
		assertEquals(before - 1, seats("GetCombProRemainNum", 1402));
	}

	@Test
	public void freeTravelMakesItsPackageThenPaysNow() {
		Intent it = new Intent();
		int before = 0;
		// The package list is queried with line IDs 22, 33 and 43, the same ones later put as lid,
		// fid and hlid. Flight ticket 522 is chosen, and its remaining ticket count is kept as
		// before.
		for (GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct m : reply("ProductService",
				"GetFreadomTripProductInfo", GetFreadomTripProductInfoResponse.class, "combolineid", 22, "flighttickettourlineid", 33,
				"hotellineid", 43).Data.FreadomTripProductInfos)
			if (m.FlightTicketID == 522) {
				it.putExtra("FreedomModels", m);
				before = m.BusiFTicketRemainNum;
			}
		it.putExtra("titleName", "普吉岛自由行");
		it.putExtra("diamonNum", 0);
		it.putExtra("lid", 22);
		it.putExtra("fid", 33);
		it.putExtra("hlid", 43);
		OrderInfoActivity a = open(it);
		// The single-room row is present before anyone is added.
		assertEquals("成人单房差4晚", text(grid(a).getChildAt(0), R.id.tv_title));
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		// One adult and one baby total 3800.
		add(a, a.findViewById(R.id.btn_babyAdd), R.id.tv_babyNum, "1");
		assertEquals("3800", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_toPay).performClick();
		Backend.waitFor(() -> a.isFinishing());
		int combo = next(a, OrderPayActivity.class).getIntExtra("CombproID", 0);
		// The flight's remaining tickets drop by only 1 for an adult plus a baby. The combo to
		// query comes from the pay screen's CombproID, since the package is created when the
		// screen loads.
		assertEquals(before - 1, seats("GetBusiFTicketRemainNum", combo));
	}

	@Test
	public void fiveDiamondFdBookingTakesBaggageAndTheOddAdultsSingleRoom() {
		// A five-diamond departure, 1302, whose first row is outbound baggage.
		OrderInfoActivity a = groupTour(3, 1, 1302, 5);
		assertEquals("去程-行李费(20KG)", text(grid(a).getChildAt(0), R.id.tv_title));
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		assertEquals("12299", text(a, R.id.tv_totlePrice));
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "2");
		assertEquals("18598", text(a, R.id.tv_totlePrice));
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "3");
		// The third adult leaves one adult without a partner. Together with one baggage unit, this
		// brings the total to 31097.
		row(a, 0, R.id.btn_Add);
		assertEquals("31097", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_reserve).performClick();
		Backend.waitFor(() -> a.isFinishing());
		GetDetailOrderSaleNumListResponse d = reply("CusOrderService", "GetDetailOrderSaleNumList", GetDetailOrderSaleNumListResponse.class,
				"OrderID", next(a, ReseverSuccessActivity.class).getIntExtra("OrderId", 0));
		assertEquals("31097", d.Data.TotalAmount);
		// The saved order records one single room in sale record 1 and one baggage package in
		// record 0.
		assertEquals(1, d.Data.SaleNumRecordInfo.get(1).SingRoomNum);
		assertEquals("1", d.Data.SaleNumRecordInfo.get(0).GetPackageList.get(0).PackageNumCount);
	}

	@Test
	public void productInfoAndPriceBreakdownDialogs() {
		OrderInfoActivity a = groupTour(2, 3, 1502, 4);
		a.findViewById(R.id.tv_proInfo).performClick();
		// Tapping tv_proInfo shows the product dialog: the departure date, the adult price and two
		// flight rows.
		View d = dialog(R.id.tv_date);
		assertEquals("2015-03-02", text(d, R.id.tv_date));
		assertEquals("5699", text(d, R.id.tv_priceAdult));
		assertEquals(2, ((GridView) d.findViewById(R.id.grid_flight)).getAdapter().getCount());
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		// One adult plus one unit of row 0 makes the breakdown show 5699 × 1 and a total of 7199,
		// so the extra adds 1500.
		row(a, 0, R.id.btn_Add);
		a.findViewById(R.id.tv_proDetail).performClick();
		View p = dialog(R.id.tv_adultPrice);
		assertEquals("￥5699", text(p, R.id.tv_adultPrice));
		assertEquals("X1", text(p, R.id.tv_adultNum));
		// The child section is hidden when no child is booked.
		assertEquals(View.GONE, p.findViewById(R.id.ll_childLay).getVisibility());
		assertEquals("7199", text(p, R.id.tv_totlePrice));
		assertEquals(1, ((GridView) p.findViewById(R.id.grid_cost)).getAdapter().getCount());
	}

	@Test
	public void failedLoadsHideTheProgressDialog() {
		Intent it = new Intent();
		// No BusiCombPro_ID filter is applied here, so "Models" ends as the last departure in the
		// list.
		for (Serializable m : reply("ProductService", "GetComboProductInfo", GetComboProductInfoResponse.class, "servicetypeid", 2,
				"startcityid", 3).Data)
			it.putExtra("Models", m);
		it.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
		// The back end goes offline only after the extras were fetched. The finally block turns it
		// back on even if an assertion fails, so the second half and later tests have it.
		Backend.offline();
		try {
			Robolectric.buildActivity(OrderInfoActivity.class, it).setup();
			Backend.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			// Beyond the toast, the progress dialog must not stay up after a failed load.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.online();
		}
		// a free-travel package the back end cannot make (no such hotel): Data 0
		it = new Intent().putExtra("lid", 22).putExtra("fid", 33).putExtra("hlid", 999).putExtra("FreedomModels",
				reply("ProductService", "GetFreadomTripProductInfo", GetFreadomTripProductInfoResponse.class, "combolineid", 22,
						"flighttickettourlineid", 33, "hotellineid", 43).Data.FreadomTripProductInfos.get(0));
		it.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
		Robolectric.buildActivity(OrderInfoActivity.class, it).setup();
		Backend.waitFor(() -> "产品添加失败0".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void productsWithoutAFlightOrWithTwoShowTheirRowsOnce() {
		OrderInfoActivity a = groupTour(1, 2, 1403, 3); // single room and an extra item, no flight
		// Departure 1403 shows exactly its two rows, with no flight row.
		assertEquals(2, grid(a).getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		row(a, 0, R.id.btn_Add);
		// One adult plus one unit of row 0 totals 4399.
		assertEquals("4399", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_reserve).performClick();
		Backend.waitFor(() -> a.isFinishing());
		next(a, ReseverSuccessActivity.class);

		OrderInfoActivity b = groupTour(1, 2, 1405, 3); // two flight tickets and the single room
		long t = System.currentTimeMillis();
		// A condition cannot show that both flight replies have arrived, because the grid already
		// matches after the first. So a fixed second of wall time is waited instead.
		Backend.waitFor(() -> System.currentTimeMillis() > t + 1000); // both flight replies are in
		// After both replies, only the single room is listed: no flight rows, and the room not
		// repeated.
		assertEquals(1, grid(b).getAdapter().getCount());
		assertEquals("成人单房差4晚", text(grid(b).getChildAt(0), R.id.tv_title));
	}

	@Test
	public void bookingWithNoRowsOnTheList() {
		OrderInfoActivity a = groupTour(1, 2, 1404, 3); // its only sub-product, the flight, is not listed
		// open's wait passes at once with an empty adapter. The reservation below then succeeds
		// with no rows selected.
		assertEquals(0, grid(a).getAdapter().getCount());
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		a.findViewById(R.id.tv_reserve).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("预留成功!", ShadowToast.getTextOfLatestToast());
		OrderInfoActivity b = groupTour(1, 2, 1404, 3);
		add(b, b.findViewById(R.id.btn_childAdd), R.id.tv_childNum, "1");
		// On a fresh screen for the same departure, adding a child brings in the child-bed row as
		// row 0.
		assertEquals("儿童占床附加费", text(grid(b).getChildAt(0), R.id.tv_title));
	}
}
