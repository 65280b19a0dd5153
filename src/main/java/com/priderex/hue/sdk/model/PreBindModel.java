/*
 * Serializable holder for a status string, message, token, system number and account, and one or
 * more auth types, with a static parser JSONTObject that reads a JSON response. The parser
 * branches on status: for STATUS_OBTAIN_AUTH_TYPES it takes the first key of the first factorList
 * entry as authType, and for STATUS_NOT_BOUND_DEVICE it collects each entry's authType field into
 * authTypes. Status and message are copied whatever the status; token, systemNo and systemAccount
 * are set only through setters.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreBindModel implements Serializable{
	private String status;
	private String message;
	private String token;
	private String systemNo;
	private String systemAccount;
	private String authType;
	/**
	 * Filled only in the STATUS_NOT_BOUND_DEVICE branch of JSONTObject; otherwise it stays null.
	 */
	private List<String> authTypes;
	
	public static final String STATUS_NOT_BOUND_DEVICE = "20003";
	/**
	 * JSONTObject never checks this code; it is only exposed through getStatusHasChoosType.
	 */
	public static final String STATUS_HAS_CHOOS_TYPE = "20024";
	public static final String STATUS_OBTAIN_AUTH_TYPES = "20025";
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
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
	public String getAuthType() {
		return authType;
	}
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	public String getStatus() {
		return status;
	}
	public List<String> getAuthTypes() {
		return authTypes;
	}
	public void setAuthTypes(List<String> authTypes) {
		this.authTypes = authTypes;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public static PreBindModel JSONTObject (JSONObject jsonObject) {
		PreBindModel preBindModel = new PreBindModel();
		
		// optString returns "" for a missing status, which matches neither constant, so neither
		// branch runs and only status and message get set.
		final String status = jsonObject.optString("status");
		
		if (STATUS_OBTAIN_AUTH_TYPES.equals(status)) {
			if (jsonObject.has("data")) {
				try {
					final JSONObject jsonData = jsonObject.getJSONObject("data");
					// getJSONArray throws JSONException if factorList is missing or not an array;
					// the catch prints it and leaves authType unset, but status and message are
					// still filled below.
					final JSONArray jsonArrayFactorList = jsonData.getJSONArray("factorList");
					
					if (jsonArrayFactorList.length() > 0) {
						JSONObject jsonObjectAuthType = jsonArrayFactorList.getJSONObject(0);
						// Here the auth type is a key name, not a value: factorList [{"a":{}}]
						// gives authType "a". JSONObject key order is not guaranteed, so an entry
						// with several keys yields any one of them, and an empty entry yields "".
						Iterator<String> keys = jsonObjectAuthType.keys();
						String authType = "";
						
						if (keys.hasNext()) {
							authType = keys.next();
						}
						
						preBindModel.setAuthType(authType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (STATUS_NOT_BOUND_DEVICE.equals(status)) {
			if (jsonObject.has("data")) {
				try {
					final JSONObject jsonData = jsonObject.getJSONObject("data");
					final JSONArray jsonArrayFactorList = jsonData.getJSONArray("factorList");
					
					if (jsonArrayFactorList.length() > 0) {
						// The first entry supplies authType; the loop below reads every entry, the
						// first included, into authTypes.
						JSONObject jsonObjectAuthType = jsonArrayFactorList.getJSONObject(0);
						List<String> authTypeList = new ArrayList<String>();
						
						for (int i = 0; i < jsonArrayFactorList.length(); i++) {
							// optString gives "" for an entry without authType, so the list keeps
							// one item per entry; for example [{"authType":"a"},{}] becomes
							// ["a",""].
							authTypeList.add(jsonArrayFactorList.getJSONObject(i).optString("authType"));
						}
						
						preBindModel.setAuthType(jsonObjectAuthType.optString("authType"));
						preBindModel.setAuthTypes(authTypeList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Set after both branches, so status and message are copied even when parsing data failed.
		preBindModel.setStatus(status);
		preBindModel.setMessage(jsonObject.optString("message"));
		
		return preBindModel;
	}
	/**
	 * Static accessor that returns the constant 1L; it reads no field.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}
	
	public static String getStatusHasChoosType() {
		return STATUS_HAS_CHOOS_TYPE;
	}
	
	public static String getStatusNotBoundDevice() {
		return STATUS_NOT_BOUND_DEVICE;
	}
	public static String getStatusObtainAuthTypes() {
		return STATUS_OBTAIN_AUTH_TYPES;
	}
	
}
