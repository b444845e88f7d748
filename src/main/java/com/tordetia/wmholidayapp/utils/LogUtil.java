/*
 * Forwards messages to android.util.Log at five levels, using either a default tag or one the
 * caller supplies. Each method checks a class-wide switch and its own level flag before writing.
 */
package com.tordetia.wmholidayapp.utils;

public final class LogUtil {

	private static final String defaultTag = "tordetia";

	/**
	 * A method logs only when its level flag and the combined switch all are both true. The
	 * switch's conditional yields false on either branch, so all stays false whatever these flags
	 * hold.
	 */
	private static final boolean verboseEnabled = true;
	private static final boolean debugEnabled = true;
	private static final boolean infoEnabled = true;
	private static final boolean warnEnabled = true;
	private static final boolean errorEnabled = true;

	/**
	 * 调试开关，为true时才输出日志
	 */
	private static final boolean all = verboseEnabled && debugEnabled
			&& infoEnabled && warnEnabled && errorEnabled ? false : false;

	private LogUtil() {

	}

	/**
	 * Overloads without a tag use defaultTag, and the others pass their tag to android.util.Log
	 * unchanged.
	 */
	public static void I(String msg) {
		if (all && (infoEnabled))
			android.util.Log.i(defaultTag, msg);
	}

	public static void I(String tag, String msg) {
		if (all && (infoEnabled))
			android.util.Log.i(tag, msg);
	}

	public static void D(String msg) {
		if (all && (debugEnabled))
			android.util.Log.d(defaultTag, msg);
	}

	public static void D(String tag, String msg) {
		if (all && (debugEnabled))
			android.util.Log.d(tag, msg);
	}

	public static void E(String msg) {
		if (all && (errorEnabled))
			android.util.Log.e(defaultTag, msg);
	}

	public static void E(String tag, String msg) {
		if (all && (errorEnabled))
			android.util.Log.e(tag, msg);
	}

	public static void V(String msg) {
		if (all && (verboseEnabled))
			android.util.Log.v(defaultTag, msg);
	}

	public static void V(String tag, String msg) {
		if (all && (verboseEnabled))
			android.util.Log.v(tag, msg);
	}

	public static void W(String msg) {
		if (all && (warnEnabled))
			android.util.Log.w(defaultTag, msg);
	}

	public static void W(String tag, String msg) {
		if (all && (warnEnabled))
			android.util.Log.w(tag, msg);
	}

}
