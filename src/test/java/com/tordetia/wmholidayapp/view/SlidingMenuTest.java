/*
 * Robolectric test of SlidingMenu in LEFT_RIGHT mode. Plain Views serve as the content, left menu
 * and right menu, and the menu is laid out at 480 by 800. The test shows the left menu, then the
 * right, then the content. After each step it checks the showing flags, which menu view is visible
 * and how far the content view is translated sideways.
 */
package com.tordetia.wmholidayapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.tordetia.wmholidayapp.view.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	@Test
	public void showsLeftMenuRightMenuAndContentInTurn() {
		Context ct = RuntimeEnvironment.getApplication();
		SlidingMenu menu = new SlidingMenu(ct);
		View content = new View(ct), left = new View(ct), right = new View(ct);
		menu.setContent(content);
		menu.setMenu(left);
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setSecondaryMenu(right);
		menu.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 800);

		menu.showMenu();
		assertTrue(menu.isMenuShowing());
		assertFalse(menu.isSecondaryMenuShowing());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
		// The content moves right by the full 480px width, so no part of it stays on screen while
		// the left menu shows.
		assertEquals(480f, content.getTranslationX(), 0f);

		// Goes straight from one menu to the other with no showContent in between.
		menu.showSecondaryMenu();
		assertTrue(menu.isSecondaryMenuShowing());
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// A negative shift: the content moves left by the full width to uncover the right-hand
		// menu.
		assertEquals(-480f, content.getTranslationX(), 0f);

		menu.showContent();
		assertFalse(menu.isMenuShowing());
		// Only the right menu is checked here, because the left one was already made invisible by
		// showSecondaryMenu.
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(0f, content.getTranslationX(), 0f);
	}
}
