/*
 * Serializable record of one instruction: its ids, type, execute flag, creation time, origin,
 * device and transaction details, auth status fields, challenge code, scenario id and token, along
 * with string constants for flag, type and origin values. JSONTObject copies each known key found
 * in a JSONObject into a new instance, and JSONTObjectList applies it to every element of a
 * bindInstructions array. Both parsers print a JSONException and return null instead of throwing,
 * so callers must check for null.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SIDInstructionModel implements Serializable {

	/**
	 * Named values for isDo; the setter and JSONTObject accept any string, so nothing restricts
	 * the field to these.
	 */
	public static final String IS_DO_Y = "Y";
	public static final String IS_DO_N = "N";

	/**
	 * Holds the JSON key name for the instruction id, not an id value; JSONTObject spells the key
	 * out literally rather than using this constant.
	 */
	public static final String INSTRUCTION_ID = "instructionsId";

	/**
	 * Named instructionsType values; any string is accepted when setting or parsing, so the field
	 * is not limited to these.
	 */
	public static final String TYPE_LOGIN = "login";
	public static final String TYPE_LOGOUT = "logout";
	public static final String TYPE_UNBIND = "unbind";

	/**
	 * Named origin values; like the type constants, they are not enforced on the origin field.
	 */
	public static final String ORIGIN_TYPE_CLOUD = "cloud";
	public static final String ORIGIN_TYPE_CUSTOMER = "customer";
	public static final String ORIGIN_TYPE_OTHER = "other";

	/**
	 * Never read by JSONTObject; set only through setScenarioId.
	 */
	private String scenarioId;

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}
	private String instructionsId        ;  //主键
	private String instructionsType      ;  //指令类型
	private String isDo                  ;  //是否执行
	private String createTime            ;  //创建时间
	private String origin                ;  //指令来源
	private String deviceId;
	private String transactionId;
	private String systemName;
	private String clientIp;
	private String deviceName;
	private String message;
	private String content;
	private String authStatus;
    private String authStatusDesc;
    private String nextAuth;
    /**
     * Unlike the other fields, JSONTObject always sets this one through optString, so after
     * parsing it is "" rather than null when the key is missing.
     */
    private String challengeCode;
    
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Declared after its accessors; like scenarioId, JSONTObject never fills it.
	 */
	private String token;

	public String getAuthStatusDesc() {
        return authStatusDesc;
    }

    public void setAuthStatusDesc(String authStatusDesc) {
        this.authStatusDesc = authStatusDesc;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getChallengeCode() {
		return challengeCode;
	}

	public void setChallengeCode(String challengeCode) {
		this.challengeCode = challengeCode;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getInstructionsId() {
		return instructionsId;
	}

	public void setInstructionsId(String instructionsId) {
		this.instructionsId = instructionsId;
	}

	public String getInstructionsType() {
		return instructionsType;
	}

	public void setInstructionsType(String instructionsType) {
		this.instructionsType = instructionsType;
	}

	public String getIsDo() {
		return isDo;
	}

	public void setIsDo(String isDo) {
		this.isDo = isDo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getNextAuth() {
		return nextAuth;
	}

	public void setNextAuth(String nextAuth) {
		this.nextAuth = nextAuth;
	}
	
	/**
	 * Each field is copied only when has() finds its key, so missing keys leave null; for example
	 * {"isDo":"Y","origin":"cloud"} sets those two and leaves the others null. challengeCode is
	 * the one field always assigned, and scenarioId and token are never read from JSON.
	 */
	public static SIDInstructionModel JSONTObject (JSONObject jsonObject) {
		SIDInstructionModel sidInstructionModel;
		try {
			sidInstructionModel = new SIDInstructionModel();
			
			if (jsonObject.has("deviceId"))
				sidInstructionModel.setDeviceId(jsonObject.getString("deviceId"));
			if (jsonObject.has("instructionsId"))
				sidInstructionModel.setInstructionsId(jsonObject.getString("instructionsId"));
			if (jsonObject.has("instructionsType"))
				sidInstructionModel.setInstructionsType(jsonObject.getString("instructionsType"));
			if (jsonObject.has("isDo"))
				sidInstructionModel.setIsDo(jsonObject.getString("isDo"));
			if (jsonObject.has("createTime"))
				sidInstructionModel.setCreateTime(jsonObject.getString("createTime"));
			if (jsonObject.has("origin"))
				sidInstructionModel.setOrigin(jsonObject.getString("origin"));
			if (jsonObject.has("transactionId"))
				sidInstructionModel.setTransactionId(jsonObject.getString("transactionId"));
			if (jsonObject.has("systemName"))
				sidInstructionModel.setSystemName(jsonObject.getString("systemName"));
			if (jsonObject.has("clientIp"))
				sidInstructionModel.setClientIp(jsonObject.getString("clientIp"));
			if (jsonObject.has("deviceName"))
				sidInstructionModel.setDeviceName(jsonObject.getString("deviceName"));
			if (jsonObject.has("content"))
				sidInstructionModel.setContent(jsonObject.getString("content"));
			if (jsonObject.has("message"))
				sidInstructionModel.setMessage(jsonObject.getString("message"));
			if (jsonObject.has("authStatus"))
				sidInstructionModel.setAuthStatus(jsonObject.getString("authStatus"));
            if (jsonObject.has("authStatusDesc"))
                sidInstructionModel.setAuthStatusDesc(jsonObject.getString("authStatusDesc"));
			if (jsonObject.has("nextAuth"))
				sidInstructionModel.setNextAuth(jsonObject.getString("nextAuth"));
			// optString never throws, so this step cannot trigger the catch below.
			sidInstructionModel.setChallengeCode(jsonObject.optString("challengeCode"));

			return sidInstructionModel;
		} catch (JSONException e) {
			// A getString failure discards the partly filled instance: the trace is printed and
			// null is returned.
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * A missing bindInstructions key gives an empty list, not null. Only a JSONException from
	 * getJSONArray or getJSONObject returns null, which drops any items already added.
	 */
	public static List<SIDInstructionModel> JSONTObjectList (JSONObject jsonObject) {
		List<SIDInstructionModel> sidInstructionModelList = new ArrayList<SIDInstructionModel>();
		
		try {
			
			if (jsonObject.has("bindInstructions")) {
				JSONArray jsonArray = jsonObject.getJSONArray("bindInstructions");
				// Length is read once; the loop does not change the array.
				final int length = jsonArray.length();
				
				for (int i = 0; i < length; i++) {
					// JSONTObject catches its own errors and returns null, so the list can hold
					// null elements that callers must skip.
					sidInstructionModelList.add(JSONTObject(jsonArray.getJSONObject(i)));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return sidInstructionModelList;
	}
	
}
