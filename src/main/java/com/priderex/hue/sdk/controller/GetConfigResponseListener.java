/*
 * Handles the config reply. On status "0" it caches the raw reply in shared preferences, then
 * copies endpoint settings from data into static AppConstants fields, which HUESdkController's
 * later builders read to form their URLs, and posts ACTION_GET_CONFIG with arg1 1. Status "1"
 * posts -2 and any other status posts -1, both with the server message as obj. A JSONException
 * posts -3 with no payload.
 */
package com.priderex.hue.sdk.controller;

import android.content.SharedPreferences;
import android.os.Message;

import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class GetConfigResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	GetConfigResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		String logStr = jsonObject.toString();
		DebugLog.e("getConfig", logStr);
		// A reply without status posts nothing. So does a "0" reply without data, or a non-zero
		// reply without message.
		if (jsonObject.has("status")) {
			try {
				Message message;
				if ("0".equals(jsonObject.getString("status"))) {
					// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the cached
					// copy exists before the static fields change.
					SharedPreferences.Editor editor = controller.context.getSharedPreferences("hue_sharedpreferences", 0).edit();
					String dataStr = jsonObject.toString();
					editor.putString("get_config", dataStr);
					editor.commit();
					if (jsonObject.has("data")) {
						JSONObject subObject = jsonObject.getJSONObject("data");
						// These statics are read by every request built afterwards. optString
						// stores "" for a missing key, so a reply lacking deviceIdUrl, for
						// example, overwrites the earlier value with an empty string.
						AppConstants.DEFAULT_DEVICE_URL = subObject.optString("deviceIdUrl");
						AppConstants.TSC_SDK_URL = subObject.optString("tscSDKViewUrl");
						AppConstants.DEFAULT_URL = subObject.optString("tscSecuridRestUrl");
						AppConstants.NTP_SERVER_HOSTS = subObject.optString("ntpHosts");
						// tscValidateNew is only assigned when present, so an earlier
						// TSC_CODE_VALIDATE_NEW_URL survives a reply that omits it.
						if (subObject.has("tscValidateNew")) {
							AppConstants.TSC_CODE_VALIDATE_NEW_URL = subObject.getString("tscValidateNew");
						}
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_GET_CONFIG;
						message.arg1 = 1;
						controller.sendMessage(message);
					}
				} else if ("1".equals(jsonObject.getString("status"))) {
					if (jsonObject.has("message")) {
						String messages = jsonObject.getString("message");
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_GET_CONFIG;
						message.arg1 = -2;
						message.obj = messages;
						controller.sendMessage(message);
					}
				} else {
					if (jsonObject.has("message")) {
						String messages = jsonObject.getString("message");
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_GET_CONFIG;
						// Any other status is a failure, -1 with the server's message.
						message.arg1 = -1;
						message.obj = messages;
						controller.sendMessage(message);
					}
				}
			} catch (JSONException e) {
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_GET_CONFIG;
				message.arg1 = -3;
				controller.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
