/*
 * Process-wide setup and shared services. onCreate readies the image loader before any screen
 * runs, and a single lazily created LocationClient is kept for the whole app. Screens start
 * location or request it again through the methods here, each time handing in their own listener,
 * which replaces the one handed in before.
 */
package com.jalrevo.http;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: 图片加载器初始化, 定位服务
 */
public class MyApplication extends Application {

	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Default configuration; this must run before any ImageLoader display call, and onCreate
		// runs before every screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 定位服务是否已启动
	 */
	public boolean isStartedLocationClient() {
		// False until startLocationClient has created the client.
		return mLocationClient != null && mLocationClient.isStarted();
	}

	/**
	 * 启动定位, 结果交给listener
	 */
	public void startLocationClient(BDLocationListener listener) {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
		}
		setLocationListener(listener);
		mLocationClient.start();
	}

	/**
	 * 已启动时再次请求定位, 结果交给listener
	 */
	public void requestLocationClient(BDLocationListener listener) {
		// Uses mLocationClient directly, so startLocationClient must have run first to create it.
		setLocationListener(listener);
		mLocationClient.requestLocation();
	}

	/**
	 * Only the latest listener gets results (the previous one belongs to a closed screen).
	 */
	private void setLocationListener(BDLocationListener listener) {
		// Unregister first so a listener from an earlier screen stops receiving fixes; with none
		// registered yet this step is skipped.
		if (mLocationListener != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
		}
		mLocationListener = listener;
		mLocationClient.registerLocationListener(listener);
	}
}
