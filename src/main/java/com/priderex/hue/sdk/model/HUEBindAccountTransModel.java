/*
 * Carries a system name, pin, token, scenario id and dc code as a plain serializable value with no
 * parsing or checks; every field starts null and changes only through its setter.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

public class HUEBindAccountTransModel implements Serializable {

	private String systemName;// 帐号关联名称
	private String pin;// 用户 pin
	private String token;// 令牌
	private String scenarioId;
	private String dcCode;

	public String getDcCode() {
		return dcCode;
	}

	public void setDcCode(String dcCode) {
		this.dcCode = dcCode;
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

}
