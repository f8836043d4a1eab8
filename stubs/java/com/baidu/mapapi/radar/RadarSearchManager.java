/*
 * Stand-in for the Baidu radar's RadarSearchManager: a small replacement that uploads, searches and
 * clears through the backend stand-in at HttpUtil.server(), on a background thread, and reports
 * uploads and searches to the listeners on the main looper.
 *   upload: POST <server>/radar/upload {"userID","comments","lat","lng"} -> {"success":"true"}
 *   search: GET <server>/radar/nearby?userID=&lat=&lng=&radius=&pageNum=&pageCapacity=
 *           -> {"success":"true","infoList":[{"userID","comments","lat","lng","distance"}]}
 *   clear:  POST <server>/radar/clear {"userID"} -> {"success":"true"}
 * Without a user id or a position an upload or search is answered RADAR_PARAMETER_ERROR without a call.
 */
package com.baidu.mapapi.radar;

import android.os.Handler;
import android.os.Looper;

import com.alratro.food.utils.HttpUtil;
import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadarSearchManager {
	private static RadarSearchManager instance;
	private final List<RadarSearchListener> listeners = new ArrayList<RadarSearchListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String userID;

	public static synchronized RadarSearchManager getInstance() {
		if (instance == null) {
			instance = new RadarSearchManager();
		}
		return instance;
	}

	public void addNearbyInfoListener(RadarSearchListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeNearbyInfoListener(RadarSearchListener listener) {
		listeners.remove(listener);
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void uploadInfoRequest(RadarUploadInfo info) {
		final String id = userID;
		final String comments = info.comments;
		final LatLng pt = info.pt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RadarSearchError error = RadarSearchError.RADAR_PARAMETER_ERROR;
				if (id != null && pt != null) {
					error = RadarSearchError.RADAR_NETWORK_ERROR;
					try {
						JSONObject body = new JSONObject();
						body.put("userID", id);
						body.put("comments", comments == null ? "" : comments);
						body.put("lat", pt.latitude);
						body.put("lng", pt.longitude);
						JSONObject answer = new JSONObject(call(HttpUtil.server() + "/radar/upload",
								body.toString()));
						if ("true".equals(answer.optString("success"))) {
							error = RadarSearchError.RADAR_NO_ERROR;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final RadarSearchError result = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (RadarSearchListener l : new ArrayList<RadarSearchListener>(listeners)) {
							l.onGetUploadState(result);
						}
					}
				});
			}
		}).start();
	}

	public void nearbyInfoRequest(final RadarNearbySearchOption option) {
		final String id = userID;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RadarSearchError error = RadarSearchError.RADAR_PARAMETER_ERROR;
				RadarNearbyResult found = null;
				if (id != null && option.centerPt != null) {
					error = RadarSearchError.RADAR_NETWORK_ERROR;
					try {
						String url = HttpUtil.server() + "/radar/nearby?userID=" + URLEncoder.encode(id, "UTF-8")
								+ "&lat=" + option.centerPt.latitude + "&lng=" + option.centerPt.longitude
								+ "&radius=" + option.radius + "&pageNum=" + option.pageNum
								+ "&pageCapacity=" + option.pageCapacity;
						JSONObject answer = new JSONObject(call(url, null));
						if ("true".equals(answer.optString("success"))) {
							found = new RadarNearbyResult();
							JSONArray list = answer.optJSONArray("infoList");
							for (int i = 0; list != null && i < list.length(); i++) {
								JSONObject o = list.getJSONObject(i);
								RadarNearbyInfo info = new RadarNearbyInfo();
								info.userID = o.optString("userID");
								info.comments = o.optString("comments");
								info.pt = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
								info.distance = o.optInt("distance");
								found.infoList.add(info);
							}
							error = RadarSearchError.RADAR_NO_ERROR;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final RadarSearchError result = error;
				final RadarNearbyResult nearby = found;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (RadarSearchListener l : new ArrayList<RadarSearchListener>(listeners)) {
							l.onGetNearbyInfoList(nearby, result);
						}
					}
				});
			}
		}).start();
	}

	/** Removes the user's last uploaded position from the server, on a background thread. */
	public void clearUserInfo() {
		// Nothing is reported to listeners: no onGetClearInfoState call follows, and a failure is
		// only printed. The Baidu radar reports the clear state through that callback.
		final String id = userID;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					call(HttpUtil.server() + "/radar/clear", new JSONObject().put("userID", id).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void destroy() {
		synchronized (RadarSearchManager.class) {
			listeners.clear();
			userID = null;
			instance = null;
		}
	}

	/** GET (body null) or POST a JSON body; returns the answer text. */
	private static String call(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
