/*
 * Parses the private-key reply and posts one ACTION_GET_USERKEY message. Status "0" gives arg1 1
 * with a HUEChallengeCodeModel built from data. Status "3003" gives -1 with the server message,
 * and any other status gives -3 with no payload.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEChallengeCodeModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONObject;

final class GetUserKeyResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	GetUserKeyResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {

		// the response carries key material, so only its status is logged
		DebugLog.e("getUserKey", "status= " + jsonObject.optString("status"));
		try {
			Message message = controller.obtainMessage();
			String status = jsonObject.optString("status");
			if ("0".equals(status)) {
				HUEChallengeCodeModel model = HUEChallengeCodeModel.JSONTObject(jsonObject.optJSONObject("data"));
				message.what = HUESdkController.ACTION_GET_USERKEY;
				message.arg1 = 1;
				message.obj = model;
			} else if ("3003".equals(status)) {
				String datas = jsonObject.optString("message");
				message.what = HUESdkController.ACTION_GET_USERKEY;
				message.arg1 = -1;
				message.obj = datas;
			} else {
				message.what = HUESdkController.ACTION_GET_USERKEY;
				message.arg1 = -3;
			}
			controller.sendMessage(message);
		} catch (Exception e) {
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GET_USERKEY;
			message.arg1 = -3;
			controller.sendMessage(message);
			e.printStackTrace();
		}
	}
}
