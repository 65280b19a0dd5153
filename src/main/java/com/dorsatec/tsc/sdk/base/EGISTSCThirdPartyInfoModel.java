package com.dorsatec.tsc.sdk.base;

/**
 * The account bound for one code type and the user token the server gave it.
 */
public class EGISTSCThirdPartyInfoModel {
	private String codeType;
	private String userAccount;
	private String userToken;

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
