/*
 * Parses the transaction private-key reply and posts one ACTION_TXN_GET_PRIVATEKEY message. Status
 * "0" gives arg1 1 with a HUEChallengeCodeModel built from data. Every other status gives -3 with
 * no payload.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEChallengeCodeModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONObject;

final class TxnGetPrivateKeyResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	TxnGetPrivateKeyResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {

		// the response carries key material, so only its status is logged
		DebugLog.i("huesdk", "txnGetPrivateKey response status= "+jsonObject.optString("status"));
		try {
			Message message = controller.obtainMessage();
			String status = jsonObject.optString("status");
			if ("0".equals(status)) {
				HUEChallengeCodeModel model = HUEChallengeCodeModel.JSONTObject(jsonObject.optJSONObject("data"));
				message.what = HUESdkController.ACTION_TXN_GET_PRIVATEKEY;
				message.arg1 = 1;
				message.obj = model;
			}  else {
				message.what = HUESdkController.ACTION_TXN_GET_PRIVATEKEY;
				message.arg1 = -3;
			}
			controller.sendMessage(message);
		} catch (Exception e) {
			Message message = controller.obtainMessage();
			message.what = HUESdkController.ACTION_TXN_GET_PRIVATEKEY;
			message.arg1 = -3;
			controller.sendMessage(message);
			e.printStackTrace();
		}
	}
}
