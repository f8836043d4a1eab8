/*
 * Stand-in for the Baidu radar's upload info: the comments and position that the stand-in
 * RadarSearchManager uploads to the backend stand-in.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarUploadInfo {
	public String comments;
	public LatLng pt;

	@Override
	public String toString() {
		return "RadarUploadInfo[comments=" + comments + ", pt=" + pt + "]";
	}
}
