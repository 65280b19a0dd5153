/*
 * Reports a failed scan-validation request as ACTION_SEND_VALIDATE_SCAN with arg1 -1. The
 * localized network-or-server error text is written into the same HUETSCValidateTransModel the
 * request was built from. That model is posted as obj, so the handler gets the caller's own object
 * back with its message filled in.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SendScanValidateErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	private HUETSCValidateTransModel HUETSCValidateTransModel;

	SendScanValidateErrorListener(HUESdkController controller, HUETSCValidateTransModel HUETSCValidateTransModel) {
		this.controller = controller;
		this.HUETSCValidateTransModel = HUETSCValidateTransModel;

	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Message message = controller.obtainMessage();
		message.what = HUESdkController.ACTION_SEND_VALIDATE_SCAN;
		message.arg1 = -1;
		HUETSCValidateTransModel.setMessage(controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception")));
		message.obj = HUETSCValidateTransModel;
		controller.sendMessage(message);
	}
}
