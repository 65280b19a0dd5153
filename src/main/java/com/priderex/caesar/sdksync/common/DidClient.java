/*
 * obtain replaces the one static queue without stopping the previous one, so prepare must run
 * first. serverUrl must be set before obtain builds its request. SdkState.initializing is raised
 * just before queueing and lowered by whichever listener fires.
 */
package com.priderex.caesar.sdksync.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.priderex.caesar.sdksync.PriderexDidMessage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;
import com.priderex.tsc.sdk.net.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the device-id server for this device's id: a signed POST of the device's traits to
 * serverUrl, answered with {"status":"0","data":{"deviceId","score","deviceToken"}}, which is kept
 * in the LocalStore.
 */
public class DidClient {
	/**
	 * This one status is reported for every failure, whether the server refused or the request
	 * itself failed.
	 */
	public static final int STATU_FAILED_SERVER = 102;
	public static String serverUrl;
	private static RequestQueue requestQueue;

	/**
	 * Stops the queue of the previous request, which has been answered by then.
	 */
	public static void prepare() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	public static void obtain(String appId, String appKey, String tag, final Context context,
			final ObtainCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			json.put("tag", tag);
			json.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			json.put("brand", Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("fingerprint", Build.FINGERPRINT);
			// On the first request no token is stored yet. getDeviceToken then returns null, and
			// JSONObject.put with null leaves the key out.
			json.put("deviceToken", new LocalStore().getDeviceToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", json.toString());
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, serverUrl, params,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						SdkState.initializing = false;
						JSONObject data = response.optJSONObject("data");
						// A status other than "0", a missing data object or an empty deviceId all
						// fail. optString yields "" for a missing key, so none of these checks
						// throws.
						if (!"0".equals(response.optString("status")) || data == null
								|| data.optString("deviceId").isEmpty()) {
							callback.obtainFailed(STATU_FAILED_SERVER, response.optString("message"));
							return;
						}
						String deviceId = data.optString("deviceId");
						String score = data.optString("score");
						// All three values are stored before obtainSucceed, so the callback can
						// already read them from LocalStore.
						LocalStore.putValue(context, LocalStore.deviceIdKey, deviceId);
						LocalStore.putValue(context, LocalStore.scoreKey, score);
						LocalStore.putValue(context, LocalStore.deviceTokenKey, data.optString("deviceToken"));
						callback.obtainSucceed(deviceId, score, PriderexDidMessage.SUCCEED);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SdkState.initializing = false;
						// getMessage may be null, and String.valueOf then passes the text "null".
						callback.obtainFailed(STATU_FAILED_SERVER, String.valueOf(error.getMessage()));
					}
				});
		request.setNeedAuth(true, appId, appKey);
		// The AES key comes from the same appId and appKey that sign the request.
		request.setNeedAES(true, PGSAES.generateKey(appId, appKey));
		SdkState.initializing = true;
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		requestQueue.add(request);
	}
}
