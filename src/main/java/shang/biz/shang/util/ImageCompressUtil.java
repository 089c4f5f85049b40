/*
 * Decodes an image file at reduced size to save memory, reading only its bounds first.
 */
package shang.biz.shang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCompressUtil {

	/**
	 * 按 2 的幂缩小解码，宽高不小于要求的尺寸
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while half the next size still covers both targets. For
		// 4000x3000 with 1000x750, it goes 1, 2, 4 and stops, since 4000/8 = 500 < 1000.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
