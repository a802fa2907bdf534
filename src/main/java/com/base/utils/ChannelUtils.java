/*
 * Reads the app's distribution channel from the manifest's application meta-data, falling back to
 * a caller-given default.
 */
package com.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {

	/**
	 * The channel is the UMENG_CHANNEL meta-data of the manifest's application; without one, the
	 * given default.
	 */
	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				// The meta-data value need not be a string, so it is turned to text; an empty
				// value falls through to the default.
				if (channel != null && !TextUtils.isEmpty(channel.toString())) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}
}
