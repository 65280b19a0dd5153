/*
 * Models one device binding from a bindInfos array and converts JSON into instances: JSONToList
 * walks the array and hands each element to JSONTObject, which copies fourteen keys through the
 * setters. Parsing uses optString and optBoolean, so absent keys yield empty strings or false
 * instead of exceptions, unlike the has/getString style of HUEBindAccountModel. String conversion
 * of a model yields only its deviceId.
 */
package com.priderex.hue.sdk.demo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HUEBindDeviceInfoModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * alias:设备别名。 
	 */
	private String 	alias;
	/**
	 * bindingTime:绑定时间。 
	 */
	private String 	bindingTime;
	/**
	 * bingdingId:绑定id。 
	 */
	private String 	bingdingId;
	/**
	 * businessType:业务类型。 
	 */
	private String 	businessType;
	/**
	 * deviceId:设备id。 
	 */
	private String 	deviceId;
	/**
	 * editTime:编辑时间。 
	 */
	private String 	editTime;
	/**
	 * enterpriseName:智能门锁企业名。 
	 */
	private String 	enterpriseName;
	/**
	 * onlineStatus:在线状态(在线：online,离线：offline)。 
	 */
	private String 	onlineStatus;
	/**
	 * systemAccount:账号系统ID。 
	 */
	private String 	systemAccount;
	/**
	 * systemLogoUrl:图标地址。 
	 */
	private String 	systemLogoUrl;
	/**
	 * systemName:锁名称。 
	 */
	private String 	systemName;
	/**
	 * systemNo:锁唯一标识。 
	 */
	private String  systemNo;
	/**
	 * systemUrl:锁系统地址。 
	 */
	private String  systemUrl;
	
	/**
	 * Defaults to false and is changed only from the isDetault key in JSONTObject or through
	 * setDefault.
	 */
	private boolean  isDefault = false;			//是否是默认设备
	
	/**
	 * Expects obj to hold a JSONArray under bindInfos and returns one model per element in array
	 * order; an empty array gives an empty list. Elements are not filtered, so duplicates in the
	 * array become duplicate entries.
	 */
	public static List<HUEBindDeviceInfoModel> JSONToList(JSONObject obj){
		List<HUEBindDeviceInfoModel> list = new ArrayList<HUEBindDeviceInfoModel>();
		JSONArray bindinfos = obj.optJSONArray("bindInfos");
		for (int i = 0; i < bindinfos.length(); i++) {
			JSONObject infoObj = bindinfos.optJSONObject(i);
			HUEBindDeviceInfoModel model = JSONTObject(infoObj);
			list.add(model);
		}
		return list;
	}
	
	/**
	 * Reads every field with a default: optString returns an empty string for a missing key, so no
	 * string field is null after this call. The default flag comes from the key isDetault and
	 * falls back to false when that key is absent or cannot be converted to a boolean.
	 */
	public static HUEBindDeviceInfoModel JSONTObject(JSONObject obj){
		HUEBindDeviceInfoModel user = new HUEBindDeviceInfoModel();
		String alias = obj.optString("alias");
		String bindingTime = obj.optString("bindingTime");
		String bingdingId = obj.optString("bingdingId");
		String businessType = obj.optString("businessType");
		String deviceId = obj.optString("deviceId");
		String editTime = obj.optString("editTime");
		String enterpriseName = obj.optString("enterpriseName");
		String onlineStatus = obj.optString("onlineStatus");
		String systemAccount = obj.optString("systemAccount");
		String systemLogoUrl = obj.optString("systemLogoUrl");
		String systemName = obj.optString("systemName");
		String systemNo = obj.optString("systemNo");
		String systemUrl = obj.optString("systemUrl");
		boolean isDefault = obj.optBoolean("isDetault",false);
		
		user.setAlias(alias);
		user.setBindingTime(bindingTime);
		user.setBingdingId(bingdingId);
		user.setBusinessType(businessType);
		user.setDeviceId(deviceId);
		user.setEditTime(editTime);
		user.setEnterpriseName(enterpriseName);
		user.setOnlineStatus(onlineStatus);
		user.setSystemAccount(systemAccount);
		user.setSystemLogoUrl(systemLogoUrl);
		user.setSystemName(systemName);
		user.setSystemNo(systemNo);
		user.setSystemUrl(systemUrl);
		user.setDefault(isDefault);
		
		return user;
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
	 * Returns deviceId alone, so string concatenation or list display of a model shows only that
	 * id; for models built by JSONTObject without a deviceId key this is an empty string, not
	 * null.
	 */
	@Override
	public String toString() {
		return deviceId;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
}
