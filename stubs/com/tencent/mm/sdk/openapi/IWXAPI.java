package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IWXAPI (not served): the one call the app makes.
 */
public interface IWXAPI {
	boolean registerApp(String appId);
}
