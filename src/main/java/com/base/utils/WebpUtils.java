/*
 * Reports WebP as unsupported on every call.
 */
package com.base.utils;

public class WebpUtils {
	public static boolean isSupportWebp() {
		return false;
	}
}
