/*
 * Stand-in for the zxing demo's scan screen: takes one picture from the stand-in CameraManager,
 * decodes it with com.google.zxing:core and finishes with result code 1 and the text in the extra
 * "ScanResult" (as RechargeAccountActivity and RechargeAccountFragment read it), or RESULT_CANCELED
 * when there is no picture or no code in it.
 */
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zijunlin.Zxing.Demo.camera.CameraManager;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(CameraManager.takePicture());
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(1, new Intent().putExtra("ScanResult", text));
		}
		finish();
	}

	private static String decode(Bitmap picture) {
		if (picture == null) {
			return null;
		}
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
