package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the Umeng social SDK (not served): the platforms whose handlers were added, and whether the SDK toasts by itself. */
public class SocializeConfig {
	private static final Set<SHARE_MEDIA> PLATFORMS = EnumSet.noneOf(SHARE_MEDIA.class);
	private boolean showToast = true;

	public static synchronized void addPlatform(SHARE_MEDIA platform) {
		PLATFORMS.add(platform);
	}

	public static synchronized boolean hasPlatform(SHARE_MEDIA platform) {
		return PLATFORMS.contains(platform);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	public void closeToast() {
		showToast = false;
	}
}
