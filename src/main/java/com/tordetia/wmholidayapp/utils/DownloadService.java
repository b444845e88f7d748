package com.tordetia.wmholidayapp.utils;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

/**
 * 新版本下载服务:界面先启动服务,点"升级版本"后由downNewFile下载安装包
 */
public class DownloadService extends Service {

	private static DownloadService service;

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 下载安装包:系统下载管理器在后台下载,通知栏显示进度,下载完成后点通知即可安装。
	 * notificationId和flag没有用到(通知由下载管理器管理)。
	 */
	public static void downNewFile(String url, int notificationId, String name, int flag) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(service, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
		((DownloadManager) service.getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
	}
}
