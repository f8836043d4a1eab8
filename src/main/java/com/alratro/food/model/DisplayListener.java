/*
 * Image-loading callback that fits views to MyApplication.width: the constructor presets the
 * container height, and each loaded bitmap sets the image view to full width at its own aspect
 * ratio, with the container following.
 */
package com.alratro.food.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alratro.food.utils.DensityUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DisplayListener extends SimpleImageLoadingListener {
	private RelativeLayout view;
	private int dp;
	private Context context;

	public DisplayListener() {
		super();
	}

	public DisplayListener(RelativeLayout view, int dp, Context context) {
		super();
		this.view = view;
		this.dp = dp;
		this.context = context;
		// Multiplying before dividing avoids integer truncation: width 720 and dp2px 60 give (396
		// + 60) * 720 / 1080 = 304.
		int height = (396 + DensityUtils.dp2px(context, dp))
				* MyApplication.width / 1080;
		view.getLayoutParams().height = height;
		System.out.println(height + "：：：：：高度");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// 原图信息
			ImageView imageView = (ImageView) view;
			int mwidth = loadedImage.getWidth();
			int mHeight = loadedImage.getHeight();
			// 宽度做等比缩放
			int nHeight = MyApplication.width * mHeight / mwidth;
			// 设置新图片信息
			imageView.getLayoutParams().width = MyApplication.width;
			imageView.getLayoutParams().height = nHeight;
			// 根据图片信息得到这个View的应该显示的高度
			if (context != null && this.view != null) {
				this.view.getLayoutParams().height = nHeight
						+ DensityUtils.dp2px(context, dp);
				System.out.println(nHeight + DensityUtils.dp2px(context, dp)
						+ "图片应该显示的高度");
			}
		}
	}

}
