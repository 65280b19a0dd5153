/*
 * Parses the challenge-code reply and posts one ACTION_GET_CHALLENGECODE message to the
 * controller. Status "0" gives arg1 1 with a HUEChallengeCodeModel built from data, and any other
 * status gives -3 with no payload.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEChallengeCodeModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONObject;

final class GetChallengeCodeResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	GetChallengeCodeResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {

		DebugLog.e("getChallengecode", jsonObject.toString());
		try {
			Message message = controller.obtainMessage();
			String status = jsonObject.optString("status");
			// optString returns "" for a missing status, so a reply without one takes the -3
			// branch instead of throwing.
			if ("0".equals(status)) {
				HUEChallengeCodeModel model = HUEChallengeCodeModel.JSONTObject(jsonObject.optJSONObject("data"));
				message.what = HUESdkController.ACTION_GET_CHALLENGECODE;
				message.arg1 = 1;
				message.obj = model;
			}else {
				message.what = HUESdkController.ACTION_GET_CHALLENGECODE;
				message.arg1 = -3;
			}
			controller.sendMessage(message);
		} catch (Exception e) {
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GET_CHALLENGECODE;
			message.arg1 = -3;
			controller.sendMessage(message);
			e.printStackTrace();
		}
	}
}
