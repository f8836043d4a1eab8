/*
 * A small replacement of the download2 library's DownloadNotificationListener
 * (com.zxt.download2), written for this project: shows a download's title and progress in a
 * notification, marks it done with the file name at the finish, and removes it on failure.
 */
package com.zxt.download2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class DownloadNotificationListener implements DownloadListener {

	private static final String CHANNEL = "download";

	private final Context mContext;
	private final DownloadTask mTask;
	private final NotificationManager mManager;
	private final int mId;

	public DownloadNotificationListener(Context context, DownloadTask task) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		mTask = task;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mId = task.url.hashCode();
		if (Build.VERSION.SDK_INT >= 26) {
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	private void show(int icon, String text, int finished, int total, boolean ongoing) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, CHANNEL)
				: new Notification.Builder(mContext);
		builder.setSmallIcon(icon).setContentTitle(mTask.title).setContentText(text).setOngoing(ongoing);
		if (ongoing) {
			builder.setProgress(Math.max(total, 0), finished, total <= 0);
		}
		mManager.notify(mId, builder.build());
	}

	@Override
	public void onDownloadStart() {
		show(android.R.drawable.stat_sys_download, mTask.fileName, 0, -1, true);
	}

	@Override
	public void onDownloadProgress(int finishedSize, int totalSize, int speed) {
		show(android.R.drawable.stat_sys_download, totalSize > 0 ? finishedSize * 100L / totalSize + "%"
				: mTask.fileName, finishedSize, totalSize, true);
	}

	@Override
	public void onDownloadPause() {
	}

	@Override
	public void onDownloadFinish(String filepath) {
		show(android.R.drawable.stat_sys_download_done, mTask.fileName, 0, 0, false);
	}

	@Override
	public void onDownloadFail() {
		mManager.cancel(mId);
	}

	@Override
	public void onDownloadStop() {
		mManager.cancel(mId);
	}
}
