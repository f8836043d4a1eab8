/*
 * Stand-in for the Baidu location SDK's listener: receives the fixes of the stand-in LocationClient
 * on the main looper.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
