package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (not served): there is no WeChat client here, so the
 * API only accepts the registration of the app id it was created with.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return appId != null && appId.equals(id);
			}
		};
	}
}
