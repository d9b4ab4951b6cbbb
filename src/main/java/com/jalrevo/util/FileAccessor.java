/*
 * Chooses file paths under one image folder on external storage and writes downscaled JPEG copies
 * there. getTackPicFilePath and getSmallPicture both create the folder when it is missing and name
 * their files by the current time in milliseconds.
 */
package com.jalrevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件存取(外部存储)
 */
public class FileAccessor {

	/**
	 * 图片目录
	 */
	public static final String IMESSAGE_IMAGE =
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalrevo/image";

	/**
	 * 长边不超过此值(px)
	 */
	private static final int SMALL_SIZE = 800;

	/**
	 * 外部存储是否可用
	 */
	public static boolean isExistExternalStore() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 拍照保存的文件(图片目录下, 按时间命名)
	 */
	public static File getTackPicFilePath() {
		File dir = new File(IMESSAGE_IMAGE);
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 压缩图片: 长边缩到SMALL_SIZE以内, 存为JPEG
	 *
	 * @return 压缩后文件的路径
	 */
	public static String getSmallPicture(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so a large
		// photo can be measured cheaply.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubling keeps inSampleSize a power of two: a 3000x2000 photo gives 3000, then 1500,
		// then 750 at sample 4, decoding to about 750x500. An unreadable file leaves both sizes
		// negative, so sample stays 1 and the null check below throws.
		while (Math.max(options.outWidth, options.outHeight) / sample > SMALL_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		File dir = new File(IMESSAGE_IMAGE);
		dir.mkdirs();
		File file = new File(dir, "small_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			// Closing and recycling run even when compress throws, so the stream and the bitmap
			// memory are always released.
			out.close();
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
