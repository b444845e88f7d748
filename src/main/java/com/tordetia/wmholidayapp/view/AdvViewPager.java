/*
 * A ViewPager subclass with only the two standard constructors, so it behaves as a plain ViewPager
 * and can be named in layouts.
 */
package com.tordetia.wmholidayapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告图片ViewPager
 */
public class AdvViewPager extends ViewPager {

	public AdvViewPager(Context context) {
		super(context);
	}

	public AdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
