package com.base.utils;

import android.util.DisplayMetrics;

import com.base.activity.BaseApp;

public class DisplayUtils {

	public static DisplayMetrics metrics;

	/**
	 * Reads the display metrics of BaseApp.APP, which must be set.
	 */
	public static void init() {
		metrics = BaseApp.APP.getResources().getDisplayMetrics();
	}
}
