/* Stand-in for the Baidu location SDK (com.baidu.location): not the real library. It acts as the device: on start()
 * and requestLocation() it reports at once, on the caller's thread, the city and province given by the system properties
 * wm.location.city and wm.location.province, and reports nothing when wm.location.city is unset. */
package com.baidu.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is dropped here, so scan span, GPS and the other settings change nothing, whereas
	 * Baidu's client applies them to its fixes.
	 */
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
		BDLocation location = new BDLocation(city, System.getProperty("wm.location.province"));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
