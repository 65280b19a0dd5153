/*
 * Plain holder, not Serializable, for a system number and account, an encoded private key, a pin
 * and a random value; it has only getters and setters.
 */
package com.priderex.hue.sdk.model;

public class HUEPrivateKeySaveModel {
	
	/**
	 * Every field starts null, and nothing here checks or fills them, so callers must set each one
	 * they need.
	 */
	private String systemNO;
	private String systemAccount;
	private String encodeedPrivateKey;
	private String pin;
	private String random;
	
	public String getSystemNO() {
		return systemNO;
	}
	public void setSystemNO(String systemNO) {
		this.systemNO = systemNO;
	}
	public String getSystemAccount() {
		return systemAccount;
	}
	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
	}
	public String getEncodeedPrivateKey() {
		return encodeedPrivateKey;
	}
	public void setEncodeedPrivateKey(String encodeedPrivateKey) {
		this.encodeedPrivateKey = encodeedPrivateKey;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getRandom() {
		return random;
	}
	public void setRandom(String random) {
		this.random = random;
	}
	
}
