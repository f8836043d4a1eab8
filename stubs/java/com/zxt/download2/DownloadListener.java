/*
 * A small replacement of the download2 library's DownloadListener (com.zxt.download2), written
 * for this project: what a download reports. Calls come from the download's own thread.
 */
package com.zxt.download2;

public interface DownloadListener {

	void onDownloadStart();

	void onDownloadProgress(int finishedSize, int totalSize, int speed);

	void onDownloadPause();

	void onDownloadFinish(String filepath);

	void onDownloadFail();

	void onDownloadStop();
}
