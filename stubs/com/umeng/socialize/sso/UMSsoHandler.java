package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** Stand-in for the Umeng social SDK (not served): a platform's handler; adding it makes the platform available for sharing. */
public abstract class UMSsoHandler {
	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		SocializeConfig.addPlatform(getPlatform());
	}
}
