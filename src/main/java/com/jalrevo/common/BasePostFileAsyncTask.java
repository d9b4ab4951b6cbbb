/*
 * Upload variant of BaseAsyncTask. It ignores the execute argument and builds one
 * multipart/form-data body in memory from the fields and files given to the constructor. It then
 * sends that body through the inherited post, so results reach the same callbacks as a plain form
 * request.
 */
package com.jalrevo.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 文件上传
 * <p>
 * Same callbacks as BaseAsyncTask, but posts the fields and the files as multipart/form-data.
 * Started with execute() without arguments.
 */
public class BasePostFileAsyncTask extends BaseAsyncTask {

	private static final String BOUNDARY = "----JalrevoFormBoundary7MA4YWxkTrZu0gW";

	private Map<String, String> fields;
	private Map<String, File> files;

	public BasePostFileAsyncTask(Context context, boolean showProgress, int funId, String url,
								 String cacheKey, BaseAsyncTaskInterface baseAsyncTaskInterface,
								 Map<String, String> fields, Map<String, File> files) {
		super(context, showProgress, funId, url, cacheKey, baseAsyncTaskInterface);
		this.fields = fields;
		this.files = files;
	}

	@Override
	protected String request(Map<String, String> unused) throws IOException {
		// The whole body, file bytes included, is held in memory because post needs its total
		// length before sending.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (fields != null) {
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Each part opens with two dashes, the boundary and CRLF. A text part then has its
				// name header, a blank line and the value followed by CRLF.
				write(body, "--" + BOUNDARY + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
				write(body, value + "\r\n");
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				write(body, "--" + BOUNDARY + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\n");
				write(body, "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
				write(body, "\r\n");
			}
		}
		// The closing delimiter ends with two extra dashes; without it the server cannot tell that
		// the last part has ended.
		write(body, "--" + BOUNDARY + "--\r\n");
		return post("multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
