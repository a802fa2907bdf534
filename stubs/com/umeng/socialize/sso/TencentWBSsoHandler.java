package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK (not served): the Tencent Weibo handler. */
public class TencentWBSsoHandler extends UMSsoHandler {
	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.TENCENT;
	}
}
