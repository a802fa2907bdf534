package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK (not served): the text, title and image to share to one platform. */
public abstract class BaseShareContent {
	private String content;
	private String title;
	private UMImage image;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public UMImage getShareImage() {
		return image;
	}
}
