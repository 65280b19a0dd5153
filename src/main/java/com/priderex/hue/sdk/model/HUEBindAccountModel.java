/*
 * Holds one bound account and builds it from JSON. JSONTObject copies eight keys into a new model,
 * setting only those present, so absent ones stay null; compare then checks whether two models
 * agree on seven of those string fields. The remaining fields, such as loginTime, autoId and
 * toastMessage, are reachable only through setters, and the static helpers return fixed values.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEBindAccountModel implements Serializable {

	private String systemLogoUrl;
	private String systemAccount;
	private String systemName;
	private int systemSynStatus;
	private String systemType;
	private int autoId;
	private long loginTime;
	private String systemNo;
	private String systemUrl;
	private String onlineStatus;
	private String systemCompanyName;

	private String toastMessage;

	public static final String TYPE_SAFE_DOOR="door";
	
	public static final String STATUS_ON_LINE = "online";
	public static final String STATUS_OFF_LINE = "offline";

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
	 * Each key is checked with has before getString, so a missing key leaves its field null; if
	 * getString throws for a present value, the exception is printed and null is returned instead
	 * of a partial model, so callers must handle a null result.
	 */
	public static HUEBindAccountModel JSONTObject(JSONObject json) {
		try {

			HUEBindAccountModel model = new HUEBindAccountModel();
			if (json.has("systemAccount")) {
				model.setSystemAccount(json.getString("systemAccount"));
			}
			if (json.has("systemLogoUrl")) {
				model.setSystemLogoUrl(json.getString("systemLogoUrl"));
			}
			if (json.has("systemName")) {
				model.setSystemName(json.getString("systemName"));
			}
			if (json.has("onlineStatus")) {
				model.setOnlineStatus(json.getString("onlineStatus"));
			}
			if (json.has("systemNo")) {
				model.setSystemNo(json.getString("systemNo"));
			}
			// businessType fills systemType and enterpriseName fills systemCompanyName; the other
			// keys match their field names.
			if (json.has("businessType")) {
				model.setSystemType(json.getString("businessType"));
			}
			if (json.has("systemUrl")) {
				model.setSystemUrl(json.getString("systemUrl"));
			}
			if (json.has("enterpriseName")) {
				model.setSystemCompanyName(json.getString("enterpriseName"));
			}

			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	

	/**
	 * Returns true when all compared fields are equal, or when the comparison fails.
	 */
	public static boolean compare(HUEBindAccountModel model1,
			HUEBindAccountModel model2) {
		
		// These getters run outside the try, so a null model1 throws to the caller; a null model2
		// throws inside the try, lands in the catch and makes the method return true.
		String logoUrl = model1.getSystemLogoUrl();
		String account = model1.getSystemAccount();
		String name = model1.getSystemName();
		String systemNo = model1.getSystemNo();
		String url = model1.getSystemUrl();
		String type = model1.getSystemType();
		String companyName = model1.getSystemCompanyName();
		boolean same = false;
		try {
			// Objects.equals treats two nulls as equal, so fields left unset on both sides still
			// match; onlineStatus, loginTime and the int fields are not compared. Example: two
			// models that differ only in onlineStatus compare as true.
			if (Objects.equals(logoUrl, model2.getSystemLogoUrl())
					&& Objects.equals(account, model2.getSystemAccount())
					&& Objects.equals(name, model2.getSystemName())
					&& Objects.equals(systemNo, model2.getSystemNo())
					&& Objects.equals(url, model2.getSystemUrl())
					&& Objects.equals(type, model2.getSystemType())) {
				same = Objects.equals(companyName, model2.getSystemCompanyName());
			}
		} catch (Exception e) {
			same = true;
		}
		return same;
	}

	public static long getSerialversionuid() {
		return 1L;
	}

	/**
	 * Returns the same text as STATUS_OFF_LINE, written as a separate literal, so changing one
	 * does not change the other.
	 */
	public static String getStatusOffLine() {
		return "offline";
	}

	public static String getStatusOnLine() {
		return "online";
	}

}
