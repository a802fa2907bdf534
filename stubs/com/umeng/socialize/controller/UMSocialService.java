package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK (not served). There are no platforms to post to: the service keeps the text and media it is given, per
 * platform, and a share succeeds (200) when the platform's handler was added and its content holds
 * an image.
 */
public class UMSocialService {
	public static final int ST_NO_HANDLER = 404;
	public static final int ST_NO_IMAGE = 400;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private String shareContent;
	private UMImage shareImage;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		BaseShareContent content = contents.get(platform);
		UMImage image = content != null ? content.getShareImage() : shareImage;
		int stCode = !SocializeConfig.hasPlatform(platform) ? ST_NO_HANDLER
				: image != null && image.getBitmap() != null ? 200 : ST_NO_IMAGE;
		listener.onComplete(platform, stCode, entity);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		directShare(context, platform, listener);
	}
}
