/*
 * Serializable holder for the parameters of a code validation request, with string constants for
 * request types and error codes and no logic beyond getters and setters. The digits at the end of
 * the error constant names do not follow their values, for example VALIDATE_ERROR_CODE9 holds
 * 10033 while VALIDATE_ERROR_CODE4 holds 10034, so choose those constants by value.
 */
package com.priderex.hue.sdk.demo;

import java.io.Serializable;

public class TSCCodeValidateModel implements Serializable{
    
	private static final long serialVersionUID = 1L;
	/**
	 * Type codes are strings with leading zeros, so compare them with equals rather than parsing
	 * them as numbers.
	 */
	public static final String TYPE_BIND = "000";
	public static final String TYPE_LOGIN = "002";
	public static final String TYPE_OPEN = "004";
	public static final String TYPE_ID_VALIDATE = "005";
	
	//错误码10000
	public static final String VALIDATE_ERROR_CODE1 = "10000";
	//错误码10001
	public final static String VALIDATE_ERROR_CODE2 = "10001";
	//错误码10002
	public final static String VALIDATE_ERROR_CODE3 = "10002";
	//错误码10033
	public final static String VALIDATE_ERROR_CODE9 = "10033";
	//错误码10034
	public final static String VALIDATE_ERROR_CODE4 = "10034";
	//错误码10025
	public final static String VALIDATE_ERROR_CODE5 = "10025";
	//错误码10028
	public final static String VALIDATE_ERROR_CODE6 = "10028";
	//错误码10030
	public final static String VALIDATE_ERROR_CODE7 = "10030";
	//错误码10004
	public final static String VALIDATE_ERROR_CODE8 = "10004";
	//错误码其他
	public final static String VALIDATE_ERROR_OHTHER = "9999";
	
	/**
	 * All seven fields start as null and are set independently; no setter checks type against the
	 * TYPE_ constants.
	 */
	private String data;//ticket
	private String sessionId;
	private String type;
	private String systemNo;
	private String systemAccount;
	private String externalId;//入参

	private String serverUrl;//上传edd模式二的url地址
	public String getData() {
		return data;
	}
	
	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setData(String data) {
		this.data = data;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getSystemAccount() {
		return systemAccount;
	}

	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
	}

	public String getServerUrl() {
		return serverUrl;
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}


}
