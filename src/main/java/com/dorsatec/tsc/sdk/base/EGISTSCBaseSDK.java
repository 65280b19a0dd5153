/*
 * Public SDK facade that keeps session state in the EGISTSCSessionManager singleton and hands each
 * operation to a PgsTSCSDK delegate built for the current sdkId. Login first checks that a device
 * id can be obtained, then records a third-party model for the code type, which the delegate reads
 * back when it builds the bind request. The context must be set through setContext before login or
 * clearToken2Server, since those use it for the device id and pass it to the delegate.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.dorsatec.tsc.EGISActionCallback;
import com.dorsatec.tsc.EGISMessage;
import com.dorsatec.tsc.EGISSessionManagerHelper;
import com.priderex.hue.sdk.utils.DebugLog;

import java.util.Map;

public class EGISTSCBaseSDK extends AbstractTSCSDK {
	protected Context context;

	public String sdkId;
	/**
	 * Rebuilt by setSDKId whenever the id changes, which drops any state an earlier init set on
	 * the old delegate.
	 */
	private PgsTSCSDK pgsSDKReal;

	/**
	 * Must run before init, login, logout, destroy or clearToken2Server, because they all call the
	 * delegate created here. The same id keeps the delegate init configured.
	 */
	protected void setSDKId(String sdkId) {
		if (pgsSDKReal != null && TextUtils.equals(sdkId, this.sdkId)) {
			return;
		}
		this.sdkId = sdkId;
		pgsSDKReal = new PgsTSCSDK(sdkId);
	}

	public void init(Context context, EGISTSCContext contextObject,
			EGISActionCallback actionCallback) {
		// The appKey mapped to sdkId here is later sent as securityKey by the delegate's login.
		EGISTSCSessionManager.getInstance().addSdkId2UserAppkeyMapping(sdkId,
				EGISSessionManagerHelper.getEgisContext().getAppKey());
		pgsSDKReal.init(context, contextObject, actionCallback);

	}

	protected void login(String codeType, String externalId, String account,
			EGISActionCallback actionCallback) {
		// Uses this.context; with no context and isHUEDID unset no id is found, so login fails
		// with status 101.
		if (!checkDidInited()) {
			DebugLog.v("tsc",
					"EGISTSCBaseSDK login-------------------1 ");
			EGISMessage egisMessage = new EGISMessage();
			egisMessage.setStatus(101);
			if (actionCallback != null) {

				actionCallback.actionFailed(egisMessage);
			}
			return;
		}
		DebugLog.e("tsc", "EGISTSCBaseSDK login-----------------------3 ");
		// The model holds the externalId as user account; a later login with the same codeType
		// replaces it, and a successful bind fills in its user token.
		EGISTSCThirdPartyInfoModel thirdPartyInfoModel = new EGISTSCThirdPartyInfoModel();
		thirdPartyInfoModel.setCodeType(codeType);
		thirdPartyInfoModel.setUserAccount(externalId);
		EGISTSCSessionManager.getInstance().addEGISThirdPartyInfoModelMapping(
				codeType, thirdPartyInfoModel);
		pgsSDKReal.setContext(this.context);
		pgsSDKReal.login(codeType, externalId, account, actionCallback);
	}

	protected boolean checkDidInited() {
		// Calling this may create and persist a device id as a side effect, through the session
		// manager.
		return EGISTSCSessionManager.getInstance().getDeviceId(context) != null;
	}

	protected boolean isThisCodeTypeLogined(String codeType) {
		return EGISTSCSessionManager.getInstance().isThisCodeTypeLogined(
				codeType);
	}

	protected void logout(EGISActionCallback actionCallback) {

		pgsSDKReal.logout(actionCallback);

	}

	public void destroy() {
		pgsSDKReal.destroy();
	}

	protected void setContext(Context context) {
		this.context = context;

	}

	protected Context getContext() {
		return context;
	}

	protected String getDeviceId() {
		return EGISTSCSessionManager.getInstance().getDeviceId(getContext());
	}

	protected Map<String, String> getAppKeys() {
		return EGISTSCSessionManager.getInstance().getAppKeys();
	}

	protected long getTimeStamp() {
		return EGISTSCSessionManager.getInstance().getTimeStamp();
	}

	protected void setTimeStamp(long timeStamp) {
		EGISTSCSessionManager.getInstance().setTimeStamp(timeStamp);

	}

	protected Map<String, EGISTSCThirdPartyInfoModel> getEGISThirdPartyInfoModels() {
		return EGISTSCSessionManager.getInstance()
				.getEGISThirdPartyInfoModels();
	}

	protected void clearToken2Server(String password, String codeType,
			String userToken, EGISActionCallback actionCallback, String securityKey) {
		pgsSDKReal.setContext(this.context);
		pgsSDKReal.clearToken2Server(password, codeType, userToken,
				actionCallback, securityKey);
	}

}
