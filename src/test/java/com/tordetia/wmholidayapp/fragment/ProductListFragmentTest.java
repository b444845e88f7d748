/*
 * Exercises ProductListFragment inside MainActivity against the fake back end. A home tile opens
 * the grade list or the sale list, and the tests read the rendered rows, open filter dialogs, tap
 * rows and the booking button, and check the intents that follow. setUp builds a new MainActivity
 * per test and waits until the home tiles have listeners, and open and titles wait for rows, so
 * the asynchronous loads finish before any assertion. The sale tests read
 * ProductListFragment.list_sale, the static list behind the sale rows, to know what the first row
 * shows. One test alternates offline and online reloads and destroys the activity while a reply is
 * pending.
 */
package com.tordetia.wmholidayapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordetia.wmholidayapp.Backend;
import com.tordetia.wmholidayapp.MainActivity;
import com.tordetia.wmholidayapp.OrderInfoActivity;
import com.tordetia.wmholidayapp.ProductDetailActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {
	/**
	 * Kept so a test can destroy the activity while a request is still in flight.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		Backend.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// the home tiles (in the content frame, apart from the left menu's) answer once the home screen has loaded
		Backend.waitFor(() -> activity.findViewById(R.id.content).findViewById(R.id.rel_sale).hasOnClickListeners());
	}

	/** Taps a home tile and waits for the product or sale list it opens. */
	private ListView open(int tile) {
		// Searches the content frame for the same reason as setUp does.
		activity.findViewById(R.id.content).findViewById(tile).performClick();
		// mlv is absent until the list is shown, and empty until its rows are laid out, so the
		// wait needs both.
		Backend.waitFor(() -> {
			ListView mlv = activity.findViewById(R.id.mlv);
			return mlv != null && mlv.getChildCount() > 0;
		});
		return activity.findViewById(R.id.mlv);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks a cell of the open filter dialog by its text. */
	private void choose(String name) {
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.mGridView);
		// Cells are built with getView rather than read from the grid's children, so matching does
		// not depend on layout. Every cell whose text matches is clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (text(cell, R.id.tv_dialog).equals(name))
				cell.performClick();
		}
	}

	private String titles(ListView mlv) {
		// Only laid-out children are read, so the result lists the visible rows in order, each
		// followed by ';'.
		Backend.waitFor(() -> mlv.getChildCount() > 0 && mlv.getAdapter().getCount() > 0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < mlv.getChildCount(); i++)
			s.append(text(mlv.getChildAt(i), R.id.tv_title)).append(';');
		return s.toString();
	}

	@Test
	public void gradeTileListsLinesAndRowOpensDetail() {
		ListView mlv = open(R.id.rel_three);
		// The top bar reflects the tapped tile's grade and the default city filter.
		assertEquals("三钻", text(activity.findViewById(R.id.ll_topLay), R.id.tv_diamon));
		assertEquals("全部", text(activity.findViewById(R.id.ll_topLay), R.id.tv_city));
		assertEquals("曼谷芭提雅6日游;曼谷芭提雅5日游;", titles(mlv));
		// The first row joins its departure dates with 、 after the label.
		assertEquals("出发时间：01-10、01-24、03-07", text(mlv.getChildAt(0), R.id.tv_actionDate));
		mlv.performItemClick(mlv.getChildAt(1), 1, 0);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(14, it.getIntExtra("lineId", 0));
		assertEquals(1, it.getIntExtra("serviceTypeId", 0));
		assertEquals(2, it.getIntExtra("cityId", 0));
	}

	@Test
	public void rowTappedDuringAReloadOpensItsLineAndALateReplyIsDropped() {
		ListView mlv = open(R.id.rel_three);
		// The first reload runs offline so the network error layout appears. The finally block
		// restores online even if the wait times out.
		Backend.offline();
		try {
			activity.findViewById(R.id.tv_postAgain).performClick();
			Backend.waitFor(() -> activity.findViewById(R.id.netWorkErrorLay).getVisibility() == View.VISIBLE);
		} finally {
			Backend.online();
		}
		// the grades answer and the old rows show again while the product list is still on its way
		activity.findViewById(R.id.tv_postAgain).performClick();
		// Waits only for the top bar, so the tap below uses the rows already in the adapter while
		// the product list reply may still be pending.
		Backend.waitFor(() -> activity.findViewById(R.id.ll_topLay).getVisibility() == View.VISIBLE);
		mlv.performItemClick(mlv.getChildAt(1), 1, 0);
		assertEquals(14, shadowOf(activity).getNextStartedActivity().getIntExtra("lineId", 0));

		// the user leaves before a failed reload answers
		Backend.offline();
		try {
			activity.findViewById(R.id.tv_postAgain).performClick();
			// The activity is destroyed while the offline reload is in flight. The test passes if
			// the late failure raises nothing afterwards.
			controller.pause().stop().destroy();
			long end = System.currentTimeMillis() + 1000;
			// Polling on the clock lets one second pass, so the failed reply arrives after the
			// activity is gone.
			Backend.waitFor(() -> System.currentTimeMillis() > end);
		} finally {
			Backend.online();
		}
	}

	@Test
	public void filtersByGradeAndCityReloadTheList() {
		ListView mlv = open(R.id.rel_three);
		// Opens the grade filter dialog; choosing a cell reloads the list under that grade.
		activity.findViewById(R.id.ll_diamons).performClick();
		choose("四钻");
		assertEquals("曼谷芭提雅沙美岛6日游;曼谷芭提雅6日游;", titles(mlv));
		activity.findViewById(R.id.ll_citys).performClick();
		choose("香港");
		// The city change reloads asynchronously. Waiting for the count to drop to one keeps
		// titles from reading the previous rows.
		Backend.waitFor(() -> mlv.getAdapter().getCount() == 1);
		assertEquals("香港", text(activity.findViewById(R.id.ll_topLay), R.id.tv_city));
		assertEquals("曼谷芭提雅沙美岛6日游;", titles(mlv));
		// The chosen city's id, 1 here, is kept in preferences under menu_city_id.
		assertEquals(1, SPUtils.getInt(activity, "menu_city_id", 0));
	}

	@Test
	public void saleDepartureBooksOnlyWhenLoggedIn() {
		// An empty tk is the signed-out state, as in the splash routing.
		SPUtils.saveString(activity, "tk", "");
		ListView mlv = open(R.id.rel_sale);
		assertTrue(mlv.getAdapter().getCount() > 0);
		mlv.performItemClick(mlv.getChildAt(0), 0, 0);
		DiscountProActivityList sale = ProductListFragment.list_sale.get(0);
		// The row shows the MM-dd part, characters 5 to 10, of the stored departure date.
		assertEquals(sale.BusiCombPro_Date.substring(5, 10), text(mlv.getChildAt(0), R.id.tv_date));
		activity.findViewById(R.id.ll_speed).performClick();
		assertEquals("请先登录在执行此操作...", ShadowToast.getTextOfLatestToast());
		// When signed out, booking only shows the toast and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		SPUtils.saveString(activity, "tk", "zhangsan");
		activity.findViewById(R.id.ll_speed).performClick();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("甩卖", it.getStringExtra("titleName"));
		assertEquals(sale.BSType_Grade_Num, it.getIntExtra("diamonNum", 0));
		assertEquals(sale.BusiCombPro_ID, ((DiscountProActivityList) it.getSerializableExtra("SaleModels")).BusiCombPro_ID);
		// one adult is charged the price the row shows
		OrderInfoActivity o = Robolectric.buildActivity(OrderInfoActivity.class, it).setup().get();
		// The order screen's grid has an adapter once its data has loaded, and only then are its
		// buttons tapped.
		Backend.waitFor(() -> ((GridView) o.findViewById(R.id.mGridView)).getAdapter() != null);
		o.findViewById(R.id.btn_adultAdd).performClick();
		// The adult count updates asynchronously after the add tap.
		Backend.waitFor(() -> text(o.getWindow().getDecorView(), R.id.tv_adultNum).equals("1"));
		// Compares with the row's own price text, so the check follows whatever price the back end
		// serves.
		assertEquals(text(mlv.getChildAt(0), R.id.tv_price), text(o.getWindow().getDecorView(), R.id.tv_totlePrice));
	}

	@Test
	public void saleDepartureDetailShowsPricesAndFlights() {
		open(R.id.rel_sale);
		// copyList is a second list on the sale screen; its first row's info area opens the
		// departure detail dialog.
		ListView copyList = activity.findViewById(R.id.copyList);
		DiscountProActivityList sale = ProductListFragment.list_sale.get(0);
		copyList.getChildAt(0).findViewById(R.id.rel_copy_info).performClick();
		// The wait asks for the flight grid, not just any dialog, since another dialog may be the
		// latest one first.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.grid_flight) != null);
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The dialog shows the first ten characters of the stored date, the full year-month-day
		// part.
		assertEquals(sale.BusiCombPro_Date.substring(0, 10), text(dlg.getWindow().getDecorView(), R.id.tv_date));
		GridView flights = dlg.findViewById(R.id.grid_flight);
		View leg = flights.getAdapter().getView(0, null, flights);
		// The first flight leg is labelled as day 1.
		assertEquals("第1天：", text(leg, R.id.tv_dauNum));
	}
}
