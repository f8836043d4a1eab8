/*
 * Loads images through the shared Universal Image Loader instance, which must be initialised
 * before these calls. Two option sets are built on first use and then reused; each shows one
 * drawable for the loading, empty-URI and failure states. Both cache in memory and on disk.
 */
package com.alratro.food.utils;

import android.widget.ImageView;

import com.calmero.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像与二维码图片的加载
 */
public class PhotoUtils {
	private static DisplayImageOptions personOptions;
	private static DisplayImageOptions codeOptions;

	private static DisplayImageOptions options(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 头像 */
	public static void loadPersonImage(String url, ImageView iv) {
		// Built once and kept in a static field, so every later call reuses the same options.
		if (personOptions == null) {
			personOptions = options(R.drawable.touxiang_moren);
		}
		ImageLoader.getInstance().displayImage(url, iv, personOptions);
	}

	/** 二维码 */
	public static void loadPersonImage2(String url, ImageView iv) {
		if (codeOptions == null) {
			codeOptions = options(R.drawable.weijiazai);
		}
		ImageLoader.getInstance().displayImage(url, iv, codeOptions);
	}
}
