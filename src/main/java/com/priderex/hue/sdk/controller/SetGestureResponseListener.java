/*
 * Handles the JSON reply of the /setGesture request queued for ACTION_GESTURE_SETTING and posts an
 * ACTION_GESTURE_SETTING message through the controller. A status 0 reply becomes a
 * HUEPinResetModel with arg1 1. The model carries the caller's token and key, a status taken from
 * the result code, the server message and, when present, the version. Other statuses post the
 * message String with arg1 -1, and unreadable JSON posts -3.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEPinResetModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class SetGestureResponseListener implements Response.Listener<JSONObject> {
	private HUESdkExtensionController controller;
	/**
	 * Parsed from the caller's args[8]; only 20002 and 20003 are copied into the model's status.
	 */
	private int resultCode;
	/**
	 * The same args[8] string as resultCode, returned unchanged in the model.
	 */
	private String key;
	/**
	 * The token sent in requestData, echoed back in the model.
	 */
	private String token;

	SetGestureResponseListener(HUESdkExtensionController controller, int resultCode, String token, String key) {
		this.controller = controller;
		this.resultCode = resultCode;
		this.token = token;
		this.key = key;
	}
	@Override
	public final void onResponse(JSONObject response) {
		if (response != null) {
            DebugLog.i("settingGesture",
                    response.toString());
            try {
                if (response.has("status")) {
                    if ("0".equals(response
                            .getString("status"))) {
                        JSONObject obj = response
                                .optJSONObject("data");
                        HUEPinResetModel mHUEPinResetModel = new HUEPinResetModel();
                        Message message = controller.obtainMessage();
                        if ("0"
                                .equals(response
                                                .optString("status"))) {
                            // 支付密码及手势密码Ok
                            int status = -1;
                            // Maps the result code to the model status: 20002 gives 20002, 20003
                            // gives 20003, and any other code, such as 10001, leaves -1.
                            switch (resultCode) {
                                case 20002:
                                    status = 20002;
                                    break;
                                case 20003:
                                    status = 20003;
                                    break;

                                default:
                                    break;
                            }
                            mHUEPinResetModel
                                    .setStatus(status);
                            message.arg1 = 1;
                        } else {
                            mHUEPinResetModel
                                    .setStatus(-20000);
                            message.arg1 = -1;
                        }
                        mHUEPinResetModel.setToken(token);
                        // getString throws when message is absent, which sends arg1 -3 instead of
                        // a model.
                        mHUEPinResetModel.setMessage(response.getString("message"));

                        mHUEPinResetModel.setKey(key);

                        message.what = HUESdkExtensionController.ACTION_GESTURE_SETTING;
                        message.arg1 = 1;
                        // Without a "data" object the model keeps no version.
                        if (obj != null) {
                            mHUEPinResetModel.setVersion(obj.optString("pinVersionNo"));
                        }
                        mHUEPinResetModel.setMessage(response.optString("message"));
                        mHUEPinResetModel.setToken(token);
                        message.obj = mHUEPinResetModel;
                        controller.sendMessage(message);

                    } else {
                        // A refusal without a message field posts nothing, and neither does a
                        // reply without status.
                        if (response.has("message")) {
                            String errormsg = response
                                    .getString("message");
                            Message messages = controller.obtainMessage();
                            messages.what = HUESdkExtensionController.ACTION_GESTURE_SETTING;
                            messages.arg1 = -1;
                            messages.obj = errormsg;
                            controller.sendMessage(messages);
                        }
                    }

                }
            } catch (JSONException e) {
                // Reached when getString finds no message; arg1 is -3 and obj stays empty.
                Message message = controller.obtainMessage();
                message.what = HUESdkExtensionController.ACTION_GESTURE_SETTING;
                message.arg1 = -3;
                controller.sendMessage(message);
                e.printStackTrace();
            }

        }else{
			// A null reply is only logged; no message is posted, so the caller hears nothing for
			// this request.
			DebugLog.e("settingGesture", "response=null");
		}
	}
}
