/*
 * Sets up the Umeng social share service and sends shares through it. getSocialSDK registers
 * WeChat, WeChat Moments, QQ and QZone handlers plus a TencentWBSsoHandler, and also stores the
 * context that the result toasts use. setShareData then loads the share text and a cached image
 * into the service. directShare or postShare send the share, and both report through one shared
 * listener. The calls are meant to run in that order, since the listener reads the context saved
 * by getSocialSDK.
 */
package com.ixraren.lockscreen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ixraren.lockscreen.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

public class ShareUtils {

	private static ArrayList<SHARE_MEDIA> mPlatformsMap;
	/**
	 * Written only by getSocialSDK and read by mShareListener, so the most recent caller's context
	 * shows every later result toast.
	 */
	private static Context mContext;

	public static UMSocialService getSocialSDK(Context context) {

		mContext = context;
		
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// 设置平台的配置信息
		String app_id_wechat = context.getResources().getString(R.string.APP_ID_WECHAT);
		String app_secret_wechat = context.getResources().getString(R.string.APP_SECRET_WECHAT);
		String app_id_qq = context.getResources().getString(R.string.APP_ID_QQ);
		String app_key_qq = context.getResources().getString(R.string.APP_KEY_QQ);

		// 微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, app_id_wechat, app_secret_wechat);
		wxHandler.addToSocialSDK();

		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, app_id_wechat, app_secret_wechat);
		// Both WeChat handlers use the same app id and secret; this flag makes the second one
		// target Moments instead of chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// QQ
		UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) context, app_id_qq, app_key_qq);
		qqHandler.addToSocialSDK();
		
		//QZONE
		QZoneSsoHandler qzoneHandler = new QZoneSsoHandler((Activity) context, app_id_qq, app_key_qq);
		qzoneHandler.addToSocialSDK();
		
		//微博
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		// Turns off the SDK's own toasts; mShareListener shows its own.
		mController.getConfig().closeToast();
		
		return mController;

	}
	
	public static void setShareData(Context context, UMSocialService mController) {
		String content = context.getResources().getString(R.string.share_content);
		
		// Every UMImage below decodes this file again; if the file is missing or can't be decoded,
		// BitmapFactory returns null for each.
		String cacheDirPath = FileUtils.getCachedPath("temp.jpg");
		
		mController.setShareContent(content);
		// Default text and image; the platform-specific objects set after this carry the image for
		// WeChat, Moments, QQ and QZone.
		mController.setShareMedia(new UMImage(context, BitmapFactory.decodeFile(cacheDirPath)));
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(cacheDirPath)));
		mController.setShareMedia(weixinContent);

		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(new UMImage(context, BitmapFactory.decodeFile(cacheDirPath)));
		mController.setShareMedia(circleMedia);

		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareImage(new UMImage(context, BitmapFactory.decodeFile(cacheDirPath)));
		mController.setShareMedia(qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		// Only the QZone object gets the text and an explicitly empty title; the other platform
		// objects carry just the image.
		qzone.setShareContent(content);
		qzone.setTitle("");
		qzone.setShareImage(new UMImage(context, BitmapFactory.decodeFile(cacheDirPath)));
		mController.setShareMedia(qzone);
	}
	
	public static void directShare(Context context, UMSocialService mController, SHARE_MEDIA platform) {
		// Needs setShareData to have run first so the service has content; the result goes to
		// mShareListener.
		mController.directShare(context, platform, mShareListener);
	}
	
	public static void postShare(Context context, UMSocialService mController, SHARE_MEDIA platform) {
		mController.postShare(context, platform, mShareListener);
	}

	static SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// Only status 200 counts as success; any other code, for example 500, shows "分享失败 :
			// error code : 500".
			if (stCode == 200) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
			}
		}

	};
}
