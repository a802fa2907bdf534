/*
 * Application subclass that, when the process starts, fills public static fields (version,
 * channel, device id, package name, user id) and initializes the file, display, broadcast and HTTP
 * helpers. Other classes read these statics, so they hold values only after onCreate has run;
 * userId simply starts equal to deviceId.
 */
package com.base.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.base.http.BaseHttp;
import com.base.utils.ChannelUtils;
import com.base.utils.DeviceInfo;
import com.base.utils.DisplayUtils;
import com.base.utils.FileUtils;

public class BaseApp extends Application {
	
	public static BaseApp APP;
	public static String umengChannel;
	public static String versionName;
	public static int versionCode;
	public static String packageName;
	public static String deviceId;
	public static String userId;
	public static boolean isTest = false;
	public static LocalBroadcastManager mLbm;

	@Override
	public void onCreate() {
		super.onCreate();
		APP = this;
		// Runs first so versionName is already set when it is joined with packageName for
		// BaseHttp.init below.
		getAppVersionName(BaseApp.this);
		umengChannel = ChannelUtils.getChannel(this, "tupo_com");
		deviceId = DeviceInfo.getDeviceIdMd5(APP);
		packageName = getPackageName();
		userId = deviceId;
		
		FileUtils.init();
		DisplayUtils.init();
		mLbm = LocalBroadcastManager.getInstance(this);
		BaseHttp.getInstance().init(packageName + "/" + versionName, 30 * 1000);
	
	}
	
	
	private void getAppVersionName(Context context) {
		try {
			PackageManager imanager = context.getPackageManager();
			PackageInfo info = imanager
					.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}
			versionCode = info.versionCode;
		} catch (Exception e) {
			// Lookup failures are swallowed, leaving versionName null and versionCode 0; stack
			// traces print only when isTest is true.
			if (isTest) {
				e.printStackTrace();
			}
		}
	}
}
