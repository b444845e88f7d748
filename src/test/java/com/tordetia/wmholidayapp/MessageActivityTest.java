/*
 * Checks the message list and the detail screen for zhangsan, signed in before each test. list
 * waits until the four letters are shown. Opening the first letter must start
 * MessageDetailActivity. The detail shows the letter and sets the isRefrshMsg preference to "yes".
 * The list must then show the letter as read both after restarting and after being rebuilt.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		signIn("zhangsan", 101, "张三", "136");
	}

	/**
	 * Waits until exactly four rows are laid out, and must be called again after any reload.
	 */
	private static ListView list(ActivityController<MessageActivity> c) {
		ListView l = c.get().findViewById(R.id.listView);
		Backend.waitFor(() -> l.getChildCount() == 4);
		return l;
	}

	@Test
	public void listsMyLettersReadAndUnread() {
		ListView l = list(Robolectric.buildActivity(MessageActivity.class).setup());
		// Row 1 is unread and row 3 already read, so both status labels are covered.
		assertEquals("订单5001出团通知书已发布", text(l.getChildAt(1), R.id.tv_title));
		assertEquals("2015-01-04  15:20:00", text(l.getChildAt(1), R.id.tv_date));
		assertEquals("未读", text(l.getChildAt(1), R.id.tv_statue));
		assertEquals("已读", text(l.getChildAt(3), R.id.tv_statue));
	}

	@Test
	public void openingALetterMarksItRead() {
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		list(c).getChildAt(0).findViewById(R.id.ll_clickLay).performClick();
		Intent it = next(c.get(), MessageDetailActivity.class);
		MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, it).setup().get();
		assertEquals("春节出团须知", text(d, R.id.tv_msgTitle));
		assertEquals("2015-01-06  09:00:00", text(d, R.id.tv_date));
		assertTrue(text(d, R.id.tv_msgDes).startsWith("春节期间出团的旅客请提前3小时到达机场集合。"));
		// The detail screen sets isRefrshMsg to "yes" once the letter is marked read. Waiting for
		// it keeps the list from reloading too early.
		Backend.waitFor(() -> SPUtils.getString(d, "isRefrshMsg", "").equals("yes"));
		// Going back through stop, restart and resume makes the list reload and show row 0 as
		// read.
		c.pause().stop().restart().start().resume();
		Backend.waitFor(() -> text(list(c).getChildAt(0), R.id.tv_statue).equals("已读"));
		// A recreated activity must also show it read, so the state does not live only in the
		// first instance.
		c.recreate();
		Backend.waitFor(() -> text(list(c).getChildAt(0), R.id.tv_statue).equals("已读"));
	}
}
