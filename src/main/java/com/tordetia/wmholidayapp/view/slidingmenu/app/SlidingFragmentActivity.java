/*
 * Makes a SlidingMenu the whole window content of a fragment activity. All content, menu and
 * show/toggle calls go to that menu. onCreate must run before any setContentView or
 * setBehindContentView call, because they all use the menu it creates.
 */
package com.tordetia.wmholidayapp.view.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tordetia.wmholidayapp.view.slidingmenu.SlidingMenu;

/**
 * A FragmentActivity whose window holds a SlidingMenu: setContentView puts the content above,
 * setBehindContentView gives the left menu.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against mSlidingMenu with attachToRoot false gives the layout's root its
		// layout params without adding it anywhere, so setContent can place it itself.
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams layout) {
		// The menu always fills the space the behind offset leaves.
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		// Hands off to the one-argument overload, so inflated menus and menus passed in take the
		// same path.
		setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/** This activity has no action bar to slide. */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
