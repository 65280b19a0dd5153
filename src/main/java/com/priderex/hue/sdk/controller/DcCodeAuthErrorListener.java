/*
 * Turns any Volley failure of the /dcCodeAuth request into one ACTION_DCCODE_AUTH message with
 * arg1 -1 and, as obj, the string resource named error_network_or_server_exception, looked up
 * through the controller's context; the VolleyError's own text is not passed on.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DcCodeAuthErrorListener implements Response.ErrorListener {
	private HUESdkExtensionController controller;

	DcCodeAuthErrorListener(HUESdkExtensionController controller) {
		this.controller = controller;
	}
	@Override
	public final void onErrorResponse(VolleyError error) {
		Message message = controller.obtainMessage();
		message.what = HUESdkExtensionController.ACTION_DCCODE_AUTH;
		message.arg1 = -1;
		message.obj = controller.context
				.getString(ResourceUtil
						.getStringId(controller.context,
								"error_network_or_server_exception"));
		controller.sendMessage(message);
	}
}
