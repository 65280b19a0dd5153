/*
 * Delegate that performs the SDK operations for one sdkId. init stores the server URL and context
 * object and reports whether a device id exists; login and clearToken2Server each build a fresh
 * AccountBindController, send one request carrying the device id, appPartner and sdkId, and
 * translate the ObtainCallback result into an EGISMessage with status 0 or 101 through a private
 * callback that then tears down that controller's queue. logout only removes the sdkId's app key.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;

import com.dorsatec.tsc.EGISActionCallback;
import com.dorsatec.tsc.EGISMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.VolleyError;

final class PgsTSCSDK extends AbstractTSCSDK {

	private Context context;
	private String sdkId;
	private String appPartner;

	/**
	 * Must be set before login or clearToken2Server, since both read the device id with it and
	 * build the queue with it.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setAppPartner(String appPartner) {
		this.appPartner = appPartner;
	}

	PgsTSCSDK(String sdkId) {
		super();
		this.sdkId = sdkId;
	}

	@Override
	protected void init(Context context, EGISTSCContext contextObject,
			EGISActionCallback actionCallback) {
		// Overwritten on every init, so a value from setAppPartner only holds if it is set after
		// init.
		appPartner = "deleted";
		// Becomes the prefix for the bind and clear-token paths.
		this.baseBindUrl = contextObject.getUrl();

		EGISTSCSessionManager.getInstance().setEgisContext(contextObject);
		String deviceId = EGISTSCSessionManager.getInstance().getDeviceId(
				context);
		// Status 101 when no device id is available, 0 otherwise; nothing else is checked.
		if (deviceId == null) {
			if (actionCallback != null) {
				EGISMessage egisMessage = new EGISMessage();
				egisMessage.setStatus(101);
				actionCallback.actionFailed(egisMessage);
			}
		} else {
			if (actionCallback != null) {
				EGISMessage egisMessage = new EGISMessage();
				egisMessage.setStatus(0);
				actionCallback.actionSucceed(egisMessage);
			}
		}

	}

	@Override
	protected void login(String codeType, String externalId, String account,
			EGISActionCallback actionCallback) {
		EGISTSCSessionManager sessionManager = EGISTSCSessionManager
				.getInstance();
		// A new controller per call starts with runCount 0, so each login sends exactly one
		// request.
		final AccountBindController bindController = new AccountBindController(codeType);
		// Builds the queue now under the current certificate settings; requestBindAccount then
		// reuses it.
		bindController.getRequestQueue(context);
		// The sdkId is sent as appId and its mapped app key as securityKey. The externalId comes from
		// the model stored by EGISTSCBaseSDK.login, so that entry must exist.
		bindController.requestBindAccount(
				context,
				sessionManager.getDeviceId(context),
				appPartner,
				sdkId,
				sessionManager.getAppKeys().get(sdkId),
				sessionManager.getEGISThirdPartyInfoModels().get(codeType)
						.getUserAccount(), account,
				new LoginCallback(sessionManager, bindController, actionCallback), baseBindUrl);

	}

	@Override
	protected void logout(EGISActionCallback actionCallback) {
		// Only removes this sdkId's app key; no request is sent.
		EGISTSCSessionManager.getInstance().getAppKeys().remove(sdkId);
		if (actionCallback != null) {
			EGISMessage egisMessage = new EGISMessage();
			egisMessage.setStatus(0);
			actionCallback.actionSucceed(egisMessage);
		}
	}

	@Override
	protected void destroy() {

	}

	@Override
	protected void clearToken2Server(String password, String codeType,
			String userToken, EGISActionCallback actionCallback, String securityKey) {
		final EGISTSCSessionManager sessionManager = EGISTSCSessionManager
				.getInstance();
		AccountBindController bindController = new AccountBindController(
				codeType);
		bindController.getRequestQueue(context);
		// Unlike login, the securityKey comes from the caller rather than from the app-key map.
		bindController.requestClearToken(context,
				sessionManager.getDeviceId(context), appPartner, sdkId,
				userToken, new ClearTokenCallback(actionCallback, bindController),
				baseBindUrl, securityKey);
	}

	/**
	 * Maps a clear-token result to EGISMessage status 0 or 101, carrying the Volley message on
	 * failure, and destroys the per-call queue in both cases.
	 */
	private class ClearTokenCallback implements
			EGISTSCSDKBaseController.ObtainCallback {
		private EGISActionCallback actionCallback;
		private AccountBindController controller;

		private ClearTokenCallback(EGISActionCallback actionCallback,
				AccountBindController controller) {
			super();
			this.actionCallback = actionCallback;
			this.controller = controller;
		}

		@Override
		public void obtainSucceed(String code) {
			if (actionCallback != null) {
				EGISMessage egisMessage = new EGISMessage();
				egisMessage.setStatus(0);
				actionCallback.actionSucceed(egisMessage);
			}
			controller.destroyRequestQueue();
		}

		@Override
		public void obtainFailed(VolleyError volleyError) {
			EGISMessage egisMessage = new EGISMessage();
			if (volleyError != null) {
				egisMessage.setMessage(volleyError.getMessage());
			}
			egisMessage.setStatus(101);

			if (actionCallback != null) {
				actionCallback.actionFailed(egisMessage);
			}
			controller.destroyRequestQueue();
		}
	}

	/**
	 * Maps a bind result to the caller's callback and, on success, records the returned uid as the
	 * user token of the code type's model.
	 */
	private class LoginCallback implements
			EGISTSCSDKBaseController.ObtainCallback {
		private EGISTSCSessionManager sessionManager;

		AccountBindController controller;

		private EGISActionCallback callback;

		LoginCallback(EGISTSCSessionManager sessionManager,
				AccountBindController controller, EGISActionCallback callback) {
			super();

			this.sessionManager = sessionManager;
			this.callback = callback;
			this.controller = controller;
		}

		@Override
		public void obtainSucceed(String data) {
			// The token is kept only if the model stored by EGISTSCBaseSDK.login for this code
			// type still exists.
			sessionManager.updateEGISThirdPartyInfoModelMapping(
					controller.getCodeType(), data);

			DebugLog.e("userToken", "userToken" + data);

			if (callback != null) {
				EGISMessage egisMessage = new EGISMessage();
				egisMessage.setStatus(0);
				callback.actionSucceed(egisMessage);
			}
			// The controller is used once, so its queue is cancelled and stopped after the result.
			controller.destroyRequestQueue();
		}

		@Override
		public void obtainFailed(VolleyError volleyError) {
			EGISMessage egisMessage = new EGISMessage();
			if (volleyError != null) {
				egisMessage.setMessage(volleyError.getMessage());
			}
			// A null error, as for a response without data.uid, still gives status 101 with no
			// message.
			egisMessage.setStatus(101);
			if (callback != null) {
				callback.actionFailed(egisMessage);
			}
			controller.destroyRequestQueue();
		}
	}

}
