/*
 * Holds one bound account's details as a serializable bean, fills it from a JSON object with
 * JSONTObject, and checks two instances for matching identity and display fields with compare.
 * JSONTObject copies only keys that are present, so absent keys leave fields at their defaults,
 * and the JSON keys businessType and enterpriseName land in systemType and systemCompanyName.
 * compare reads seven of the string fields, so onlineStatus, loginTime, autoId, systemSynStatus
 * and toastMessage never affect its answer.
 */
package com.priderex.hue.sdk.demo;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEBindAccountModel implements Serializable{
	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable as this
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * autoId, systemSynStatus, loginTime and toastMessage are never set by JSONTObject, so parsed
	 * instances keep 0 or null for them until a setter is called.
	 */
	private int autoId;
	private String systemUrl;
	private String systemAccount;
	private String systemName ;
	private String systemNo;
	private String systemType;
	/**
	 * Holds the raw onlineStatus string from JSON; nothing here checks it against STATUS_ON_LINE
	 * or STATUS_OFF_LINE.
	 */
	private String onlineStatus ;	// offline online
	private int systemSynStatus;
	private long loginTime;
	//系统logo链接
	private String systemLogoUrl;
	private String toastMessage;
	private String systemCompanyName;
	
	public long getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	
	public String getToastMessage() {
		return toastMessage;
	}
	public void setToastMessage(String toastMessage) {
		this.toastMessage = toastMessage;
	}
	public String getSystemCompanyName() {
		return systemCompanyName;
	}
	public void setSystemCompanyName(String systemCompanyName) {
		this.systemCompanyName = systemCompanyName;
	}
	public int getSystemSynStatus() {
		return systemSynStatus;
	}
	public void setSystemSynStatus(int systemSynStatus) {
		this.systemSynStatus = systemSynStatus;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Return the same literals as STATUS_ON_LINE and STATUS_OFF_LINE declared below; these are
	 * compile-time constants, so the getters never return null.
	 */
	public static String getStatusOnLine() {
		return STATUS_ON_LINE;
	}
	public static String getStatusOffLine() {
		return STATUS_OFF_LINE;
	}
	/*
	 * 在线
	 */
	public static final String STATUS_ON_LINE = "online";
	/*
	 * 离线
	 */
	public static final String STATUS_OFF_LINE= "offline";
	/*
	 * 智能门锁
	 */
	public static final String TYPE_SAFE_DOOR = "door";

	public int getAutoId() {
		return autoId;
	}
	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}
	public String getSystemUrl() {
		return systemUrl;
	}
	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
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
	public String getOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	/**
	 * Copies each listed key only when obj.has reports it, so a missing key leaves that field null
	 * rather than an empty string. If any getString call throws JSONException, the partly filled
	 * object is dropped and null is returned, so callers must handle a null result.
	 */
	public static HUEBindAccountModel JSONTObject(JSONObject obj){
    	HUEBindAccountModel user = null;
        	try {
        		user = new HUEBindAccountModel();
        		if(obj.has("systemAccount")){
        			String systemAccount = obj.getString("systemAccount");
        			user.setSystemAccount(systemAccount);
        		}
        		if(obj.has("systemLogoUrl")){
        			String systemLogoUrl = obj.getString("systemLogoUrl");
                	user.setSystemLogoUrl(systemLogoUrl);
        		}
        		if(obj.has("systemName")){
        			String systemName = obj.getString("systemName");
                	user.setSystemName(systemName);
        		}
        		if(obj.has("onlineStatus")){
        			String onlineStaus = obj.getString("onlineStatus");
        			user.setOnlineStatus(onlineStaus);
        		}
        		if(obj.has("systemNo")){
        			String systemId = obj.getString("systemNo");
        			user.setSystemNo(systemId);
        		}
        		// The JSON key businessType is stored as systemType, and enterpriseName further
        		// down as systemCompanyName, because the JSON key names differ from the field
        		// names.
        		if(obj.has("businessType")){
        			String businessType = obj.getString("businessType");
        			user.setSystemType(businessType);
        		}
        		if(obj.has("systemUrl")){
        			String systemUrl = obj.getString("systemUrl");
        			user.setSystemUrl(systemUrl);
        		}
        		if(obj.has("enterpriseName")){
        			String enterpriseName = obj.getString("enterpriseName");
        			user.setSystemCompanyName(enterpriseName);
        		}
        		
        	} catch (JSONException e) {
        		user = null;
        		e.printStackTrace();
        	}
    	return user;
    }
	
	/**
	 * Returns true only when all seven fields read here are equal under Objects.equals, which
	 * treats two nulls as equal. For example, two accounts differing only in onlineStatus or
	 * loginTime compare true, while a null logo URL against an empty one compares false. The
	 * else-if chain stops at the first difference, and the result does not depend on the order of
	 * the checks.
	 */
	public static boolean compare(HUEBindAccountModel account,HUEBindAccountModel syncAcc){
		String mlogoUrl = account.getSystemLogoUrl(); 
		String maccount = account.getSystemAccount();
		String mname  = account.getSystemName();
		String mNo = account.getSystemNo();
		String systemUrl = account.getSystemUrl();
		String systemType = account.getSystemType();
		String systemCompany = account.getSystemCompanyName();
		boolean result = true;
		try {
			
			if(!Objects.equals(mlogoUrl, syncAcc.getSystemLogoUrl())){
				result = false;
			}else if(!Objects.equals(maccount, syncAcc.getSystemAccount())){
				result = false;
			}else if(!Objects.equals(mname, syncAcc.getSystemName())){
				result = false;
			}else if(!Objects.equals(mNo, syncAcc.getSystemNo())){
				result = false;
			}else if(!Objects.equals(systemUrl, syncAcc.getSystemUrl())){
				result = false;
			}else if(!Objects.equals(systemType, syncAcc.getSystemType())){
				result = false;
			}else if(!Objects.equals(systemCompany, syncAcc.getSystemCompanyName())){
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
