/*
 * Sends two account requests to the server as form posts: binding an account, which yields a user
 * token from data.uid, and clearing a token. Each builds a JSON payload, wraps it as the single
 * form field requestData, marks the request for auth and AES with keys derived from appId and
 * securityKey, and queues it on the controller's lazily built Volley queue. Results go to an
 * ObtainCallback, and the inherited runCount lets a bind run only once per controller.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;
import android.util.Log;

import com.dorsatec.tsc.EGISTSCSDK;
import com.priderex.tsc.sdk.net.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountBindController extends EGISTSCSDKBaseController {

	/**
	 * Set once at construction; the clear-token success callback receives it in place of any value
	 * from the server.
	 */
	private String codeType;

	public final String getCodeType() {
		return codeType;
	}

	protected AccountBindController(String codeType) {
		this.codeType = codeType;
	}

	private ObtainCallback callback;

	/**
	 * Reuses the inherited queue if one exists, otherwise builds it with the current certificate
	 * settings.
	 */
	private RequestQueue ensureRequestQueue(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = getRequestQueue(context);
		}
		return mRequestQueue;
	}

	public final void recycle() {
	}

	protected final void requestBindAccount(final Context context,
			final String deviceId, final String appPartner, final String appId,
			final String securityKey, final String externalId,
			final String account, final ObtainCallback obtainCallback,
			final String baseUrl) {
		// Stored before the permission check so the failure branch of the error listener can reach
		// it even when the retry call returns early.
		callback = obtainCallback;
		// isPermited is true only while runCount is 0, so a second call on the same controller
		// sends nothing and reports nothing.
		if (!isPermited()) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("deviceId", deviceId);
			jsonObject.put("externalId", externalId);
			jsonObject.put("appPartner", appPartner);
			jsonObject.put("appId", appId);
			jsonObject.put("securityKey", securityKey);
			jsonObject.put("account", account);
		} catch (JSONException e) {
			// The exception is only printed; the request still goes out with whichever fields were
			// put.
			e.printStackTrace();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonObject.toString());

		FormRequestWithJSONResult jsonRequest = new FormRequestWithJSONResult(
				Request.Method.POST, baseUrl + EGISTSCSDK.USER_BIND, params,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A response without data.uid fails with a null error, as clear-token does.
						if (response.has("data")) {
							try {
								JSONObject data = response.getJSONObject("data");

								if (data.has("uid")) {
									String userToken = data.getString("uid");
									if (obtainCallback != null) {
										obtainCallback.obtainSucceed(userToken);
									}
									return;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						if (obtainCallback != null) {
							obtainCallback.obtainFailed(null);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// the retry is a no-op once runCount > 0, so the failure gets reported
						requestBindAccount(context, deviceId, appPartner,
								appId, securityKey, externalId, account,
								obtainCallback, baseUrl);
						if (runCount > 0) {
							callback.obtainFailed(error);
						}
					}
				});
		jsonRequest.setNeedAuth(true, appId, securityKey);
		jsonRequest.setNeedAES(true, PGSAES.generateKey(appId, securityKey));
		ensureRequestQueue(context);
		mRequestQueue.add(jsonRequest);
		// Counted after queuing: the first call moves runCount from 0 to 1, so the retry from the
		// error listener is refused and the failure is reported instead.
		runCount++;
	}

	/**
	 * Unlike the bind, this has no runCount guard and no retry; each call sends one request and
	 * reports once.
	 */
	protected final void requestClearToken(final Context context,
			final String deviceId, final String appPartner,
			final String appId, final String userToken,
			final ObtainCallback obtainCallback, final String baseUrl,
			final String securityKey) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("deviceId", deviceId);
			jsonObject.put("userToken", userToken);
			jsonObject.put("appPartner", appPartner);
			jsonObject.put("appId", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonObject.toString());
		FormRequestWithJSONResult jsonRequest = new FormRequestWithJSONResult(
				Request.Method.POST, baseUrl + EGISTSCSDK.CLEAR_TOKEN, params,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("clearToken", response.toString());
						// Success needs only the presence of a status key, whatever its value; the
						// callback then receives the controller's codeType.
						if (response.has("status")) {
							if (obtainCallback != null) {
								obtainCallback.obtainSucceed(codeType);
							}
						} else {
							if (obtainCallback != null) {
								obtainCallback.obtainFailed(null);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (obtainCallback != null) {
							obtainCallback.obtainFailed(error);
						}
					}
				});
		jsonRequest.setNeedAuth(true, appId, securityKey);
		jsonRequest.setNeedAES(true, PGSAES.generateKey(appId, securityKey));
		ensureRequestQueue(context);
		mRequestQueue.add(jsonRequest);
	}

}
