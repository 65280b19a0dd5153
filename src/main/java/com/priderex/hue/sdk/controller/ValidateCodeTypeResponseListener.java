/*
 * Checks only the type of a scanned code. On status "0" it requires data.externalId to be
 * decodable Base64 and the captured three-character prefix to be "005", "000" or "001". It then
 * posts a TSCCodeValidateModel holding only externalId and type as ACTION_CODE_VALIDATE_TYPE with
 * arg1 1. Other prefixes and bad ids post FAILED_TSC_UNSUPPORT_ERROR, a non-zero status posts -1
 * with the server message, and other failures post -3. A reply without status, or a "0" reply
 * without data, posts nothing.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;
import android.util.Base64;

import com.priderex.hue.sdk.model.TSCCodeValidateModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONObject;

final class ValidateCodeTypeResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;
	private String type;

	ValidateCodeTypeResponseListener(HUESdkController controller, String type) {
		this.controller = controller;
		this.type = type;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {

		DebugLog.e("validateCode", jsonObject.toString());
		if (jsonObject.has("status")) {
			try {
				if ("0".equals(jsonObject.getString("status"))) {
					if (jsonObject.has("data")) {
						// optString yields "" for a missing externalId. Decoding "" gives an empty
						// array and does not throw, so that case still passes the check.
						String externalId = jsonObject.getJSONObject("data").optString("externalId");
						TSCCodeValidateModel tSCCodeValidateModel = new TSCCodeValidateModel();
						tSCCodeValidateModel.setExternalId(externalId);
						try {
							// decoding checks that the id is valid Base64
							new String(Base64.decode(externalId, Base64.DEFAULT));
							tSCCodeValidateModel.setType(type);
							// The three accepted branches post identical messages. The decoded
							// fields are not split or stored here, so systemNo, account, URL and
							// data stay unset.
							if ("005".equals(type)) {
								Message message = controller.obtainMessage();
								message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
								message.arg1 = 1;
								message.obj = tSCCodeValidateModel;
								controller.sendMessage(message);
							} else if ("000".equals(type)) {
								Message message = controller.obtainMessage();
								message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
								message.arg1 = 1;
								message.obj = tSCCodeValidateModel;
								controller.sendMessage(message);
							}else if ("001".equals(type)) {
								Message message = controller.obtainMessage();
								message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
								message.arg1 = 1;
								message.obj = tSCCodeValidateModel;
								controller.sendMessage(message);
							} else {
								Message message = controller.obtainMessage();
								message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
								message.arg1 = HUESdkController.FAILED_TSC_UNSUPPORT_ERROR;
								controller.sendMessage(message);
							}
						} catch (Exception e) {
							Message message = controller.obtainMessage();
							message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
							message.arg1 = HUESdkController.FAILED_TSC_UNSUPPORT_ERROR;
							controller.sendMessage(message);
							e.printStackTrace();
						}

					}
				} else {
					// A non-zero reply without message throws here, and the outer catch posts -3.
					String datas = jsonObject.getString("message");
					Message message = controller.obtainMessage();
					message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
					message.arg1 = -1;
					message.obj = datas;
					controller.sendMessage(message);

				}
			} catch (Exception e) {
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_CODE_VALIDATE_TYPE;
				message.arg1 = -3;
				controller.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
