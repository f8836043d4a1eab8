/*
 * Stand-in for the Baidu location SDK's LocationClient: a location device whose position comes from
 * the system property hhj.location ("lat,lng", default "30.66,104.06"). start() posts one fix to
 * every registered listener on the main looper (the position never changes, so the scan span is not
 * repeated); a malformed setting gives no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final float ACCURACY_METRES = 10f;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, unlike the Baidu SDK, where it sets the scan span, coordinate type
	 * and GPS use.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = readPosition();
				if (location == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readPosition() {
		String[] parts = System.getProperty("hhj.location", "30.66,104.06").split(",");
		try {
			return new BDLocation(Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()), ACCURACY_METRES);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Stops the client: no listener gets a fix after this, not even one start() has posted. */
	public void stop() {
		listeners.clear();
	}
}
