package com.tordetia.wmholidayapp.view.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.tordetia.wmholidayapp.view.slidingmenu.SlidingMenu;

/**
 * Contract for an activity that hosts a SlidingMenu. The three setBehindContentView overloads each
 * supply the menu view, from a view with layout params, a layout resource or a bare view. toggle,
 * showContent, showMenu and showSecondaryMenu choose which side is visible.
 */
public interface SlidingActivityBase {

    /**
     * Sets the behind view content.
     *
     * @param v      the behind view
     * @param layout the layout parameters of the behind view
     */
    void setBehindContentView(View v, ViewGroup.LayoutParams layout);

    /**
     * Sets the behind view content.
     *
     * @param layoutResID the resource ID of the content view
     */
    void setBehindContentView(int layoutResID);

    /**
     * Sets the behind view content.
     *
     * @param view the behind view
     */
    void setBehindContentView(View view);

    /**
     * Gets the sliding menu.
     *
     * @return the sliding menu
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    void toggle();

    /**
     * Close the SlidingMenu and show the content view.
     */
    void showContent();

    /**
     * Open the SlidingMenu and show the menu view.
     */
    void showMenu();

    /**
     * Open the SlidingMenu and show the secondary (right) menu view. Will default to the regular menu
     * if there is only one menu.
     */
    void showSecondaryMenu();

    /**
     * Controls whether the ActionBar slides along with the above view.
     *
     * @param slidingActionBarEnabled false to disable sliding the ActionBar (default: true)
     */
    void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
