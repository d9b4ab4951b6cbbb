// Plain stand-in for the Umeng update service: there is no update server, so no newer version is
// ever found and no update prompt is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
