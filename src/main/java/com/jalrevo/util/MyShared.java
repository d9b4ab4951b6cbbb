/*
 * Stores user values in a private preferences file of its own. The getters fall back to fixed
 * defaults, and every setter commits at once.
 */
package com.jalrevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据存储(SharedPreferences)
 */
public class MyShared {

	/**
	 * A separate file from MySharedCache, so equal keys in the two never collide.
	 */
	private static final String NAME = "jalrevo_user";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the value, "" when not set
	 */
	public static String GetString(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * commit writes synchronously on the calling thread, so a read right after sees the value; its
	 * success flag is discarded.
	 */
	public static void SetString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * @return the value, false when not set
	 */
	public static boolean GetBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	/**
	 * Like GetBoolean, but the caller picks the default for an unset key, e.g. true for a setting
	 * that starts switched on.
	 */
	public static boolean GetBooleanDefault(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static void SetBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}
}
