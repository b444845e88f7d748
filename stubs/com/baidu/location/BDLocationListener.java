/* Stand-in for the Baidu location SDK (com.baidu.location): the location callback, not the real library. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
