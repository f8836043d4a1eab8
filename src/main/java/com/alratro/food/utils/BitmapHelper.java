/*
 * Shrinks a picture file in two passes before upload. A power-of-two subsample while decoding
 * keeps memory low, an exact scale then fits the box, and the result is written as JPEG at quality
 * 80 into outDir.
 */
package com.alratro.food.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前压缩图片
 */
public class BitmapHelper {
	/**
	 * 把srcPath的图片缩到reqWidth x reqHeight以内，存成JPEG放到outDir，返回新文件路径。
	 * 图片读不出来或写不成时返回srcPath。deleteSrc为true时删除原图。
	 */
	public static String compressBitmap(Context context, String srcPath, int reqWidth,
			int reqHeight, boolean deleteSrc, String outDir) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Doubles the sample while the halved image still covers the box on both sides, so the
		// decoded bitmap is never smaller than the box. Example: 4000x3000 into 800x600 stops at
		// sample 4 because 4000/8 is 500, decoding 1000x750.
		while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return srcPath;
		}
		// The factor for the side that overshoots most; 1000x750 into 800x600 gives 0.8 and an
		// 800x600 bitmap. At 1 or above nothing is enlarged.
		float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		// The millisecond prefix keeps repeated compressions of the same source from sharing a
		// name.
		File out = new File(outDir, System.currentTimeMillis() + "_" + new File(srcPath).getName() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			return srcPath;
		} finally {
			bitmap.recycle();
		}
		// The original is deleted only after the JPEG was written, so a failed write leaves it in
		// place.
		if (deleteSrc) {
			new File(srcPath).delete();
		}
		return out.getAbsolutePath();
	}
}
