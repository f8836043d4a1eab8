/*
 * Stand-in for the Baidu radar's automatic-upload callback. The stand-in RadarSearchManager has no
 * automatic upload, so nothing calls it; the app implements it.
 */
package com.baidu.mapapi.radar;

public interface RadarUploadInfoCallback {

	RadarUploadInfo OnUploadInfoCallback();
}
