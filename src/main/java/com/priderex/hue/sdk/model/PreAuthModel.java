/*
 * Serializable holder for a scenario id, transaction type, channel, algorithm, message and int
 * status, with a static factory that builds one from a JSONObject. The factory copies only the
 * four string keys that are present; message and status are never read from JSON and keep their
 * defaults.
 */
package com.priderex.hue.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreAuthModel  implements Serializable{
	/**
	 * These strings start as "", so a key absent from the JSON leaves "" rather than null.
	 */
	private String message = "";
	private String scenarioId = "";
	// 预认证的交易类型
	private String txnProcess = "";
	private String channel = "";

	/**
	 * Not final, so this is a shared static field rather than a compile-time constant, and a
	 * switch case label cannot use it.
	 */
	public static int PreAuthStatus_timeout = 10013;

	/**
	 * No initializer, so status is 0 until setStatus is called; JSONTObject never sets it.
	 */
	private int status;

	private String algorithm = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getTxnProcess() {
		return txnProcess;
	}

	public void setTxnProcess(String txnProcess) {
		this.txnProcess = txnProcess;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Each getString runs only after has() confirms the key; for example {"channel":"x"} yields
	 * channel "x" and leaves the other three as "". If getString throws JSONException, the trace
	 * is printed and null is returned, so callers must check for null; a null jsonObject is not
	 * guarded and throws NullPointerException.
	 */
	public static PreAuthModel JSONTObject(JSONObject jsonObject) {
		PreAuthModel preAuthModel;
		
		try {
			preAuthModel = new PreAuthModel();
			
			if (jsonObject.has("scenarioId")) {
				preAuthModel.setScenarioId(jsonObject.getString("scenarioId"));
			}
			if (jsonObject.has("txnProcess")) {
				preAuthModel.setTxnProcess(jsonObject.getString("txnProcess"));
			}
			if (jsonObject.has("channel")) {
				preAuthModel.setChannel(jsonObject.getString("channel"));
			}
			if (jsonObject.has("algorithm")) {
				preAuthModel.setAlgorithm(jsonObject.getString("algorithm"));
			}
			
			return preAuthModel;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	
}
