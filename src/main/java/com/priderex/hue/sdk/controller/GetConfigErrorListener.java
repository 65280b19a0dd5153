/*
 * Reports a failed config request as an ACTION_GET_CONFIG message with arg1 -1. The Volley error
 * is ignored, and obj is a localized network-or-server error string looked up by resource name
 * through the controller's context.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GetConfigErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	GetConfigErrorListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {

		Message message = controller.obtainMessage();
		message.what = HUESdkController.ACTION_GET_CONFIG;
		message.arg1 = -1;
		message.obj = controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception"));
		controller.sendMessage(message);
	}
}
