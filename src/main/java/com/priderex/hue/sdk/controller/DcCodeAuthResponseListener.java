/*
 * Reads the JSON reply of the /dcCodeAuth request and posts one ACTION_DCCODE_AUTH message back
 * through the controller that queued it. arg1 is 1 on success or timeout, -1 when the server
 * refuses, and -3 for a null reply or JSON that can't be read. A reply without status, or with
 * status 0 but no data, posts nothing.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.PreAuthModel;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class DcCodeAuthResponseListener implements Response.Listener<JSONObject> {
	private HUESdkExtensionController controller;

	DcCodeAuthResponseListener(HUESdkExtensionController controller) {
		this.controller = controller;
	}
	@Override
	public final void onResponse(JSONObject response) {
		try {
			if(response != null) {
				if(response.has("status")) {
					if("0".equals(response.getString("status"))) {
						if (response.has("data")) {
							JSONObject data = response.getJSONObject("data");
							PreAuthModel preAuthModel = PreAuthModel.JSONTObject(data);
							// getString throws when message is absent, so a success reply without
							// it ends in the catch with arg1 -3 and the parsed model is dropped.
							preAuthModel.setMessage(response.getString("message"));
							Message message = controller.obtainMessage();
							message.what=HUESdkExtensionController.ACTION_DCCODE_AUTH;
							message.arg1=1;
							message.obj=preAuthModel;
							controller.sendMessage(message);
						}
					}else {
						// A timeout still has arg1 1 but sets arg2 to PreAuthStatus_timeout, and
						// obj is the message String rather than a PreAuthModel, so a receiver must
						// test arg2 before casting obj.
						if(("" + PreAuthModel.PreAuthStatus_timeout).equals(response.getString("status"))) {
							String errorMsg = response.getString("message");
							Message message = controller.obtainMessage();
							message.what = HUESdkExtensionController.ACTION_DCCODE_AUTH;
							message.arg1=1;
							message.arg2 = PreAuthModel.PreAuthStatus_timeout;
							message.obj=errorMsg;
							controller.sendMessage(message);
						}else{

							String errormsg = response.getString("message");
							Message message = controller.obtainMessage();
							message.what=HUESdkExtensionController.ACTION_DCCODE_AUTH;
							message.arg1=-1;
							message.obj=errormsg;
							controller.sendMessage(message);
						}
					}
				}
			}else{

				Message message = controller.obtainMessage();
				message.what=HUESdkExtensionController.ACTION_DCCODE_AUTH;
				message.arg1=-3;
				controller.sendMessage(message);
			}
		} catch (JSONException e) {

			Message message = controller.obtainMessage();
			message.what=HUESdkExtensionController.ACTION_DCCODE_AUTH;
			message.arg1=-3;
			controller.sendMessage(message);
			e.printStackTrace();
		}
	}
}
