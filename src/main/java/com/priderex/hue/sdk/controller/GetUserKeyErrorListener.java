/*
 * Reports a failed private-key request as ACTION_GET_USERKEY with arg1 -1. obj carries the Volley
 * error's own message text, which can be null, not a localized string.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GetUserKeyErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	GetUserKeyErrorListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Message message = controller.obtainMessage();
		message.what = HUESdkController.ACTION_GET_USERKEY;
		message.arg1 = -1;
		message.obj = error.getMessage();
		controller.sendMessage(message);
	}
}
