/*
 * Robolectric tests of SingleLayoutListView's pull-to-refresh and load-more. setUp gives the list
 * two rows and listeners that only count their calls, then lays it out at 480 by 800 so that touch
 * events land on it. pull drives a straight downward drag from near the top. The tests check that
 * a short drag does not refresh and a long one refreshes once, and that the footer loads once
 * until onLoadMoreComplete and not at all after setCanLoadMore(false).
 */
package com.tordetia.wmholidayapp.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tordetia.wmholidayapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {

	private SingleLayoutListView list;
	/**
	 * Bumped by the listeners; a fresh test instance per test makes them start at 0 each time.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		list = new SingleLayoutListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// Gives the list a real size so the dispatched touches and the footer lookup work on a
		// laid-out view.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/**
	 * Starts at y 10, moves down by distance in a single move, and lifts at the end point. All
	 * three events share one down time, with event times 50 ms apart.
	 */
	private void pull(int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void pullingPastTheHeadRefreshes() {
		// A 40px drag must stay under the refresh threshold and a 400px drag must pass it, so the
		// threshold lies between the two.
		pull(40);
		assertEquals(0, refreshes);
		pull(400);
		assertEquals(1, refreshes);
	}

	@Test
	public void clickingTheFootLoadsMoreUntilNoMore() {
		// The footer is reached through its load_more child; the click goes to that child's parent
		// view.
		View foot = (View) list.findViewById(R.id.load_more).getParent();
		foot.performClick();
		// The second click comes while the first load is still open, and the count of 1 shows that
		// it is ignored.
		foot.performClick();
		assertEquals(1, loads);
		// Closing the load and then turning load-more off must leave the next click without a
		// listener call, even though no load is running.
		list.onLoadMoreComplete();
		list.setCanLoadMore(false);
		foot.performClick();
		assertEquals(1, loads);
	}
}
