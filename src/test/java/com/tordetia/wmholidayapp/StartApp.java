/*
 * Each hop rebuilds the next activity from the intent the previous one started, and gives it five
 * seconds of main-looper time. The walk stops at the first screen that starts nothing. A
 * depth-first pass over that screen's window then collects the texts to print.
 */
package com.tordetia.wmholidayapp;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not a test: its name keeps it out of `mvn test`): starts the back-end replacement, launches the
 * manifest's launcher activity, lets the splash delay pass, follows the activities it starts and prints the screen
 * it reaches: the activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Context ct = RuntimeEnvironment.getApplication();
		// The manifest's launcher intent starts the chain.
		Intent intent = ct.getPackageManager().getLaunchIntentForPackage(ct.getPackageName());
		Activity screen = null;
		while (intent != null) {
			// The loop ends when a screen has started nothing within its five seconds, leaving
			// screen as the last one built.
			screen = launch(intent);
			// Five seconds of looper time covers delayed starts such as the splash's.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			intent = shadowOf(screen).getNextStartedActivity();
		}
		StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.print(out);
		System.out.flush();
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is resolved by name from the intent's component; asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts (or, for an empty field, the hints) of the TextViews shown on the screen. */
	private static void texts(View v, StringBuilder out) {
		// A hidden view, or one with no on-screen area, is skipped together with its whole
		// subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// An empty text falls back to the hint, so empty input fields still show their prompt.
			// When both are empty, nothing is printed.
			CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (s != null && s.length() > 0)
				out.append("  ").append(s).append('\n');
		}
		// Children are visited in order, so the printed lines follow the view tree depth-first.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
