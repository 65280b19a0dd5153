/*
 * Parses the instruction-list reply into a HUEPushInfoModel and posts it as ACTION_GET_PUSH_INFO
 * with arg1 1. Only instructions whose type equals one of the seven TYPE_ constants on
 * HUESdkController are kept. A non-zero status with a message posts -1 and the server text, and a
 * JSONException posts -3. A reply lacking status, or a "0" reply lacking data, posts nothing.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEPushInfoModel;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GetInstructionListResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	GetInstructionListResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {

		DebugLog.e("getInstructionList", jsonObject.toString());
		if (jsonObject.has("status")) {
			try {
				Message message;
				if ("0".equals(jsonObject.getString("status"))) {
					if (jsonObject.has("data")) {
						JSONObject subJsonObject = jsonObject.getJSONObject("data");
						// If bindInstructions is absent, the model is posted without
						// setsIDInstructionModels ever being called.
						HUEPushInfoModel HUEPushInfoModel = new HUEPushInfoModel();
						ArrayList<SIDInstructionModel> sIDInstructionModels = new ArrayList<SIDInstructionModel>();
						//解析指令集合
						if (subJsonObject.has("bindInstructions")) {
							JSONArray tAC = subJsonObject.getJSONArray("bindInstructions");
							int acl = tAC.length();
							// Elements are parsed and filtered in array order, so kept
							// instructions keep the server's order. An entry whose type matches
							// none of the seven, for example "logout", is dropped without any
							// message.
							for (int i = 0; i < acl; i++) {
								// getJSONObject throws JSONException for a non-object element.
								// That abandons the whole list and posts -3 instead of a partial
								// result.
								SIDInstructionModel sIDInstructionModel = SIDInstructionModel.JSONTObject(tAC.getJSONObject(i));
								if (HUESdkController.TYPE_RESETPIN.equals(sIDInstructionModel.getInstructionsType()) || HUESdkController.TYPE_AUTH.equals(sIDInstructionModel.getInstructionsType())
										|| HUESdkController.TYPE_DEVICE_BIND.equals(sIDInstructionModel.getInstructionsType())
										|| HUESdkController.TYPE_SETFACE.equals(sIDInstructionModel.getInstructionsType())
										|| HUESdkController.TYPE_RESETFACE.equals(sIDInstructionModel.getInstructionsType())
										|| HUESdkController.TYPE_SETGESTURE.equals(sIDInstructionModel.getInstructionsType())
										|| HUESdkController.TYPE_RESETGESTURE.equals(sIDInstructionModel.getInstructionsType())) {
									sIDInstructionModels.add(sIDInstructionModel);
								}
							}
							HUEPushInfoModel.setsIDInstructionModels(sIDInstructionModels);
						}
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_GET_PUSH_INFO;
						message.arg1 = 1;
						message.obj = HUEPushInfoModel;
						controller.sendMessage(message);

					}
				} else {
					if (jsonObject.has("message")) {
						String datas = jsonObject.getString("message");
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_GET_PUSH_INFO;
						message.arg1 = -1;
						message.obj = datas;
						controller.sendMessage(message);
					}
				}
			} catch (JSONException e) {
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_GET_PUSH_INFO;
				message.arg1 = -3;
				controller.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
