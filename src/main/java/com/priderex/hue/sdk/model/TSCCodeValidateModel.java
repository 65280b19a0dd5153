/*
 * Serializable holder of eight string fields: session id, type, data, system number, external id,
 * system account, server URL and factor. It also defines two sets of string constants, type codes
 * and error codes. There is no logic beyond getters and setters, and every field starts null.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class TSCCodeValidateModel implements Serializable {
    
    /**
     * Codes meant for the type field; setType accepts any string, so nothing ties type to these
     * values, and comparisons must use equals because they are Strings.
     */
    public static final String TYPE_SETGESTURE = "001";
    public static final String TYPE_LOGIN      = "002";
    public static final String TYPE_BIND       = "000";
    public static final String TYPE_OPEN = "004";
    public static final String TYPE_ID_VALIDATE = "005";


	/**
	 * The suffixes follow list position, not value order: VALIDATE_ERROR_CODE4 is "10034" while
	 * VALIDATE_ERROR_CODE8 is "10004", so map a received code by its string value, not by suffix.
	 */
	public static final String VALIDATE_ERROR_CODE1 = "10000";
	public static final String VALIDATE_ERROR_CODE2 = "10001";
	public static final String VALIDATE_ERROR_CODE3 = "10002";
	public static final String VALIDATE_ERROR_CODE4 = "10034";
	public static final String VALIDATE_ERROR_CODE5 = "10025";
	public static final String VALIDATE_ERROR_CODE6 = "10028";
	public static final String VALIDATE_ERROR_CODE7 = "10030";
	public static final String VALIDATE_ERROR_CODE8 = "10004";
	public static final String VALIDATE_ERROR_CODE9 = "10033";
	/**
	 * A four-digit code, unlike the five-digit codes above.
	 */
	public static final String VALIDATE_ERROR_OHTHER = "9999";

    private String sessionId;
    private String type;
    private String data;
    private String systemNo;
    private String externalId;
    private String systemAccount;
    /**
     * Kept as a plain string; no URL format is checked here.
     */
    private String serverUrl;
    private String factor;
    
    public String getFactor() {
		return factor;
	}
	public void setFactor(String factor) {
		this.factor = factor;
	}
	/**
	 * The accessors are not grouped in pairs: setData comes after the externalId pair rather than
	 * next to getData.
	 */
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
