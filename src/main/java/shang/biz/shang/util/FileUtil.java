/*
 * Static file helpers: the external storage root path, and writing a bitmap as JPEG into the app's
 * cache directory.
 */
package shang.biz.shang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * SD卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 把图片以 JPEG 存到应用自己的缓存目录
	 */
	public static File saveBitmap(Context context, Bitmap bitmap, String name) throws FileNotFoundException {
		// A file with the same name is overwritten, and the JPEG is written at quality 90 of 100.
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
