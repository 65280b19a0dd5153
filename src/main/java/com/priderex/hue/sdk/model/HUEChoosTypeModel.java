/*
 * Holds the nextAuthDid and nextAuth values taken from a JSON object by JSONTObject, plus a
 * message that only its setter fills.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEChoosTypeModel implements Serializable {

	private String nextAuthDid;
	private String nextAuth;
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNextAuthDid() {
		return nextAuthDid;
	}

	public void setNextAuthDid(String nextAuthDid) {
		this.nextAuthDid = nextAuthDid;
	}

	public String getNextAuth() {
		return nextAuth;
	}

	public void setNextAuth(String nextAuth) {
		this.nextAuth = nextAuth;
	}

	/**
	 * Keys are checked with has, so an absent key leaves its field null; if getString throws, the
	 * exception is printed and null is returned.
	 */
	public static HUEChoosTypeModel JSONTObject(JSONObject json) {
		try {
			HUEChoosTypeModel model = new HUEChoosTypeModel();
			if (json.has("nextAuthDid")) {
				model.setNextAuthDid(json.getString("nextAuthDid"));
			}
			if (json.has("nextAuth")) {
				model.setNextAuth(json.getString("nextAuth"));
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
