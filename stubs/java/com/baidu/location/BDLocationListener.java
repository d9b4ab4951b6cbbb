// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives
// location fixes from a LocationClient on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
