/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, starting at
 * a chosen index, with an optional play button that opens an external video player for the current
 * page. onCreate reads the extras, calls init to bind the views and size the button, then builds
 * the pager adapter and jumps to the requested page. The play button indexes the videos list with
 * the pager's current position, so the images and videos lists are paired by index.
 */
package com.alratro.food.eatergroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alratro.food.utils.ScreenUtils;
import com.calmero.food.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 放大图片
 * 
 */
public class ShowPhotoActivity extends Activity {

	private UrlPagerAdapter pagerAdapter;
	// 全屏显示viewPager
	private GalleryViewPager galleryViewPager;
	//播放按钮
	private ImageView iv_playvideo;
	//是否为视频
	private boolean isvideo = false;
	//是否第一次显示
	private boolean isfirst = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showphoto);
		Intent intent = getIntent();
		// 取得传过来的数据
		int item = intent.getIntExtra("item", 0);//获取需要显示的位置
		isvideo = intent.getBooleanExtra("isvideo", false);
		final ArrayList<String> images = intent.getStringArrayListExtra("images");
		final ArrayList<String> videos = intent.getStringArrayListExtra("videos");
		// Must run before iv_playvideo is touched below, since init is what assigns it.
		init();
		if(!isvideo)
		{
			iv_playvideo.setVisibility(View.GONE);
		}
		pagerAdapter = new UrlPagerAdapter(this, images);
		iv_playvideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the adapter's current page, so the video at the same index as the visible
				// image is played.
				playVideo(ShowPhotoActivity.this, videos.get(pagerAdapter.getCurrentPosition()));
			}
		});
		// Keeps up to three pages on each side of the current one alive, so nearby images need not
		// be reloaded while swiping.
		galleryViewPager.setOffscreenPageLimit(3);
		// 设置显示的Adapter
		galleryViewPager.setAdapter(pagerAdapter);
		// Set after the adapter so the pager has pages to jump to; a missing "item" extra starts
		// at page 0.
		galleryViewPager.setCurrentItem(item);
	}


	/**
	 * 控件初始化
	 */
	protected void init() {
		int width = ScreenUtils.getScreenWidth(ShowPhotoActivity.this);
		galleryViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		iv_playvideo = (ImageView)findViewById(R.id.iv_playvideo);
		// Square button a third of the screen width, e.g. 1080 px wide gives 360 x 360.
		iv_playvideo.getLayoutParams().width = width/3;
		iv_playvideo.getLayoutParams().height = width/3;
		Button iv_back = (Button)findViewById(R.id.iv_activity_show_back);
		iv_back.setOnClickListener(new OnClickListener() {
			// 返回按钮
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	

	/**
	 * play
	 */
	private void playVideo(Context context, String path) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		// Replaces the action given to the constructor, so this is a plain VIEW intent resolved by
		// the data type.
		it.setAction("android.intent.action.VIEW");
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri data = Uri.parse(path);
		// The "video/mp4" type lets any installed player that handles mp4 pick up the parsed URI.
		it.setDataAndType(data, "video/mp4");
		context.startActivity(it);
	}

}
