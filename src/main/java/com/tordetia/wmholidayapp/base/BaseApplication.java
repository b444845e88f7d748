/*
 * Runs once per process before any activity starts. It sets up the image cache folder path, the
 * shared BitmapUtils that adapters use to show pictures, and the location client. That client's
 * listener copies the latest city and province into static fields that other code reads.
 */
package com.tordetia.wmholidayapp.base;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

/**
 * 应用入口:图片缓存和百度定位
 */
public class BaseApplication extends Application {

	/** 图片缓存目录(设置界面显示它的大小) */
	public static String fliePath;
	public static BitmapUtils bitmapUtils;
	/** 定位到的城市和省份,未定位时为null */
	public static String mCity;
	public static String mProvince;
	/** 首页设置定位参数后启动 */
	public static LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		fliePath = new File(getCacheDir(), "imgCache").getAbsolutePath();
		bitmapUtils = new BitmapUtils(this, fliePath);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A fix without a city leaves the previous mCity and mProvince unchanged.
				if (location != null && location.getCity() != null) {
					mCity = location.getCity();
					mProvince = location.getProvince();
				}
			}
		});
	}
}
