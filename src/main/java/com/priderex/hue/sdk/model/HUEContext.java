/*
 * Serializable set of configuration values: app id and key, url, public key, service name and boot
 * action, and the app package name. It has no logic; strings stay null until set, allowAllCer
 * defaults to false and enablePUSh to true.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUEContext implements Serializable {

	private String appid;
	private String appKey;
	private String url;
	/**
	 * Off unless setAllowAllCer(true) is called; of the two flags here it is the one that defaults
	 * to false.
	 */
	private boolean allowAllCer = false;
	//是否启用推送
	private boolean enablePUSh = true;
	/**
	 * Stored as given; this class does not parse or check the key.
	 */
	private String publicKey;
	private String hueServiceName;

	private String hueServiceBootCompletedAction;
	private String appPkName;
	
	public boolean isEnablePUSh() {
		return enablePUSh;
	}

	public void setEnablePUSh(boolean enablePUSh) {
		this.enablePUSh = enablePUSh;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAllowAllCer() {
		return allowAllCer;
	}

	public void setAllowAllCer(boolean allowAllCer) {
		this.allowAllCer = allowAllCer;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getHueServiceName() {
		return hueServiceName;
	}

	public void setHueServiceName(String hueServiceName) {
		this.hueServiceName = hueServiceName;
	}
	
	public String getHueServiceBootCompletedAction() {
		return hueServiceBootCompletedAction;
	}

	public void setHueServiceBootCompletedAction(
			String hueServiceBootCompletedAction) {
		this.hueServiceBootCompletedAction = hueServiceBootCompletedAction;
	}

	public String getAppPkName() {
		return appPkName;
	}

	public void setAppPkName(String appPkName) {
		this.appPkName = appPkName;
	}

}
