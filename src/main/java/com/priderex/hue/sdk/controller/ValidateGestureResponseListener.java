/*
 * Maps a gesture-validation reply's status to a client status and builds a
 * HUEConfirmBroadcastModel with the token, the server message and, from data, the device id and
 * any nextAuth. It posts the model as ACTION_GESTURE_VALIDATE with arg1 1. A missing message posts
 * a model with status -10000, a localized error text and arg1 -3.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidateGestureResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;
	private String token;

	ValidateGestureResponseListener(HUESdkController controller, String token) {
		this.controller = controller;
		this.token = token;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		DebugLog.e("ACTION_GESTURE_VALIDATE", jsonObject.toString());
		try {
			HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
			String status = jsonObject.optString("status");
			// The mapping differs from the TSC listeners. "10013" and "10019" join "10017" and
			// "10018" as 10013, "10008" joins "30004" as 50002, and "30005" stays 30005 instead of
			// becoming 50003. "30012" joins "1", "30009", "30010" and "30016" as 50004. Traced:
			// "10008" gives 50002 and "20001" gives 50006.
			if ("0".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(0);
			} else if ("30014".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(30014);
			} else if ("10017".equals(status) || "10018".equals(status) || "10013".equals(status) || "10019".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(10013);
			} else if ("30003".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50001);
			} else if ("30004".equals(status) || "10008".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50002);
			} else if ("30005".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(30005);
			} else if ("1".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50004);
			} else if ("30009".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50004);
			} else if ("30010".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50004);
			} else if ("30016".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50004);
			} else if ("30012".equals(status)) {
				HUEConfirmBroadcastModel.setStatus(50004);
			} else {
				// A missing status reaches here too, since optString yields "" and "" matches no
				// branch, giving 50006.
				HUEConfirmBroadcastModel.setStatus(50006);
			}
			HUEConfirmBroadcastModel.setToken(token);
			// Read strictly, so a reply without message goes to the catch even after its status
			// was mapped.
			HUEConfirmBroadcastModel.setMessage(jsonObject.getString("message"));
			 JSONObject object = jsonObject.optJSONObject("data");
			 if (object != null) {
				 // Unlike the TSC listener, no scenarioId is copied, and requestDeviceId is ""
				 // when absent.
				 HUEConfirmBroadcastModel.setRequestDeviceId(object.optString("requestDeviceId"));
			 	if (object.has("nextAuth")) {
			 		HUEConfirmBroadcastModel.setNextAuth(object.optString("nextAuth"));
			 	}
			 }
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GESTURE_VALIDATE;
			message.arg1 = 1;
			message.obj = HUEConfirmBroadcastModel;
			controller.sendMessage(message);
		} catch (JSONException e) {
			HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
			HUEConfirmBroadcastModel.setToken(token);
			// The model is rebuilt from scratch here, so the mapped status from the try block is
			// discarded in favour of -10000.
			HUEConfirmBroadcastModel.setStatus(-10000);
			HUEConfirmBroadcastModel.setMessage(controller.context.getString(ResourceUtil.getStringId(controller.context, "error_network_or_server_exception")));
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_GESTURE_VALIDATE;
			message.arg1 = -3;
			message.obj = HUEConfirmBroadcastModel;
			controller.sendMessage(message);

			e.printStackTrace();

		}
	}
}
