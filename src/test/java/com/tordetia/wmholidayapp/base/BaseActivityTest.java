/*
 * Checks BaseActivity.judeIsLoad, which sets a SingleLayoutListView's footer after a page of rows
 * arrives. The footer offers to load more while fewer rows than the total are loaded, and shows
 * the all-loaded text once they match. PagedActivity is created directly, without a lifecycle.
 */
package com.tordetia.wmholidayapp.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Adds only an empty initData; it exists so judeIsLoad can be called on an instance.
	 */
	static class PagedActivity extends BaseActivity {
		@Override
		public void initData() {
		}
	}

	/** The list's footer text after a page has arrived and judeIsLoad has decided. */
	private String footAfter(int totalCount, int sumSize, int pageSize) {
		Context ct = RuntimeEnvironment.getApplication();
		SingleLayoutListView list = new SingleLayoutListView(ct);
		// sumSize fills two of the argument positions and null fills another; only the footer text
		// is read back.
		new PagedActivity().judeIsLoad(ct, list, null, sumSize, totalCount, sumSize, pageSize);
		return ((TextView) list.findViewById(R.id.load_more)).getText().toString();
	}

	@Test
	public void pagedListsLoadMoreUntilEveryRowIsLoaded() {
		Context ct = RuntimeEnvironment.getApplication();
		String more = ct.getString(R.string.p2refresh_end_click_load_more);
		String all = ct.getString(R.string.p2refresh_end_load_more);
		// 15 or 30 of 40 rows loaded leaves more to fetch. 40 of 40, 20 of 20 and an empty total
		// of 0 all end on the all-loaded text.
		assertEquals(more, footAfter(40, 15, 15));
		assertEquals(more, footAfter(40, 30, 15));
		assertEquals(all, footAfter(40, 40, 15));
		assertEquals(all, footAfter(20, 20, 10));
		assertEquals(all, footAfter(0, 0, 10));
	}
}
