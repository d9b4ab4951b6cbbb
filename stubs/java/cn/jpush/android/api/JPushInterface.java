// Plain stand-in for the JPush push service: no push server is reached. It keeps only whether push
// is stopped (in memory) and reports every alias/tag setting as successful (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static boolean pushStopped = false;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}
}
