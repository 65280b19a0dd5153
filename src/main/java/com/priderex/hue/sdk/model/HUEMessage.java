/*
 * Extends EGISMessage with the fields a response can carry: status and message, token, challenge
 * code, encrypted user key and salt, next step, scenario, transaction process, channel, algorithm,
 * confirm and bind states, and a data string. getStatus, setStatus, getMessage and setMessage are
 * overridden onto this class's own private fields, so every call through them, including calls
 * made by EGISMessage code, reads and writes these fields.
 */
package com.priderex.hue.sdk.model;

import com.dorsatec.tsc.EGISMessage;

public class HUEMessage extends EGISMessage {
    /**
     * FAILED is 1 and SUCCEED is 0; status has no initializer, so a new message reports SUCCEED
     * until setStatus is called.
     */
    public static final int FAILED = 1;
    public static final int SUCCEED = 0;
    private int status;
    private String message = "";
    private String token = "";
    private String challengeCode = "";
    private String encryptedUserKey = "";
    private String salt = "";
    private String nextAuth = "";
    private String scenarioId = "";
    private String txnProcess = "";
    private String channel = "";
    private String algorithm = "";
    /**
     * confirmStatus and bindStatus also default to 0, and no constants here name their values.
     */
    private int confirmStatus;
    /**
     * tokenString and data start null, unlike the other string fields, which start empty, so check
     * them for null before use.
     */
    private String tokenString;
    private int bindStatus;
    private String data;

    /**
     * Adds nothing beyond the implicit superclass constructor call; every field keeps its declared
     * default.
     */
    public HUEMessage() {
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getTxnProcess() {
        return this.txnProcess;
    }

    public void setTxnProcess(String txnProcess) {
        this.txnProcess = txnProcess;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public int getConfirmStatus() {
        return this.confirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getNextAuth() {
        return this.nextAuth;
    }

    public void setNextAuth(String nextAuth) {
        this.nextAuth = nextAuth;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChallengeCode() {
        return this.challengeCode;
    }

    public void setChallengeCode(String challengeCode) {
        this.challengeCode = challengeCode;
    }

    public String getEncryptedUserKey() {
        return this.encryptedUserKey;
    }

    public void setEncryptedUserKey(String encryptedUserKey) {
        this.encryptedUserKey = encryptedUserKey;
    }

    public String getSalt() {
        return this.salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getTokenString() {
        return this.tokenString;
    }

    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }

    /**
     * get bindStatus
     * @return
     */
    public int getBindStatus() {
		return bindStatus;
	}

    /**
     * set bindStatus
     * @param bindStatus
     */
	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}

	/**
	 * get data
	 * @return
	 */
	public String getData() {
        return data;
    }

	/**
	 * set data
	 * @param data
	 */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Overriding keeps EGISMessage callers and HUEMessage callers on the same message field; its
     * initial value is an empty string, not null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
    
}
