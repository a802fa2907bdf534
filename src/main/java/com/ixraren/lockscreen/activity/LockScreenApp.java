/*
 * Holds process-wide lock-session state (start time and locked flag) that LockScreenActivity reads
 * and writes. It creates and registers the WeChat API handle before the base app's onCreate runs.
 */
package com.ixraren.lockscreen.activity;

import com.base.activity.BaseApp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixraren.lockscreen.R;

public class LockScreenApp extends BaseApp {
	public static long startTimeStamp;
	public static boolean isLocked;
	public static IWXAPI WXapi;

	@Override
	public void onCreate() {
		WXapi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.APP_ID_WECHAT), true);
		WXapi.registerApp(getResources().getString(R.string.APP_ID_WECHAT));
		super.onCreate();
	}
}
