/*
 * Builds each server endpoint from the SERVER base by appending a path and query string. The
 * action parameter picks the operation. Calendar URLs use their own path and omit app=gaokao. The
 * remaining endpoints share the countdown path, except DLOG, which has its own path.
 */
package com.ixraren.lockscreen.constant;

public class URLs {

	/**
	 * Every endpoint below starts with this value, so changing it moves all of them.
	 */
	public final static String SERVER = "http://www.countdown-server.example/api/v1.1";
	public final static String GET_PUSH_MESSAGE = SERVER
			+ "/countdown?app=gaokao&action=gk_push_message";
    public final static String GET_SAYINGS = SERVER
            + "/countdown?app=gaokao&action=get_sayings";
	public final static String GET_MESSAGES = SERVER
			+ "/countdown?app=gaokao&action=get_messages";
	public final static String POST_SAVE_MESSAGE = SERVER
			+ "/countdown?app=gaokao&action=save_message";
	// 点赞
	public final static String POST_LIKE_MESSAGE = SERVER
			+ "/countdown?app=gaokao&action=like_message";
	public final static String SIGN_IN = SERVER
			+ "/countdown?app=gaokao&action=sign_in";
	public final static String SIGN_OFF = SERVER
			+ "/countdown?app=gaokao&action=sign_off";
	public final static String DLOG = SERVER
			+ "/dlog?action=ud_send";

	// for calendar
	public final static String GET_BACKWARD_CALENDAR = SERVER + "/calendar?action=backward";
	public final static String GET_FORWARD_CALENDAR = SERVER + "/calendar?action=forward";

    //获取config
    public final static String GET_CONFIG = SERVER + "/countdown?app=gaokao&action=gk_config";
}
