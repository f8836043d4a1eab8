/*
 * Video recording screen where holding the shoot button records through MovieRecorderView and
 * releasing decides whether to keep the clip. A kept clip reaches finishActivity through the
 * handler, which stops the recorder, posts the file path as a sticky EventBus event tagged "video"
 * and closes the screen. isFinish gates that step: onSaveInstanceState clears it and stops
 * recording, and onResume sets it again. Too-short clips are deleted and a toast is shown instead.
 */
package com.alratro.food.eatergroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alratro.food.view.MovieRecorderView;
import com.calmero.food.R;

import org.simple.eventbus.EventBus;

/**
 * 录制视频的界面
 */
public class VideoActivity extends Activity {
	private MovieRecorderView mRecorderView;// 视频录制
	private Button mShootBtn;// 录制按钮
	private TextView tv_cancel;// 返回按钮
	private View rl_shoot;// 录像控件主面板
	private GestureDetector mGestureDetector;// 手势识别对象
	private Rect mShootBtnRect;// 录制按钮矩形区域
	private boolean isFinish = true;// 是否可以结束界面并发送视频
	/**
	 * 完成视频的回调接口
	 */
	public interface OnShootCompletionListener {
		public void OnShootSuccess(String path, int second);// 录制成功回调
		public void OnShootFailure();// 录制失败回调
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
			
		});
		rl_shoot = findViewById(R.id.rl_shoot);
		mShootBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A new press first deletes the file left by the previous attempt, so a retake
					// does not leave it behind.
					if(mRecorderView.getmVecordFile()!=null)
					{
						mRecorderView.getmVecordFile().delete();
					}
					// Stops any recording still running before a new one starts.
					mRecorderView.stop();
					
					mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

						@Override
						public void onRecordFinish() {
							// Routed through the handler so finishActivity runs on the main
							// thread, where the activity was created.
							handler.sendEmptyMessage(1);
						}
					});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// Only a time count above 1 keeps the clip; a count of 1 or less
							// deletes the file and shows the "too short" toast.
							if(mRecorderView.getTimeCount()>1){
								handler.sendEmptyMessage(1);
							}else{
								if(mRecorderView.getmVecordFile()!=null)
								{
									mRecorderView.getmVecordFile().delete();
								}
								mRecorderView.stop();
								Toast.makeText(VideoActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
							}
						}
				// Consuming every event keeps the ACTION_UP for this gesture coming to this
				// listener.
				return true;
			}
		});

		mGestureDetector = new GestureDetector(this,
				new SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,  //监听手势
							float velocityX, float velocityY) {
						// Vertical flings slower than 100 px/s are consumed without doing
						// anything.
						if (Math.abs(velocityY) < 100) {
							return true;
						}
						// 下滑
						if (e2.getRawY() - e1.getRawY() > 200) {
							return true;
						}
						// 上滑
						if (e1.getRawY() - e2.getRawY() > 200) {
							System.out.println("滑动上");
							boolean containsE1 = mShootBtnRect.contains(
									(int) e1.getRawX(), (int) e1.getRawY());
							boolean containsE2 = mShootBtnRect.contains(
									(int) e2.getRawX(), (int) e2.getRawY());
							// Recording stops only when the upward fling starts inside the shoot
							// button's area and ends outside it.
							if (containsE1 && !containsE2) {
								mRecorderView.stop();//结束录制
							}
							return true;
						}
						return super.onFling(e1, e2, velocityX, velocityY);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		isFinish = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the flag means a finish message arriving after state is saved neither posts the
		// path nor closes the screen.
		isFinish = false;
		mRecorderView.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishActivity();
		}
	};

	private void finishActivity() {
		if (isFinish) {
			mRecorderView.stop();
			System.out.println("发送消息了。。。。。。。。");
			// Sticky posting keeps the event, so a subscriber registering after this screen closes
			// still gets the path.
			EventBus.getDefault().postSticky(mRecorderView.getmVecordFile().toString(),
					"video");
			finish();
		}
	}

}
