/* Stand-in for the Baidu location SDK (com.baidu.location): not the real library. It acts as the device: on start()
 * and requestLocation() it reports, on the main thread, the city and province given by the system properties
 * wm.location.city and wm.location.province, and reports nothing when wm.location.city is unset. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		report();
	}

	public void requestLocation() {
		report();
	}

	private void report() {
		String city = System.getProperty("wm.location.city");
		if (city == null || city.isEmpty()) {
			return;
		}
		final BDLocation location = new BDLocation(city, System.getProperty("wm.location.province"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
