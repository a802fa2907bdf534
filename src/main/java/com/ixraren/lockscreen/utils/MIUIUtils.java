/*
 * Detects MIUI by reading a system property through reflection on the hidden SystemProperties
 * class.
 */
package com.ixraren.lockscreen.utils;

import android.text.TextUtils;

public class MIUIUtils {

	/**
	 * MIUI sets the system property ro.miui.ui.version.name; other systems don't.
	 */
	public static boolean isMIUI() {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			String version = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
			return !TextUtils.isEmpty(version);
		} catch (Exception e) {
			// Any reflection failure counts as not MIUI.
			return false;
		}
	}
}
