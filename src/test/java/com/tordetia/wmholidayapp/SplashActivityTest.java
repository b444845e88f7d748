/*
 * Checks where SplashActivity goes after its delay. With an empty tk saved it starts
 * LoginActivity, and with a non-empty one it starts MainActivity. Pressing back and destroying it
 * before the delay starts nothing. The main looper's clock is advanced by three seconds instead of
 * sleeping.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import com.tordetia.wmholidayapp.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** The screen the splash opens after its delay, with tk saved as given. */
	private String routeWith(String tk) {
		// Saved before the splash is built, so the value is in place whenever the splash reads it.
		SPUtils.saveString(RuntimeEnvironment.getApplication(), "tk", tk);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idleFor runs the main-looper tasks due within three seconds, which covers the splash
		// delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensLoginWithoutTkAndMainWithIt() {
		assertEquals(LoginActivity.class.getName(), routeWith(""));
		assertEquals(MainActivity.class.getName(), routeWith("zhangsan"));
	}

	@Test
	public void backBeforeTheDelayOpensNothing() {
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// null means that no activity was started once the delay had passed.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
