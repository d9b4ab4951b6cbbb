/*
 * Screen and size helpers. The two setPicHeight methods size a view so that a picture keeps its
 * aspect ratio at a fraction of the screen width; they build on getScreenWidth, Dp2Px and a shared
 * setHeight.
 */
package com.jalrevo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;

/**
 * 屏幕、尺寸等工具
 */
public class Utils {

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp转px
	 */
	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 15dp at density 1.5 is 22.5, giving 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks up the platform dimen by name and returns 0 when no such resource exists.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 按图片比例设置控件高度: 每个控件宽 = (屏幕宽 - marginDp) / count, 高 = 宽 * picHeight / picWidth
	 */
	public static void setPicHeightExLinearLayout(Context context, View view, int picWidth, int picHeight,
												  float count, float marginDp) {
		// Example: a 1080px screen with a 20dp margin at density 3 (60px) and count 2 gives a
		// 510px width, so a 400x300 picture yields a height of 382.
		setHeight(view, (getScreenWidth(context) - Dp2Px(context, marginDp)) / count, picWidth, picHeight);
	}

	/**
	 * 同setPicHeightExLinearLayout, 边距单位为px
	 */
	public static void setPicHeightExLinearLayoutPx(Context context, View view, int picWidth, int picHeight,
													float count, float marginPx) {
		setHeight(view, (getScreenWidth(context) - marginPx) / count, picWidth, picHeight);
	}

	private static void setHeight(View view, float width, int picWidth, int picHeight) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// view.getLayoutParams() must be non-null, and picWidth must not be zero; the float result
		// is truncated.
		params.height = (int) (width * picHeight / picWidth);
		view.setLayoutParams(params);
	}

	/**
	 * 读取图片资源(RGB_565, 省内存)
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Two bytes per pixel instead of four, at the cost of any alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package lookup fails.
			return "";
		}
	}

	/**
	 * 对话框窗口铺满屏幕宽度
	 */
	public static void showWindow(Window window) {
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
