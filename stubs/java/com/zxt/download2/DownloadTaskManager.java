/*
 * A small replacement of the download2 library's DownloadTaskManager (com.zxt.download2), written
 * for this project: startDownload fetches the task's URL over HTTP (HttpURLConnection) on a
 * background thread into dirPath/fileName, telling the task's listeners of the start, the
 * progress (bytes done, bytes in all or -1, bytes per second), and the finish with the file path,
 * or the failure (the partial file is then deleted).
 */
package com.zxt.download2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {

	private static DownloadTaskManager sInstance;

	private final Map<DownloadTask, List<DownloadListener>> mListeners = new HashMap<DownloadTask, List<DownloadListener>>();

	private DownloadTaskManager() {
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadTaskManager();
		}
		return sInstance;
	}

	public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
		List<DownloadListener> listeners = mListeners.get(task);
		if (listeners == null) {
			listeners = new ArrayList<DownloadListener>();
			mListeners.put(task, listeners);
		}
		listeners.add(listener);
	}

	public void startDownload(final DownloadTask task) {
		new Thread("download " + task.fileName) {
			@Override
			public void run() {
				download(task);
			}
		}.start();
	}

	private void download(DownloadTask task) {
		List<DownloadListener> listeners;
		synchronized (this) {
			listeners = mListeners.containsKey(task) ? new ArrayList<DownloadListener>(mListeners.get(task))
					: new ArrayList<DownloadListener>();
		}
		for (DownloadListener listener : listeners) {
			listener.onDownloadStart();
		}
		File file = new File(task.dirPath, task.fileName);
		HttpURLConnection connection = null;
		try {
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(task.url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + task.url);
			}
			int total = connection.getContentLength();
			long start = System.currentTimeMillis();
			long lastReport = 0;
			int finished = 0;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					finished += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 500 || finished == total) {
						lastReport = now;
						int speed = (int) (finished * 1000L / Math.max(1, now - start));
						for (DownloadListener listener : listeners) {
							listener.onDownloadProgress(finished, total, speed);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			Log.e("DownloadTaskManager", "download of " + task.url + " failed", e);
			file.delete();
			for (DownloadListener listener : listeners) {
				listener.onDownloadFail();
			}
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		for (DownloadListener listener : listeners) {
			listener.onDownloadFinish(file.getPath());
		}
	}
}
