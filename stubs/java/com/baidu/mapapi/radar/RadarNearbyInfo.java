/*
 * Stand-in for the Baidu radar's nearby entry: one user found by the backend stand-in, with the
 * distance in metres from the search centre.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarNearbyInfo {
	public String userID;
	public String comments;
	public LatLng pt;
	public int distance;
}
