/*
 * Sharing goes through the system chooser. Both openShare_Setting overloads ignore urlWx and the
 * picture and send only title, content and url as plain text, while addQQPlatform does nothing.
 */
package com.jalrevo.umeng;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：用系统的分享选择框（ACTION_SEND）发出标题、内容和链接，
 * 手机上装了的 QQ、微信等应用都会出现在选择框里。
 */
public class UmengShare {

	/**
	 * 添加QQ平台。系统分享选择框会自己列出已安装的 QQ，这里不需要再登记。
	 */
	public static void addQQPlatform(Activity activity, String url) {
	}

	/**
	 * 打开分享框，图片为应用内的图片资源（不随文字发出）。
	 */
	public static void openShare_Setting(Activity activity, String title, String content, String url, String urlWx, int picRes) {
		// urlWx and picRes are not used.
		share(activity, title, content, url);
	}

	/**
	 * 打开分享框，图片为网络地址（不随文字发出）。
	 */
	public static void openShare_Setting(Activity activity, String title, String content, String url, String urlWx, String picUrl) {
		share(activity, title, content, url);
	}

	private static void share(Activity activity, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The url follows a line break in the same text extra, so receivers that read only
		// EXTRA_TEXT still get the link.
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
		// createChooser shows the picker every time, even when the user has set a default app.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
