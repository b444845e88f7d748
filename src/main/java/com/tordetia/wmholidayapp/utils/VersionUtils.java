/*
 * Reads the running app's version name and version code from its own package info.
 */
package com.tordetia.wmholidayapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 类名称：VersionUtils
 * 类描述：获取软件版本相关信息
 */
public class VersionUtils {

    /**
     * 获取app版本名称
     */
    public static String getAppVersionName(Context activity) {
        // Stays null when the package lookup fails.
        String versionName = null;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取app版本code
     */
    public static int getAppVersionCode(Context activity) {
        // Returns 1 when the package lookup fails, whereas getAppVersionName returns null in that
        // case.
        int versionCode = 1;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;

    }

}
