/*
 * Integer constants naming ad kinds, numbered 1 to 5.
 */
package com.base.ad;

public class AdUtils {
	public static final int TYPE_BANNER = 1;
	public static final int TYPE_INTERSTITIAL = 2;
	public static final int TYPE_NOTIFICATOIN = 3;
	public static final int TYPE_SHORTCUT = 4;
	public static final int TYPE_EVALUATION = 5;
}
