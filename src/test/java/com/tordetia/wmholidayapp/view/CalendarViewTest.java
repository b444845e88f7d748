/*
 * Robolectric tests of CalendarView's paging and tapping. One test starts at December 2014, pages
 * forward and back, and checks the year-month strings that come back. The other lays the view out
 * at 700 by 700 pixels, taps one point and checks which date the item-click listener gets as the
 * tapped day. Each test builds its own view on the test application, and setCalendarData comes
 * first because every expected value is relative to the month it sets.
 */
package com.tordetia.wmholidayapp.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	/**
	 * Used both to parse the start dates and to format the tapped date, in the default locale and
	 * time zone. JUnit makes a new test instance per test, so each test has its own formatter.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void pagesAcrossTheYearEnd() throws Exception {
		CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication());
		calendar.setCalendarData(format.parse("2014-12-01"));
		// Paging right from December must roll over the year, and the month comes back unpadded,
		// as "2015-1".
		assertEquals("2015-1", calendar.clickRightMonth());
		assertEquals("2014-12", calendar.clickLeftMonth());
		// getYearAndmonth reads the current page without moving it, so one step each way leaves it
		// on the start month.
		assertEquals("2014-12", calendar.getYearAndmonth());
	}

	@Test
	public void tapHandsOnTheTappedDay() throws Exception {
		CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication());
		calendar.setCalendarData(format.parse("2015-01-01"));
		// An exact 700 by 700 size fixes the cell grid that the touch point below relies on;
		// without layout the view would have no size to hit.
		calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 700, 700);
		// A one-element array, because the anonymous listener can only write through an
		// effectively final local.
		final Date[] tapped = new Date[1];
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date start, Date end, Date downDate) {
				tapped[0] = downDate;
			}
		});
		// 100px cells below a week row: the second week's Tuesday of January 2015 is the 6th
		long t = SystemClock.uptimeMillis();
		// Worked numbers: x 250 / 100 gives column 2, the third day of the week, and y 250 falls
		// in the 200 to 300 band, the second row below the week row. Down and up at the same point
		// and time make a tap.
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 250, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 250, 0));
		assertEquals("2015-01-06", format.format(tapped[0]));
	}
}
