package com.cmread.sdk.model;

/**
 * Stand-in for the CMRead SDK's settings of the app using it: name, password, channel and key.
 */
public class SDKProperties {

	private final String channelId;
	private final String appKey;

	public SDKProperties(String appName, String appPassword, String channelId, String appKey) {
		this.channelId = channelId;
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getAppKey() {
		return appKey;
	}
}
