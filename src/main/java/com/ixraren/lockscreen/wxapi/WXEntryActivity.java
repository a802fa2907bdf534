/*
 * Adds nothing to WXCallbackActivity; this wxapi class name receives WeChat callbacks.
 */
package com.ixraren.lockscreen.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
