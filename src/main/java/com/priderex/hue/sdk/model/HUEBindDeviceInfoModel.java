/*
 * Parses a JSON list of device bindings into serializable models. JSONToList takes the bindInfos
 * array and passes each element, in order, to JSONTObject, which copies thirteen string keys with
 * optString and turns isDefault into a boolean. Missing string keys become empty strings, and
 * toString yields the device id, so a list of these models prints as its device ids.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HUEBindDeviceInfoModel implements Serializable {

	private String alias;
	private String bindingTime;
	private String bingdingId;
	private String businessType;
	private String deviceId;
	private String editTime;
	private String enterpriseName;
	private String onlineStatus;
	private String systemAccount;
	private String systemLogoUrl;
	private String systemName;
	private String systemNo;
	private String systemUrl;
	/**
	 * Starts false and stays false unless setDefault is called; JSONTObject always calls it, so
	 * parsed models carry the isDefault result.
	 */
	private boolean defaultFlag = false;

	/**
	 * Needs a bindInfos array whose elements are all JSON objects; otherwise optJSONArray or
	 * optJSONObject gives null and a NullPointerException follows. An empty array returns an empty
	 * list.
	 */
	public static List<HUEBindDeviceInfoModel> JSONToList(JSONObject jsonobject) {
		List<HUEBindDeviceInfoModel> list = new ArrayList<HUEBindDeviceInfoModel>();
		JSONArray jsonAray = jsonobject.optJSONArray("bindInfos");
		for (int i = 0; i < jsonAray.length(); i++) {
			HUEBindDeviceInfoModel model = null;
			model = JSONTObject(jsonAray.optJSONObject(i));
			list.add(model);
		}
		return list;

	}

	public static HUEBindDeviceInfoModel JSONTObject(JSONObject jsonobject) {
		HUEBindDeviceInfoModel model = new HUEBindDeviceInfoModel();
		String alias = jsonobject.optString("alias");
		String bindingTime = jsonobject.optString("bindingTime");
		// The key is read as bingdingId, the same spelling as the field; a response using any
		// other spelling leaves the field empty.
		String bingdingId = jsonobject.optString("bingdingId");
		String businessType = jsonobject.optString("businessType");
		String deviceId = jsonobject.optString("deviceId");
		String editTime = jsonobject.optString("editTime");
		String enterpriseName = jsonobject.optString("enterpriseName");
		String onlineStatus = jsonobject.optString("onlineStatus");
		String systemAccount = jsonobject.optString("systemAccount");
		String systemLogoUrl = jsonobject.optString("systemLogoUrl");
		String systemName = jsonobject.optString("systemName");
		String systemNo = jsonobject.optString("systemNo");
		String systemUrl = jsonobject.optString("systemUrl");
		// Only the exact text "1" counts as default; optString turns a missing key into an empty
		// string and a numeric 1 into "1", so a missing key gives false and a numeric 1 gives
		// true, while "true" or "01" give false. Example: {"isDefault":"1"} gives true, {} gives
		// false.
		boolean is = jsonobject.optString("isDefault").equals("1") ;

		model.setAlias(alias);
		model.setBindingTime(bindingTime);
		model.setBingdingId(bingdingId);
		model.setBusinessType(businessType);
		model.setDeviceId(deviceId);
		model.setEditTime(editTime);
		model.setEnterpriseName(enterpriseName);
		model.setOnlineStatus(onlineStatus);
		model.setSystemAccount(systemAccount);
		model.setSystemLogoUrl(systemLogoUrl);
		model.setSystemName(systemName);
		model.setSystemNo(systemNo);
		model.setSystemUrl(systemUrl);
		model.setDefault(is);
		return model;

	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBindingTime() {
		return bindingTime;
	}

	public void setBindingTime(String bindingTime) {
		this.bindingTime = bindingTime;
	}

	public String getBingdingId() {
		return bingdingId;
	}

	public void setBingdingId(String bingdingId) {
		this.bingdingId = bingdingId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getSystemAccount() {
		return systemAccount;
	}

	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
	}

	public String getSystemLogoUrl() {
		return systemLogoUrl;
	}

	public void setSystemLogoUrl(String systemLogoUrl) {
		this.systemLogoUrl = systemLogoUrl;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
	}

	/**
	 * Returns only deviceId, which is null on a model built with new and never given one, and
	 * empty on a parsed model whose JSON lacked deviceId.
	 */
	@Override
	public String toString() {
		return deviceId;
	}

	public boolean isDefault() {
		return defaultFlag;
	}

	public void setDefault(boolean aDefault) {
		this.defaultFlag = aDefault;
	}
}
