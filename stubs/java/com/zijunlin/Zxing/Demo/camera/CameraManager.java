/*
 * Stand-in for the zxing demo's CameraManager, a camera device: a picture taken is the image file
 * named by the system property hhj.scan.file (none when it is not set or cannot be read).
 */
package com.zijunlin.Zxing.Demo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public final class CameraManager {

	private CameraManager() {
	}

	/** The stand-in camera needs no set-up. */
	public static void init(Context context) {
	}

	/** Returns the picture, or null. */
	public static Bitmap takePicture() {
		String path = System.getProperty("hhj.scan.file", "");
		if (path.length() == 0) {
			return null;
		}
		// decodeStream, not decodeFile: Robolectric's native decodeFile needs java.io opened to it
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
