package com.base.ndk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the data of the device log. No native library ships, so this is plain Java: the data is
 * a JSON object of the app's package and version and of what the caller gives.
 */
public class NDKUtils {

	public static String check(Context context, String extra, String deviceIdMd5) {
		JSONObject data = new JSONObject();
		try {
			data.put("package", context.getPackageName());
			data.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			data.put("extra", extra);
			data.put("device", deviceIdMd5);
		} catch (JSONException | android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
}
