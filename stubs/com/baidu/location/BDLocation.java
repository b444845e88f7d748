/* Stand-in for the Baidu location SDK (com.baidu.location): a location fix, not the real library. */
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final String province;

	public BDLocation(String city, String province) {
		this.city = city;
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
