/*
 * Reports a failed TSC validation request as ACTION_SEND_VALIDATE_TSC with arg1 -1. The localized
 * network-or-server error text is set on the HUETSCValidateTransModel the request was built from.
 * That same object is posted as obj, so any confirm model already attached to it is left in place.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SendValidateErrorListener implements Response.ErrorListener {

	private HUESdkController controller;

	private HUETSCValidateTransModel HUETSCValidateTransModel;

	SendValidateErrorListener(HUESdkController controller,
			HUETSCValidateTransModel HUETSCValidateTransModel) {
		this.controller = controller;
		this.HUETSCValidateTransModel = HUETSCValidateTransModel;

	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Message message = controller.obtainMessage();
		message.what = HUESdkController.ACTION_SEND_VALIDATE_TSC;
		message.arg1 = -1;
		HUETSCValidateTransModel
				.setMessage(controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception")));
		message.obj = HUETSCValidateTransModel;
		controller.sendMessage(message);
	}
}
