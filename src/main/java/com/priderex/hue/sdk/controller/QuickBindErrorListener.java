/*
 * Reports a failed bind request as ACTION_USER_BIND with arg1 -1, the same arg1 the bind response
 * listener uses when the server refuses. obj is a localized network-or-server error string, and
 * the Volley error is discarded.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class QuickBindErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	QuickBindErrorListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
        Message message = controller.obtainMessage();
        message.what = HUESdkController.ACTION_USER_BIND;
        message.arg1 = -1;
        message.obj = controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception"));
        controller.sendMessage(message);
	}
}
