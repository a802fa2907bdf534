/*
 * Holds event names for Umeng analytics, and onEvent passes one of them with a context straight to
 * MobclickAgent.onEvent for recording.
 */
package com.ixraren.lockscreen.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengEvent {
	
	public static final String DIAN_LOCK_BEGIN = "dian_lock_begin";
	public static final String DIAN_LOCK_CONFIRM = "dian_lock_confirm";
	public static final String DIAN_LOCK_STOP = "dian_lock_stop";
	public static final String DIAN_LOCK_SHARE = "dian_lock_share";
	public static final String DIAN_TITLE_SETTING = "dian_title_setting";
	
	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

}
