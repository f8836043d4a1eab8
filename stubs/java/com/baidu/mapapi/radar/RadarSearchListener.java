/*
 * Stand-in for the Baidu radar's listener: the stand-in RadarSearchManager reports upload and
 * search results to it on the main looper.
 */
package com.baidu.mapapi.radar;

public interface RadarSearchListener {

	void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error);

	void onGetUploadState(RadarSearchError error);

	void onGetClearInfoState(RadarSearchError error);
}
