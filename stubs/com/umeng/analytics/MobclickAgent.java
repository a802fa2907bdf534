package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent (the SDK is not served): there is no analytics
 * server, so each event is written to the log under the tag "MobclickAgent".
 */
public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", eventId);
	}
}
