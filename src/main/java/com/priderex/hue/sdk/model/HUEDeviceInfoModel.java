/*
 * Wraps a device alias parsed from JSON; it is not Serializable.
 */
package com.priderex.hue.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEDeviceInfoModel {

	private String alias;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/**
	 * The model is created before anything can throw, so a model is returned even if getString
	 * fails, with alias left null.
	 */
	public static HUEDeviceInfoModel JSON2Model(JSONObject json){
		HUEDeviceInfoModel model=null;
		try {
			 model=new HUEDeviceInfoModel();
			if (json.has("alias")) {
				model.setAlias(json.getString("alias"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return model;
	}
}
