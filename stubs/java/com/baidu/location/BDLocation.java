// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one location fix.
// Only the province is carried, the one field the app reads.
package com.baidu.location;

public class BDLocation {

	private String province;

	BDLocation(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}
}
