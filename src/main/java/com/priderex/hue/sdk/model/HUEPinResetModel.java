/*
 * Serializable holder for a message, token, key, system name, version and an int status, plus
 * named int status codes; it has only getters and setters.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUEPinResetModel implements Serializable{
	/**
	 * The strings declared here start as "" so their getters return "" rather than null until set;
	 * version, declared further down, has no initializer and starts null.
	 */
	private String message = "";
    private String token = "";
	private String key="";
	private String systemName="";
	public static final int GESTURE_STATUS_VALIDATE = -1;
	public static final int GESTURE_STATUS_UNKNOWERROR = -20001;
	public static final int GESTURE_STATUS_FIRST_SETTING = 20002;
	public static final int GESTURE_STATUS_HADBINDED_SETTING = 20003;

	/**
	 * Starts at -1, the same value as GESTURE_STATUS_VALIDATE, so a new instance reports that
	 * status until setStatus is called.
	 */
	private int status=-1;
	
	public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
	private String version;
	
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
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	
	
}
