/*
 * Serializable holder of a message, token, factor, system account and number, a canSendAgain value
 * kept as a String, and a nested HUEConfirmBroadcastModel; it has only getters and setters, and
 * every field starts null.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUETSCValidateTransModel implements Serializable {
	private String message;
	private String token;
	private String factor;
	private String systemAccount;
	private String canSendAgain;
	private String systemNo;
	/**
	 * Held by reference; Java serialization of this object succeeds only if the nested model is
	 * also Serializable whenever it is non-null.
	 */
	private HUEConfirmBroadcastModel hueConfirmBroadcastModel;
	
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public HUEConfirmBroadcastModel getHueConfirmBroadcastModel() {
		return hueConfirmBroadcastModel;
	}
	public void setHueConfirmBroadcastModel(HUEConfirmBroadcastModel hueConfirmBroadcastModel) {
		this.hueConfirmBroadcastModel = hueConfirmBroadcastModel;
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
	public String getFactor() {
		return factor;
	}
	public void setFactor(String factor) {
		this.factor = factor;
	}
	public String getSystemAccount() {
		return systemAccount;
	}
	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
	}
	public String getCanSendAgain() {
		return canSendAgain;
	}
	public void setCanSendAgain(String canSendAgain) {
		this.canSendAgain = canSendAgain;
	}
	/**
	 * Static accessor that returns the constant 1L; it reads no field.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}
	
}
