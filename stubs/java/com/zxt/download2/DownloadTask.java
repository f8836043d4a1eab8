/*
 * A small replacement of the download2 library's DownloadTask (com.zxt.download2), written for
 * this project: the file at url, to be saved as dirPath/fileName, with a title for the
 * notification. The thumbnail is not kept: the notification shows none.
 */
package com.zxt.download2;

public class DownloadTask {

	final String url;
	final String dirPath;
	final String fileName;
	final String title;

	public DownloadTask(String url, String dirPath, String fileName, String title, String thumbnail) {
		this.url = url;
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.title = title;
	}

	public void setThumbnail(String thumbnail) {
	}
}
