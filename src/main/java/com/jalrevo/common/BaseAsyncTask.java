/*
 * Runs one HTTP POST off the main thread and reports back through a BaseAsyncTaskInterface,
 * passing funId to every callback so one listener can tell several requests apart. doInBackground
 * builds the body with request and sends it with post. onPostExecute picks success or error only
 * by whether the result is null. Subclasses change only how the body is built, by overriding
 * request, and reuse post unchanged.
 */
package com.jalrevo.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求
 * <p>
 * POSTs the form to url, hands the reply to dataParse on the background thread and the parsed
 * object to dataSuccess on the main thread. Any failure (I/O, HTTP status other than 200, an
 * exception or a null result from dataParse) goes to dataError.
 */
public class BaseAsyncTask extends AsyncTask<Map<String, String>, Void, Object> {

	private Context context;
	private boolean showProgress;
	private int funId;
	private String url;
	private BaseAsyncTaskInterface baseAsyncTaskInterface;
	private ProgressDialog progressDialog;

	/**
	 * @param cacheKey unused; every caller passes ""
	 */
	public BaseAsyncTask(Context context, boolean showProgress, int funId, String url,
						 String cacheKey, BaseAsyncTaskInterface baseAsyncTaskInterface) {
		this.context = context;
		this.showProgress = showProgress;
		this.funId = funId;
		this.url = url;
		this.baseAsyncTaskInterface = baseAsyncTaskInterface;
	}

	@Override
	protected void onPreExecute() {
		baseAsyncTaskInterface.dataSubmit(funId);
		// A ProgressDialog needs an Activity window, so for any other context progressDialog stays
		// null and onPostExecute skips the dismiss.
		if (showProgress && context instanceof Activity) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在加载...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Map<String, String>... params) {
		try {
			// Only the first map passed to execute is used; with no arguments the body is empty.
			String json = request(params.length > 0 ? params[0] : null);
			// Runs on the background thread, so dataParse must not touch views.
			return baseAsyncTaskInterface.dataParse(funId, json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			baseAsyncTaskInterface.dataError(funId);
		} else {
			baseAsyncTaskInterface.dataSuccess(funId, result);
		}
	}

	/**
	 * 表单提交(application/x-www-form-urlencoded, UTF-8),null值按空串发送
	 */
	protected String request(Map<String, String> map) throws IOException {
		StringBuilder body = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Example: entries a="x y" and b=null give a=x+y&b= (in the map's iteration
				// order). Keys and values are encoded separately, so an '=' or '&' inside them
				// cannot split a pair.
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return post("application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
	}

	/**
	 * POST body to url, returns the reply text
	 */
	protected String post(String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// The body is complete before sending, so its exact length goes out as Content-Length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Reading the status also finishes the request. Any code but 200, including other 2xx
			// codes such as 204, becomes an IOException and so ends in dataError.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			// The reply is collected as bytes and decoded once, so a multi-byte UTF-8 character
			// split across two reads stays intact.
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
