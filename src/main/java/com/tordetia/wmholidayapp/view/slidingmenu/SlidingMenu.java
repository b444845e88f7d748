/*
 * Keeps a content view on top of up to two menus in one FrameLayout. Menus are inserted at index 0
 * so they draw beneath the content. show records which of CONTENT, MENU or SECONDARY is showing,
 * makes only that menu visible, and slide moves the content with setTranslationX. Touches are
 * taken only while a menu shows and the finger is on the strip of content still on screen.
 */
package com.tordetia.wmholidayapp.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The content view above a left menu and a right (secondary) menu. Showing a menu makes it visible
 * and moves the content aside by the width less the behind offset. There is no dragging: menus
 * open by calls, and a tap on the part of the content still on screen closes them.
 */
public class SlidingMenu extends FrameLayout {
	/** Only the left menu. */
	public static final int LEFT = 0;
	/** A left menu and a right (secondary) menu. */
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int CONTENT = 0, MENU = 1, SECONDARY = 2;

	private View mContent, mMenu, mSecondaryMenu;
	private Drawable mSecondaryShadow;
	/**
	 * mBehindOffset is the width of content left on screen while a menu is open.
	 */
	private int mMode = LEFT, mShowing = CONTENT, mBehindOffset, mShadowWidth;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The content goes above the menus. */
	public void setContent(View v) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = v;
		addView(v);
		// slide places new content at once for the current state, so content set while a menu
		// shows is already moved aside.
		slide();
	}

	public void setMenu(View v) {
		mMenu = addBehind(mMenu, v, true);
	}

	public void setSecondaryMenu(View v) {
		mSecondaryMenu = addBehind(mSecondaryMenu, v, false);
	}

	public void setSecondaryMenu(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	private View addBehind(View old, View v, boolean left) {
		if (old != null) {
			removeView(old);
		}
		// Index 0 puts a menu under the content and under any menu added earlier.
		addView(v, 0);
		place(v, left);
		v.setVisibility(mShowing == (left ? MENU : SECONDARY) ? VISIBLE : INVISIBLE);
		return v;
	}

	// A menu fills the height and the width less the behind offset, on its own side.
	private void place(View v, boolean left) {
		if (v == null) {
			return;
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				left ? Gravity.LEFT : Gravity.RIGHT);
		if (left) {
			// With a 200 px offset, the left menu ends 200 px before the right edge, which is
			// exactly where the moved content begins.
			lp.rightMargin = mBehindOffset;
		} else {
			lp.leftMargin = mBehindOffset;
		}
		v.setLayoutParams(lp);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		// Both menus are placed again because their margins depend on the offset.
		place(mMenu, true);
		place(mSecondaryMenu, false);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Accepted for MainActivity; menus here open without a drag, so there is nothing to fade. */
	public void setFadeDegree(float degree) {
	}

	/** Accepted for MainActivity; menus here open by calls and close by a tap, not by a swipe. */
	public void setTouchModeAbove(int mode) {
	}

	public boolean isMenuShowing() {
		return mShowing != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mShowing == SECONDARY;
	}

	public void showContent() {
		show(CONTENT);
	}

	public void showMenu() {
		show(MENU);
	}

	/** Shows the right menu, or the left one when there is no right menu. */
	public void showSecondaryMenu() {
		show(mMode == LEFT_RIGHT && mSecondaryMenu != null ? SECONDARY : MENU);
	}

	public void toggle() {
		// toggle never opens the right menu: any open menu closes, and from the content it opens
		// the left menu.
		show(isMenuShowing() ? CONTENT : MENU);
	}

	private void show(int which) {
		mShowing = which;
		if (mMenu != null) {
			mMenu.setVisibility(which == MENU ? VISIBLE : INVISIBLE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(which == SECONDARY ? VISIBLE : INVISIBLE);
		}
		slide();
	}

	private void slide() {
		if (mContent != null) {
			// getWidth is 0 before the first layout, which is why onLayout calls slide again. With
			// a width of 1080 and an offset of 200, the content moves 880 px right for the left
			// menu and 880 px left for the right one.
			int w = getWidth() - mBehindOffset;
			mContent.setTranslationX(mShowing == MENU ? w : mShowing == SECONDARY ? -w : 0);
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		slide();
	}

	private boolean onContent(MotionEvent ev) {
		if (!isMenuShowing() || mContent == null) {
			return false;
		}
		// Removing the translation puts the touch back in the content's unmoved frame, so it can
		// be compared directly with getLeft and getRight.
		float x = ev.getX() - mContent.getTranslationX();
		return x >= mContent.getLeft() && x < mContent.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting keeps taps on the visible content strip away from the content's own
		// children while a menu is open.
		return onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!onContent(ev)) {
			return false;
		}
		// Only the lift closes the menu; down and move events are consumed so that the up arrives
		// here.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}

	// The content casts its shadow on the right menu along its right edge.
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShowing == SECONDARY && mSecondaryShadow != null && mContent != null) {
			// This runs after super.dispatchDraw, so the shadow paints over the children, starting
			// at the content's shifted right edge.
			int x = mContent.getRight() + (int) mContent.getTranslationX();
			mSecondaryShadow.setBounds(x, 0, x + mShadowWidth, getHeight());
			mSecondaryShadow.draw(canvas);
		}
	}
}
