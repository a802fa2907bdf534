package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's update SDK (not served): there is no update service to ask, so update
 * only logs the check; nothing is ever offered.
 */
public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check for " + context.getPackageName() + ", wifi only: " + updateOnlyWifi);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}
}
