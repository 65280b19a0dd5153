package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network failure on /scanAuth reports arg1 -1, with obj set to the VolleyError message, which may
 * be null.
 */
final class HUESdkScanController$2 implements Response.ErrorListener {
	private HUESdkScanController controller;

	HUESdkScanController$2(HUESdkScanController controller) {
		this.controller = controller;
	}
	@Override
	public final void onErrorResponse(VolleyError error) {

		Message msg = controller.obtainMessage();
		msg.what = HUESdkScanController.XAPM_SCANAUTH;
		msg.arg1 = -1;
		msg.obj = error.getMessage();
		controller.sendMessage(msg);
	}
}
