/*
 * A small replacement of the android-crop library's Crop builder (com.soundcloud.android.crop),
 * written for this project: start() opens CropImageActivity for the source picture; the activity
 * writes the cropped picture to the output Uri and answers REQUEST_CROP with RESULT_OK, the output
 * Uri being in the result (getOutput).
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {

	public static final int REQUEST_CROP = 6709;
	static final String EXTRA_SQUARE = "square";

	private final Intent mIntent = new Intent();

	public Crop(Uri source) {
		mIntent.setData(source);
	}

	public Crop output(Uri output) {
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public Crop asSquare() {
		mIntent.putExtra(EXTRA_SQUARE, true);
		return this;
	}

	public void start(Activity activity) {
		mIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(mIntent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}
}
