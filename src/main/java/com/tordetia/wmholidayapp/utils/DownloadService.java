/*
 * Holds the running service in a static field so that downNewFile, a static call, has a context;
 * the service must already be created before that call. The download runs on a new thread that
 * copies the URL's stream into the app's external downloads folder. It then posts a notification
 * with the result text.
 */
package com.tordetia.wmholidayapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.tordetia.wmholidayapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
	 * 在后台线程把安装包下载到应用的下载目录(name.apk),完成或失败时用通知notificationId告诉用户。
	 * flag没有用到。
	 */
	public static void downNewFile(final String url, final int notificationId, final String name, int flag) {
		final DownloadService ct = service;
		// The file is named name plus ".apk", and a later download with the same name overwrites
		// it.
		final File file = new File(ct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "下载完成";
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					result = "下载失败";
				}
				NotificationManager nm = (NotificationManager) ct.getSystemService(NOTIFICATION_SERVICE);
				// The builder below posts to this channel by its id "download", so the channel is
				// created first on every call.
				nm.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
				nm.notify(notificationId, new Notification.Builder(ct, "download").setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(name).setContentText(result).build());
			}
		}).start();
	}
}
