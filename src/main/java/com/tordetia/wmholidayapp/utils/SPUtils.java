/*
 * Reads and writes strings and ints in one private preferences file named config. Each save opens
 * an editor and commits it at once, so the value is written to disk before the call returns.
 */
package com.tordetia.wmholidayapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的配置(一个SharedPreferences文件)
 */
public class SPUtils {

	private static final String NAME = "config";

	private static SharedPreferences sp(Context ct) {
		return ct.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ct, String key, String defValue) {
		return sp(ct).getString(key, defValue);
	}

	public static void saveString(Context ct, String key, String value) {
		sp(ct).edit().putString(key, value).commit();
	}

	public static int getInt(Context ct, String key, int defValue) {
		return sp(ct).getInt(key, defValue);
	}

	public static void saveInt(Context ct, String key, int value) {
		sp(ct).edit().putInt(key, value).commit();
	}
}
