/*
 * Records video from the camera into an mp4 file. Once the surface exists, the camera previews on
 * it. record hands the unlocked camera to a MediaRecorder and starts a one-second Timer. stop,
 * called by the timer at RECORD_MAX_TIME or by the caller, ends recording and takes the camera
 * back. Destroying the surface stops recording and releases everything.
 */
package com.alratro.food.view;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 录像控件：预览后置摄像头，record开始录成mp4(放在hhj/video)，到最长时间后自动停止并回调
 */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	private static final int RECORD_MAX_TIME = 10; // 最长秒数
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private Timer mTimer;
	private int mTimeCount;
	private File mVecordFile;
	private OnRecordFinishListener mOnRecordFinishListener;

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If any step throws, releaseCamera frees what was opened and mCamera ends up null, so
			// record then runs without setCamera.
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 开始录制，最长RECORD_MAX_TIME秒，到时回调listener(在计时线程上) */
	public void record(OnRecordFinishListener listener) {
		mOnRecordFinishListener = listener;
		mTimeCount = 0;
		// The name carries the current milliseconds, so each call makes a new file. mVecordFile is
		// set even if recording then fails.
		File dir = new File(Environment.getExternalStorageDirectory(), "hhj/video");
		dir.mkdirs();
		mVecordFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
		mMediaRecorder = new MediaRecorder();
		try {
			if (mCamera != null) {
				// The camera must be unlocked before MediaRecorder can use it. releaseRecorder
				// later calls reconnect to take it back.
				mCamera.unlock();
				mMediaRecorder.setCamera(mCamera);
			}
			mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
			// MediaRecorder needs this order: sources first, then output format, then size,
			// encoders and output file, then prepare and start.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(320, 240);
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			return;
		}
		mTimer = new Timer();
		// Runs on the Timer's own thread every 1000 ms after a first 1000 ms delay. The tenth tick
		// stops recording and calls the listener on that thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimeCount++;
				if (mTimeCount >= RECORD_MAX_TIME) {
					stop();
					if (mOnRecordFinishListener != null) {
						mOnRecordFinishListener.onRecordFinish();
					}
				}
			}
		}, 1000, 1000);
	}

	/** 停止录制，没在录时什么也不做 */
	public synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mMediaRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when recording ends before any
				// data; it is caught so the recorder is still released.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (mCamera != null) {
			try {
				mCamera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 已录秒数 */
	public int getTimeCount() {
		return mTimeCount;
	}

	/** 录像文件，还没录过时为null */
	public File getmVecordFile() {
		return mVecordFile;
	}
}
