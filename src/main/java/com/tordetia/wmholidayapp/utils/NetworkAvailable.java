/*
 * Asks ConnectivityManager for the active network and reports whether it is connected; with no
 * active network the info is null and the answer is false.
 */
package com.tordetia.wmholidayapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailable {

	/** 当前是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context ct) {
		NetworkInfo info = ((ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
