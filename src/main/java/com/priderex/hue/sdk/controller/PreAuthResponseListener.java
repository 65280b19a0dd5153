/*
 * Reads the JSON reply of the /preAuth request, logs it with the parsed model's scenario, process,
 * channel and algorithm, and posts one ACTION_QURE_PREAUTH message back through the controller. On
 * status 0 with data, obj is a PreAuthModel and arg1 is 1. Other statuses post the server's
 * message String with arg1 -1, and a null reply or unreadable JSON posts arg1 -3 with no obj.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.PreAuthModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PreAuthResponseListener implements Response.Listener<JSONObject> {
	private HUESdkExtensionController controller;

	PreAuthResponseListener(HUESdkExtensionController controller) {
		this.controller = controller;
	}
	@Override
	public final void onResponse(JSONObject response) {
		try {
			if(response != null) {
				DebugLog.i("preAuth", response.toString());
				if(response.has("status")) {
					if("0".equals(response.getString("status"))) {
						// Status 0 without a data object posts nothing, and so does a reply with
						// no status at all.
						if (response.has("data")) {
							JSONObject data = response.getJSONObject("data");
							PreAuthModel preAuthModel = PreAuthModel.JSONTObject(data);
							DebugLog.i("huesdk", "HUESdkExtensionController preAuth onResponse  scenarioId= "+preAuthModel.getScenarioId());
							DebugLog.i("huesdk", "HUESdkExtensionController preAuth onResponse  txnProcess= "+preAuthModel.getTxnProcess());
							DebugLog.i("huesdk", "HUESdkExtensionController preAuth onResponse  channel= "+preAuthModel.getChannel());
							DebugLog.i("huesdk", "HUESdkExtensionController preAuth  onResponse  algorithm= "+preAuthModel.getAlgorithm());
							Message message = controller.obtainMessage();
							message.what= HUESdkExtensionController.ACTION_QURE_PREAUTH;
							message.arg1=1;
							message.obj=preAuthModel;
							controller.sendMessage(message);
						}
					}else {
						// A timeout is reported with arg1 1 and arg2 PreAuthStatus_timeout, so
						// arg1 alone does not tell success from timeout; obj is then the message
						// String.
						if(("" + PreAuthModel.PreAuthStatus_timeout).equals(response.getString("status"))) {
							String errorMsg = response.getString("message");
							Message message = controller.obtainMessage();
							message.what = HUESdkExtensionController.ACTION_QURE_PREAUTH;
							message.arg1=1;
							message.arg2 = PreAuthModel.PreAuthStatus_timeout;
							message.obj=errorMsg;
							controller.sendMessage(message);
						}else{
							DebugLog.i("huesdk", "HUESdkExtensionController preAuth  onResponse  3333--");
							String errormsg = response.getString("message");
							Message message = controller.obtainMessage();
							message.what= HUESdkExtensionController.ACTION_QURE_PREAUTH;
							message.arg1=-1;
							message.obj=errormsg;
							controller.sendMessage(message);
						}
					}
				}
			}else{
				DebugLog.i("huesdk", "HUESdkExtensionController preAuth  onResponse  9999--");
				Message message = controller.obtainMessage();
				message.what= HUESdkExtensionController.ACTION_QURE_PREAUTH;
				message.arg1=-3;
				controller.sendMessage(message);
			}
		} catch (JSONException e) {
			// Also reached when getString or getJSONObject finds the field it reads missing, for
			// example a refusal without message.
			Message message = controller.obtainMessage();
			message.what= HUESdkExtensionController.ACTION_QURE_PREAUTH;
			message.arg1=-3;
			controller.sendMessage(message);
			e.printStackTrace();
		}
	}
}
