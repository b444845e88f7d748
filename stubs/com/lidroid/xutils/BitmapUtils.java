/* Replacement for xUtils 2's BitmapUtils (com.lidroid.xutils), written from this app's callers: not the real library.
 * Images are downloaded on a worker thread into a file cache folder and shown on the main thread. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The last url asked for each view (main thread only), so a recycled list row shows only its latest image. */
	private final Map<View, String> latestUrl = new WeakHashMap<View, String>();

	public BitmapUtils(Context context, String diskCachePath) {
		// The context is ignored; only the cache folder path is kept.
		this.cacheDir = new File(diskCachePath);
	}

	/** Shows the image at url in the view: as its bitmap for an ImageView, else as its background. */
	public void display(final View view, final String url) {
		latestUrl.put(view, url);
		// Each call starts a new thread and there is no memory cache, so every display reads and
		// decodes the cached file again. xUtils' BitmapUtils keeps a memory cache and a thread
		// pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(latestUrl.get(view))) {
							return;
						}
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
						}
					}
				});
			}
		}).start();
	}

	/** Deletes the cached image files. */
	public void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	private Bitmap load(String url) {
		try {
			File file = new File(cacheDir, new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
			if (!file.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				File tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
				tmp.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			Log.w("BitmapUtils", url, e);
			return null;
		}
	}
}
