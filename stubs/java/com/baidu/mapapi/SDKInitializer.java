/*
 * Stand-in for the Baidu map SDK's initializer: the stand-in map and location device need no set-up,
 * so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
