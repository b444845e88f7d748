/*
 * Starts the local SOAP server and fakes network loss by setting the proxy port properties to 1.
 * It keeps the earlier values so online() can restore them. waitFor runs queued main-looper work
 * between checks.
 */
package com.tordetia.wmholidayapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import wmserver.SoapServer;

/** Test helper: the back-end replacement, and waiting for the app's worker threads. */
public final class Backend {
	private Backend() {
	}

	public static void start() {
		SoapServer.start();
	}

	private static String httpPort, httpsPort;

	/** Points the app's requests at a closed port, as a network that fails, until online(). */
	public static void offline() {
		// setProperty returns the value it replaces, and online() writes that value back.
		httpPort = System.setProperty("http.proxyPort", "1");
		httpsPort = System.setProperty("https.proxyPort", "1");
	}

	/** Leaves the plain HTTP side unreachable until online(), so a request still answered went over HTTPS. */
	public static void httpsOnly() {
		httpPort = System.setProperty("http.proxyPort", "1");
		// The HTTPS value is saved unchanged, so online() rewrites it as it was.
		httpsPort = System.getProperty("https.proxyPort");
	}

	public static void online() {
		System.setProperty("http.proxyPort", httpPort);
		System.setProperty("https.proxyPort", httpsPort);
	}

	/** Idles the main looper until done, for up to about 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs everything posted to the main looper before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}
}
