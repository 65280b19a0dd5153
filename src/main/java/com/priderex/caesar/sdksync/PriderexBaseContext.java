package com.priderex.caesar.sdksync;

import android.content.Context;

/**
 * What PriderexDidSdk.getDeviceId works with: the Android context, the app's id and key, the
 * device-id server URL and a tag (an EnumTag name).
 */
public class PriderexBaseContext {
	private Context context;
	private String appId;
	private String appKey;
	private String didServerUrl;
	private String tag;

	public PriderexBaseContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getDidServerUrl() {
		return didServerUrl;
	}

	public void setDidServerUrl(String didServerUrl) {
		this.didServerUrl = didServerUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
