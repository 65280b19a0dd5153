/*
 * Holds the values of a challenge response, parsed from JSON by JSONTObject. All five fields start
 * as empty strings, so a key absent from the JSON leaves "" rather than null.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEChallengeCodeModel implements Serializable {
	private String token ="";
	private String challengeCode ="";
	private String encryptedUserKey ="";
	private String salt ="";
	private String pinVersionNo ="";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChallengeCode() {
		return challengeCode;
	}

	public void setChallengeCode(String challengeCode) {
		this.challengeCode = challengeCode;
	}

	public String getEncryptedUserKey() {
		return encryptedUserKey;
	}

	public void setEncryptedUserKey(String encryptedUserKey) {
		this.encryptedUserKey = encryptedUserKey;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getPinVersionNo() {
		return pinVersionNo;
	}

	public void setPinVersionNo(String pinVersionNo) {
		this.pinVersionNo = pinVersionNo;
	}

	/**
	 * Reads challengeCode, encryptedUserKey, salt and pinVersionNo but never token, which stays ""
	 * until setToken is called. If getString throws, the exception is printed and null is
	 * returned, so callers must check for null.
	 */
	public static HUEChallengeCodeModel JSONTObject(JSONObject json) {
		try {
			HUEChallengeCodeModel model = new HUEChallengeCodeModel();
			if (json.has("challengeCode")) {
				model.setChallengeCode(json.getString("challengeCode"));
			}
			if (json.has("encryptedUserKey")) {
				model.setEncryptedUserKey(json.getString("encryptedUserKey"));
			}
			if (json.has("salt")) {
				model.setSalt(json.getString("salt"));
			}
			if (json.has("pinVersionNo")) {
				model.setPinVersionNo(json.getString("pinVersionNo"));
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
