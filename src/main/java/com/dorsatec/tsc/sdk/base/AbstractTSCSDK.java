/*
 * Abstract contract for the SDK's lifecycle: init, login, logout, destroy and clearing a token on
 * the server, each reporting through an action callback; baseBindUrl holds the server prefix that
 * bind requests are appended to.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;

import com.dorsatec.tsc.EGISActionCallback;

abstract class AbstractTSCSDK {
	protected abstract void init(Context context, EGISTSCContext contextObject,
			EGISActionCallback actionCallback);

	protected abstract void login(String codeType, String externalId,
			String account, EGISActionCallback actionCallback);

	protected abstract void logout(EGISActionCallback actionCallback);

	protected abstract void destroy();

	public String baseBindUrl;

	protected abstract void clearToken2Server(String password,
			String codeType, String userToken,
			EGISActionCallback actionCallback, String securityKey);

}
