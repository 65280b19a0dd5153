/*
 * Maps a scan-validation reply's status to a client status and builds a HUEConfirmBroadcastModel
 * with the token, the message and the device details. It stores that model on the caller's
 * HUETSCValidateTransModel and posts the trans model as ACTION_SEND_VALIDATE_SCAN with arg1 1. A
 * JSONException posts the trans model with arg1 -3. A reply without status posts nothing.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class SendScanValidateResponseListener implements Response.Listener<JSONObject> {
	private HUESdkController controller;

	private HUETSCValidateTransModel HUETSCValidateTransModel;

	SendScanValidateResponseListener(HUESdkController controller, HUETSCValidateTransModel HUETSCValidateTransModel) {
		this.controller = controller;
		this.HUETSCValidateTransModel = HUETSCValidateTransModel;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		DebugLog.e("sendScanValidate", jsonObject.toString());
		if (jsonObject.has("status")) {
			try {
				HUEConfirmBroadcastModel huConfirmBroadcastModel = new HUEConfirmBroadcastModel();
				String status = jsonObject.optString("status");
				// "0" and "30014" keep their value, "10017" and "10018" become 10013, and "30003",
				// "30004" and "30005" become 50001, 50002 and 50003. "1", "30009", "30010",
				// "30016" and "20001" all become 50004, and any other string, such as "99999",
				// becomes 50006.
				if ("0".equals(status)) {
					huConfirmBroadcastModel.setStatus(0);
				} else if ("30014".equals(status)) {
					huConfirmBroadcastModel.setStatus(30014);
				} else if ("10017".equals(status) || "10018".equals(status)) {
					huConfirmBroadcastModel.setStatus(10013);
				} else if ("30003".equals(status)) {
					huConfirmBroadcastModel.setStatus(50001);
				} else if ("30004".equals(status)) {
					huConfirmBroadcastModel.setStatus(50002);
				} else if ("30005".equals(status)) {
					huConfirmBroadcastModel.setStatus(50003);
				} else if ("1".equals(status)) {
					huConfirmBroadcastModel.setStatus(50004);
				} else if ("30009".equals(status)) {
					huConfirmBroadcastModel.setStatus(50004);
				} else if ("30010".equals(status)) {
					huConfirmBroadcastModel.setStatus(50004);
				} else if ("30016".equals(status)) {
					huConfirmBroadcastModel.setStatus(50004);
				} else if ("20001".equals(status)) {
					huConfirmBroadcastModel.setStatus(50004);
				} else {
					huConfirmBroadcastModel.setStatus(50006);
				}
				huConfirmBroadcastModel.setToken(HUETSCValidateTransModel.getToken());
				// A missing message throws after the status is set. The catch then posts the trans
				// model without this new confirm model attached.
				huConfirmBroadcastModel.setMessage(jsonObject.getString("message"));
				JSONObject object = jsonObject.optJSONObject("data");
				if (object != null) {
					// Unlike the TSC validate listener, scenarioId is not copied here.
					huConfirmBroadcastModel.setRequestDeviceId(object.optString("requestDeviceId"));
					if (object.has("nextAuth")) {
						huConfirmBroadcastModel.setNextAuth(object.optString("nextAuth"));
					}
				}
				HUETSCValidateTransModel.setHueConfirmBroadcastModel(huConfirmBroadcastModel);
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_SEND_VALIDATE_SCAN;
				message.arg1 = 1;
				message.obj = HUETSCValidateTransModel;
				controller.sendMessage(message);
			} catch (JSONException e) {
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_SEND_VALIDATE_SCAN;
				message.obj = HUETSCValidateTransModel;
				message.arg1 = -3;
				controller.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
