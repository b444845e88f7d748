/*
 * Checks SetupActivity's version row and cache row against the fake back end. The installed
 * version name shows at once, and the update check fills the status text asynchronously. A tap
 * then opens the update dialog titled with the newer version. The cache test writes a 2048-byte
 * file under BaseApplication.fliePath before the screen opens, so the size shown on creation
 * includes it, and then confirms clearing in the dialog.
 */
package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.format.Formatter;

import com.tordetia.wmholidayapp.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void showsVersionAndChecksForUpdate() {
		SetupActivity s = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertEquals("v1.0", text(s, R.id.tv_versionName));
		Backend.waitFor(() -> text(s, R.id.tv_versionStatue).equals("最新版本1.1"));
		s.findViewById(R.id.rel_versionLay).performClick();
		Backend.waitFor(() -> "更新版本1.1".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}

	@Test
	public void showsAndClearsTheImageCache() throws IOException {
		File img = new File(BaseApplication.fliePath, "banner");
		// The cache directory may not exist yet in a fresh test environment.
		img.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(img)) {
			out.write(new byte[2048]);
		}
		SetupActivity s = Robolectric.buildActivity(SetupActivity.class).setup().get();
		// Formatter builds the expected size text, so the assertion does not depend on how 2048
		// bytes are rounded or which unit is shown.
		assertEquals("清除缓存(" + Formatter.formatFileSize(s, 2048) + ")", text(s, R.id.tv_cach));
		// Lets the background version check finish before the clear starts.
		Backend.waitFor(() -> text(s, R.id.tv_versionStatue).length() > 0);
		s.findViewById(R.id.rel_cleanCach).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Clearing runs asynchronously, so the test waits for the file to disappear. Afterwards
		// the label must show zero in the "0.00KB" form.
		Backend.waitFor(() -> !img.exists());
		assertEquals("清除缓存(0.00KB)", text(s, R.id.tv_cach));
	}
}
