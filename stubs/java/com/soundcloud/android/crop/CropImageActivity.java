/*
 * A small replacement of the android-crop library's CropImageActivity
 * (com.soundcloud.android.crop), written for this project: without showing anything it decodes
 * the source picture, keeps its centred square when asked (Crop.asSquare), writes it as a JPEG to
 * the output Uri and finishes with RESULT_OK and the output Uri, or RESULT_CANCELED when the
 * picture cannot be read or written.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

	/** Pictures are decoded at no more than about this many pixels a side. */
	private static final int MAX_SIDE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Crops with no screen, unlike the library's activity, where the user moves the crop frame
		// before saving; the EXIF rotation the library applies is not applied here either.
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Uri output = Crop.getOutput(getIntent());
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(source, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = decode(source, options);
			if (bitmap == null) {
				throw new IOException("cannot decode " + source);
			}
			if (getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
			}
			OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
					: getContentResolver().openOutputStream(output);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			Log.e("CropImageActivity", "crop of " + source + " failed", e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(source);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
