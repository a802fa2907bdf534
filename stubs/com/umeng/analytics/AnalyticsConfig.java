package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics' AnalyticsConfig (the SDK is not served): keeps the channel.
 */
public class AnalyticsConfig {
	private static String channel;

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
