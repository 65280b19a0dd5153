/*
 * Turns a bind reply into one ACTION_USER_BIND message. Status "0" gives arg1 1, any other status
 * gives -1, both with the server message as obj, and a JSONException gives -3 with no payload.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class QuickBindResponseListener implements Response.Listener<JSONObject> {

	private HUESdkController controller;

	QuickBindResponseListener(HUESdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		DebugLog.e("quickBind", jsonObject.toString());
		// Nothing is posted when status is missing, when a "0" reply lacks data, or when a
		// non-zero reply lacks message.
		if (jsonObject.has("status")) {
			try {
				Message message;
				if ("0".equals(jsonObject.getString("status"))) {
					if (jsonObject.has("data")) {
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_USER_BIND;
						message.arg1 = 1;
						// data is only checked for presence and never read. The success payload is
						// the message text, or "" if absent.
						String datas = jsonObject.optString("message");
						message.obj = datas;
						controller.sendMessage(message);
					}
				} else {
					if (jsonObject.has("message")) {
						String datas = jsonObject.getString("message");
						message = controller.obtainMessage();
						message.what = HUESdkController.ACTION_USER_BIND;
						message.arg1 = -1;
						message.obj = datas;
						controller.sendMessage(message);
					}
				}
			} catch (JSONException e) {
				Message message = controller.obtainMessage();
				message.what = HUESdkController.ACTION_USER_BIND;
				message.arg1 = -3;
				controller.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}
