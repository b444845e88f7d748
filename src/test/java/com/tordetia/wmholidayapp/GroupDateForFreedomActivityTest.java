package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.GroupDateActivityTest.tapDay;
import static com.tordetia.wmholidayapp.GroupDateActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.Calendar;

import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDateForFreedomActivityTest {
	private GroupDateForFreedomActivity a;
	/**
	 * The decor view of whichever screen choose should act on. The last test reassigns it together
	 * with a.
	 */
	private View root;

	/** Opens the city or hotel dialog and taps the cell with this name. */
	private void choose(int opener, String name) {
		// The picker dialog is the latest dialog once its opener is clicked.
		root.findViewById(opener).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_freedom);
		// Cells are built from the adapter rather than read from laid-out children, so off-screen
		// entries are reachable. Every cell whose text equals name is clicked. If none matches,
		// the wait below never holds.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (text(cell, R.id.tv_dialog).equals(name))
				cell.performClick();
		}
		// The label to check follows the opener: tv_city for ll_citys, tv_hotel otherwise. The
		// dialog must also have closed before the next step.
		Backend.waitFor(() -> text(root, opener == R.id.ll_citys ? R.id.tv_city : R.id.tv_hotel).equals(name)
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	@Before
	public void setUp() {
		Backend.start();
		// as a cell of the free-travel list dialog hands them on (line 21)
		Intent start = new Intent().putExtra("combolineid", 21).putExtra("FlightTicketTourLineID", 0)
				.putExtra("titleName", "曼谷自由行");
		a = Robolectric.buildActivity(GroupDateForFreedomActivity.class, start).setup().get();
		root = a.getWindow().getDecorView();
		// The condition bar becoming visible marks the end of the first load.
		Backend.waitFor(() -> root.findViewById(R.id.ll_conditionLay).getVisibility() == View.VISIBLE);
		assertEquals("2015年1月", text(root, R.id.calendarCenter));
		choose(R.id.ll_citys, "香港");
		choose(R.id.ll_hotel, "曼谷半岛酒店3晚");
		tapDay(root.findViewById(R.id.calendar), 3, 2); // Tuesday 2015-01-20
	}

	@Test
	public void packageOfCityHotelAndDayIsBooked() {
		GridView rows = root.findViewById(R.id.subList);
		Backend.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("01-20", text(rows.getChildAt(0), R.id.tv_date));
		assertEquals("3600", text(rows.getChildAt(0), R.id.tv_price)); // ticket 2100 + hotel 1500
		// The old adapter is kept so the wait can tell that refresh actually replaced the list.
		// Checking only the child count would pass at once on the old list.
		ListAdapter before = rows.getAdapter();
		root.findViewById(R.id.ll_refersh).performClick();
		Backend.waitFor(() -> rows.getAdapter() != before && rows.getChildCount() == 1);
		// The row must be selected before ll_speed books it.
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		// An empty token sends the user to LoginActivity instead of the order.
		SPUtils.saveString(a, "tk", "");
		root.findViewById(R.id.ll_speed).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		SPUtils.saveString(a, "tk", "zhangsan");
		root.findViewById(R.id.ll_speed).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), it.getComponent().getClassName());
		// The order intent carries the product plus three ids: lid is the line, fid and hlid come
		// from the start city and hotel chosen in setUp.
		assertEquals(511, ((FreadomTripProduct) it.getSerializableExtra("FreedomModels")).FlightTicketID);
		assertEquals(21, it.getIntExtra("lid", 0));
		assertEquals(32, it.getIntExtra("fid", 0));
		assertEquals(42, it.getIntExtra("hlid", 0));
		assertEquals("曼谷自由行", it.getStringExtra("titleName"));

		// A second line books its own hotel, not the one chosen on the first.
		Intent phuket = new Intent().putExtra("combolineid", 22).putExtra("titleName", "普吉岛自由行");
		GroupDateForFreedomActivity b = Robolectric.buildActivity(GroupDateForFreedomActivity.class, phuket).setup().get();
		View top = b.getWindow().getDecorView();
		Backend.waitFor(() -> top.findViewById(R.id.ll_conditionLay).getVisibility() == View.VISIBLE);
		tapDay(top.findViewById(R.id.calendar), 4, 3); // Wednesday 2015-01-28
		GridView day = top.findViewById(R.id.subList);
		Backend.waitFor(() -> day.getChildCount() == 1);
		day.performItemClick(day.getChildAt(0), 0, 0);
		top.findViewById(R.id.ll_speed).performClick();
		assertEquals(43, shadowOf(b).getNextStartedActivity().getIntExtra("hlid", 0));
	}

	@Test
	public void packageDetailShowsRouteAndFlights() {
		GridView copy = root.findViewById(R.id.copyList);
		Backend.waitFor(() -> copy.getChildCount() == 1);
		copy.getChildAt(0).findViewById(R.id.rel_copy_info).performClick();
		View v = GroupDateActivityTest.waitForDialogWith(R.id.grid_flight).getWindow().getDecorView();
		assertEquals("2015-01-20", text(v, R.id.tv_date));
		assertEquals("香港-曼谷往返", text(v, R.id.tv_citys));
		// ll_freedomLay1 stays hidden in this dialog.
		assertEquals(View.GONE, v.findViewById(R.id.ll_freedomLay1).getVisibility());
		GridView flights = v.findViewById(R.id.grid_flight);
		assertEquals("第1天：", text(flights.getAdapter().getView(0, null, flights), R.id.tv_dauNum));
	}

	@Test
	public void failedLoadHidesTheSpinnerAndALineOpensAtItsFirstPackage() {
		// line 23 (清迈自由行): 深圳 has a package on 2015-03-05, 香港 none
		Intent start = new Intent().putExtra("combolineid", 23).putExtra("FlightTicketTourLineID", 0)
				.putExtra("titleName", "清迈自由行");
		Backend.offline();
		try {
			// a and root are reassigned so choose works on this new screen rather than the one
			// from setUp.
			a = Robolectric.buildActivity(GroupDateForFreedomActivity.class, start).setup().get();
			root = a.getWindow().getDecorView();
			Backend.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Backend.online();
			root.findViewById(R.id.ll_refersh).performClick();
			Backend.waitFor(() -> root.findViewById(R.id.ll_conditionLay).getVisibility() == View.VISIBLE);
			assertEquals("2015年3月", text(root, R.id.calendarCenter));
			choose(R.id.ll_citys, "香港");
			// Choosing a city with no packages moves the calendar to the current month.
			// Calendar.MONTH is zero-based, hence the +1, so MONTH 2 reads as 3月.
			Calendar now = Calendar.getInstance();
			assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(root, R.id.calendarCenter));
		} finally {
			Backend.online();
		}
	}
}
