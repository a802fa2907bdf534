/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.base.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "base";

	public static void loggerD(String msg) {
		Log.d(TAG, msg);
	}
}
