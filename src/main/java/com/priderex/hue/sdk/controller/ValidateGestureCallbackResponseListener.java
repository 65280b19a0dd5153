/*
 * Converts a gesture-callback reply into a HUEConfirmBroadcastModel and posts it as
 * ACTION_GESTURE_VALIDATEANDCALLBACK with arg1 1. The numeric status is passed through unmapped.
 * Only token, status and message are filled, and data is not read. A missing message posts a model
 * with status -10000, a localized error text and arg1 -3.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;
import android.text.TextUtils;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidateGestureCallbackResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;
	private String token;

	ValidateGestureCallbackResponseListener(HUESdkController controller, String token) {
		this.controller = controller;
		this.token = token;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		DebugLog.i("validateGestureAndCallback", jsonObject.toString());
		try {
			HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
			String status = jsonObject.optString("status");
			// An empty or missing status leaves the model's status at its default. A non-numeric
			// one such as "E1" is only logged and also left unset, and neither case stops the
			// message from being posted.
			if (!TextUtils.isEmpty(status)) {
				if ("0".equals(status)) {
					HUEConfirmBroadcastModel.setStatus(0);
				} else {
					try {
						HUEConfirmBroadcastModel.setStatus(Integer.parseInt(status));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			HUEConfirmBroadcastModel.setToken(token);
			// The only strict read. Its JSONException is what routes a reply into the catch below.
			HUEConfirmBroadcastModel.setMessage(jsonObject.getString("message"));
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GESTURE_VALIDATEANDCALLBACK;
			// arg1 1 means the reply was parsed, not that validation passed. The handler must
			// inspect the model's status.
			message.arg1 = 1;
			message.obj = HUEConfirmBroadcastModel;
			controller.sendMessage(message);
		} catch (JSONException e) {
			HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
			HUEConfirmBroadcastModel.setToken(token);
			HUEConfirmBroadcastModel.setStatus(-10000);
			HUEConfirmBroadcastModel.setMessage(controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception")));
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GESTURE_VALIDATEANDCALLBACK;
			message.arg1 = -3;
			message.obj = HUEConfirmBroadcastModel;
			controller.sendMessage(message);

			e.printStackTrace();

		}
	}
}
