/*
 * Stand-in for the Baidu radar's result codes: success, a request the stand-in cannot send (no user
 * id or no position), or a failed or refused call to the backend stand-in.
 */
package com.baidu.mapapi.radar;

public enum RadarSearchError {
	RADAR_NO_ERROR, RADAR_PARAMETER_ERROR, RADAR_NETWORK_ERROR
}
