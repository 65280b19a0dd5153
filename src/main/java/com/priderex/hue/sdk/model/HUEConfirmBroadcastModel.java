/*
 * Holds the outcome of a confirmation: status, message, token, requesting device id, next step and
 * scenario id, changed only through getters and setters. Alongside it sit string key constants and
 * numeric status code constants such as AUTH_SUCCEED and several AUTH_FAILED values.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUEConfirmBroadcastModel implements Serializable {

	/**
	 * Unlike the other keys this one is not final, so any code can reassign the action string at
	 * run time and later readers see the new value.
	 */
	public static String HUE_CONFIRM_BROADCAST_ACTION = "com.priderex.hue.confirmbroadcast";
	public static final String HUE_CONFIRM_DATA = "confirmData";
	public static final String RESETFACEFEATURE ="reSetFaceFeature";
	public static final String HUE_MESSAGE = "HUEMessage";
	public static final String HUE_STATUS = "HUEStatus";
	public static final String HUE_SCENARIOId="HUEScenarioId";
	public static final String HUE_TOKEN = "HUEToken";
	/**
	 * Starts at -1, which matches none of the codes declared below, so an unset status cannot be
	 * mistaken for AUTH_SUCCEED (0).
	 */
	private int status = -1;
	private String message;
	/**
	 * token and requestDeviceId start null, whereas nextAuth and scenarioId start as empty
	 * strings.
	 */
	private String token;
	private String requestDeviceId;
	private String nextAuth ="";
	private String scenarioId ="";
	
	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getNextAuth() {
		return nextAuth;
	}

	public void setNextAuth(String nextAuth) {
		this.nextAuth = nextAuth;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRequestDeviceId() {
		return requestDeviceId;
	}

	public void setRequestDeviceId(String requestDeviceId) {
		this.requestDeviceId = requestDeviceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
	
	// 30005
	public static final int AUTH_FAILED_PIN_ERROR_FAIL = 30005;
	// 50002
	public static final int AUTH_FAILED_PIN_ERROR_OVER_MAX_TIMES = 50002;

	/**
	 * pin 码错误或者冻结
	 */
	public static final int AUTH_FAILED_PIN_ERROR = 50003;

	/**
	 * pin 码错误冻结
	 */
	public static final int AUTH_FAILED_PIN_ERROR_FREEZE = 10008;

	/**
	 * 请求超时
	 */
	public static final int AUTH_FAILED_TIME_OUT = 10013;

	/**
	 * tsc 令牌校验失败
	 */
	public static final int AUTH_FAILED_TSC_TOKEN_ERROR = 50004;
	/**
	 * 终端未设置pin
	 */
	public static final int AUTH_FAILED_NOT_SET_PIN = 50001;

	/**
	 * 其他错误
	 */
	public static final int AUTH_FAILED_OTHER = -10000;
	// 30014
	public static final int AUTH_NEXT = 30014;
	// 11005
	public static final int AUTH_PUSH_REFUSED = 11005;

	/**
	 * 认证成功
	 */
	public static final int AUTH_SUCCEED = 0;
	/**
	 * 未知错误
	 */
	public static final int AUTH_FAILED_UNKNOW_ERROR = 50006;
}
