/*
 * Turns an album pick result into a readable file path, copying content that cannot be opened by
 * path into a given folder.
 */
package com.jalrevo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图工具
 */
public class DemoUtils {

	/**
	 * 相册返回的图片转成文件路径: file地址直接用, content地址复制到dir下
	 *
	 * @return 图片文件路径, 失败时为null
	 */
	public static String resolvePhotoFromIntent(Context context, Intent data, String dir) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// A file URI already names a path, so no copy is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			File folder = new File(dir);
			folder.mkdirs();
			// The millisecond timestamp keeps successive picks from overwriting one another; the
			// .jpg suffix is fixed whatever the source format.
			File file = new File(folder, "PICK_" + System.currentTimeMillis() + ".jpg");
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
