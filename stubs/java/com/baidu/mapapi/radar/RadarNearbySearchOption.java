/*
 * Stand-in for the Baidu radar's search option: centre and radius (metres) of a nearby search by the
 * stand-in RadarSearchManager, which asks for the first page of up to 50 users.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarNearbySearchOption {
	LatLng centerPt;
	int radius;
	int pageNum = 0;
	int pageCapacity = 50;

	public RadarNearbySearchOption centerPt(LatLng centerPt) {
		this.centerPt = centerPt;
		return this;
	}

	public RadarNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}
}
