/*
 * Same string get and set pattern as MyShared, but kept in its own preferences file.
 */
package com.jalrevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存数据存储(SharedPreferences)
 */
public class MySharedCache {

	private static final String NAME = "jalrevo_cache";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the value, "" when not set
	 */
	public static String GetStringShared(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * Synchronous commit; a null value removes the key, so a later read returns "".
	 */
	public static void SetStringShared(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
