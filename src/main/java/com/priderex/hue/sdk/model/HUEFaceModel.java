/*
 * Serializable state object carrying a status code, token, version, message, system account
 * details, a key and a web flag, with constants for its status values. It holds data only; no
 * method here reads one field to set another.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUEFaceModel implements Serializable {
	/**
	 * 未知错误
	 */
	public static final int FACE_STATUS_UNKNOWERROR = -20000;
	/**
	 * 已绑定帐号关闭 安全验证去绑定状态
	 */
	public static final int FACE_STATUS_HADBINDED_SETTING = 20001;
	/**
	 * 首次去安全验证界面状态
	 */
	public static final int FACE_STATUS_FIRST_SETTING = 20000;
	/**
	 * 主页 进行验证状态
	 */
	public static final int FACE_STATUS_VALIDATE = -1;
	/**
	 * Starts at -1, equal to FACE_STATUS_VALIDATE, so a new model reports the validate state until
	 * setStatus is called.
	 */
	private int status = -1;
	/**
	 * token and version start null, while message, systemAccount, systemNo, systemName and key
	 * start as empty strings.
	 */
	private String token;
	private String version;
	private String message = "";
	private String systemAccount = "";
	private String systemNo = "";
	private String systemName = "";
	private String key="";

	/**
	 * Defaults to false, so only a model given setWeb(true) reads as the web case.
	 */
	private boolean web = false;// 判断是否浏览器字段

	/**
	 * 判断是否浏览器认证时写入的字段
	 * 
	 * @return
	 */
	public boolean isWeb() {
		return web;
	}
	/** 
	 * 判断是否浏览器认证时写入的字段
	 * @param web
	 */
	public void setWeb(boolean web) {
		this.web = web;
	}
	
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSystemAccount() {
		return systemAccount;
	}

	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
