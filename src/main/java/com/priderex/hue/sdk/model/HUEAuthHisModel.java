/*
 * Turns a JSON response into a list of serializable records, one per entry of its AuthTransaction
 * array. JSONToList walks that array in order and hands each element to JSONTObject, which copies
 * twelve keys into a new model through its setters. Every key is read with optString, so a missing
 * key gives an empty string rather than null.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HUEAuthHisModel implements Serializable {
	private String clientIp;
	private String deviceId;
	private String deviceName;
	private String message;
	private String oType;
	private String statusDesc;
	private String status;
	private String systemAccount;
	private String systemName;
	private String systemNo;
	private String updateTime;
	private String oTypeDesc;
	public String getoTypeDesc() {
		return oTypeDesc;
	}

	public void setoTypeDesc(String oTypeDesc) {
		this.oTypeDesc = oTypeDesc;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getoType() {
		return oType;
	}

	public void setoType(String oType) {
		this.oType = oType;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemAccount() {
		return systemAccount;
	}

	public void setSystemAccount(String systemAccount) {
		this.systemAccount = systemAccount;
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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Precondition: the object must hold an array under AuthTransaction, and each element must be
	 * a JSON object; otherwise optJSONArray or optJSONObject yields null and the call throws a
	 * NullPointerException. An empty array gives an empty list.
	 */
	public static List<HUEAuthHisModel> JSONToList(JSONObject jsonobject) {
		List<HUEAuthHisModel> list = new ArrayList<HUEAuthHisModel>();
		JSONArray jsonAray = jsonobject.optJSONArray("AuthTransaction");
		for (int i = 0; i < jsonAray.length(); i++) {
			HUEAuthHisModel model = null;

			// Example: an element {"scenarioId":"3","status":"0"} becomes a model with oType "3",
			// status "0" and the other ten fields set to empty strings.
			model = JSONTObject(jsonAray.optJSONObject(i));
			list.add(model);

		}

		return list;

	}

	public static HUEAuthHisModel JSONTObject(JSONObject jsonobject) {
		HUEAuthHisModel model = new HUEAuthHisModel();

		String clientIp = jsonobject.optString("clientIp");
		String deviceId = jsonobject.optString("deviceId");
		String message = jsonobject.optString("message");
		// The JSON key names differ here: oType is read from scenarioId and oTypeDesc from
		// scenarioDesc, so renaming either field does not change what is parsed.
		String oType = jsonobject.optString("scenarioId");
		String oTypeDesc = jsonobject.optString("scenarioDesc");
		
		String statusDesc = jsonobject.optString("statusDesc");

		String deviceName = jsonobject.optString("deviceName");
		String status = jsonobject.optString("status");
		String systemAccount = jsonobject.optString("systemAccount");
		String systemName = jsonobject.optString("systemName");
		String systemNo = jsonobject.optString("systemNo");
		String updateTime = jsonobject.optString("updateTime");

		// Every field is set, even when its key was missing, so a model built by this method has
		// no null fields.
		model.setClientIp(clientIp);
		model.setDeviceId(deviceId);
		model.setMessage(message);
		model.setoType(oType);
		model.setoTypeDesc(oTypeDesc);
		model.setStatusDesc(statusDesc);
		model.setDeviceName(deviceName);
		model.setStatus(status);
		model.setSystemAccount(systemAccount);
		model.setSystemName(systemName);
		model.setSystemNo(systemNo);
		model.setUpdateTime(updateTime);

		return model;

	}

}
