/*
 * Reports a failed code-validation request as ACTION_CODE_VALIDATE with arg1 -1. obj is a
 * localized network-or-server error string looked up by resource name, and the Volley error is
 * discarded.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ValidateCodeErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	ValidateCodeErrorListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
        Message message = controller.obtainMessage();
        message.what = HUESdkController.ACTION_CODE_VALIDATE;
        message.arg1 = -1;
        message.obj = controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception"));
        controller.sendMessage(message);

	}
}
