/*
 * Turns a failed gesture-callback request into an ACTION_GESTURE_VALIDATEANDCALLBACK message with
 * arg1 -1. obj is a HUEConfirmBroadcastModel holding the request's token, status -10000 and a
 * localized network-or-server error text. The -1 separates a transport failure from the -3 the
 * response listener posts when parsing fails.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ValidateGestureCallbackErrorListener implements Response.ErrorListener {

	private HUESdkController controller;
	private String token;

	ValidateGestureCallbackErrorListener(HUESdkController controller, String token) {
		this.controller = controller;
		this.token = token;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
		HUEConfirmBroadcastModel.setToken(token);
		HUEConfirmBroadcastModel.setStatus(-10000);
		HUEConfirmBroadcastModel.setMessage(controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception")));
		Message message = controller.obtainMessage();
		message.what = HUESdkController.ACTION_GESTURE_VALIDATEANDCALLBACK;
		message.arg1 = -1;
		message.obj = HUEConfirmBroadcastModel;
		controller.sendMessage(message);
	}
}
