/*
 * Converts a confirm reply into a HUEConfirmBroadcastModel and posts it as ACTION_CONFIRM_VALIDATE
 * with arg1 1. The model carries the token captured when the request was built, the numeric status
 * and the server message. When data is present it also carries the requesting device id and any
 * nextAuth value. A missing message throws JSONException, which posts a model with status -10000
 * and arg1 -3.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class HueConfirmResponseListener implements Response.Listener<JSONObject> {

    private HUESdkController controller;
    private String token;

    HueConfirmResponseListener(HUESdkController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        DebugLog.i("hueConfirm", jsonObject.toString());
        try {
            HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
            String status = jsonObject.optString("status");
            // Status "0" is reported as 0 and "11005" is kept. Every other status is passed on as
            // it stands (a missing one as -10000).
            if ("0".equals(status)) {
                HUEConfirmBroadcastModel.setStatus(0);
            } else if ("11005".equals(status)) {
                HUEConfirmBroadcastModel.setStatus(11005);
            } else {
                // optInt also parses numeric strings, so "30014" becomes 30014, while a
                // non-numeric string such as "abc" falls back to -10000.
                HUEConfirmBroadcastModel.setStatus(jsonObject.optInt("status", -10000));
            }
            HUEConfirmBroadcastModel.setToken(token);
            // This is the one strict read. A reply without message goes to the catch even when its
            // status is valid.
            HUEConfirmBroadcastModel.setMessage(jsonObject.getString("message"));
            JSONObject object = jsonObject.optJSONObject("data");
            if (object != null) {
                HUEConfirmBroadcastModel.setRequestDeviceId(object.optString("requestDeviceId"));
                // requestDeviceId is set whenever data exists, as "" if the key is absent.
                // nextAuth is set only when its key exists, otherwise the model keeps its default.
                if (object.has("nextAuth")) {
                    HUEConfirmBroadcastModel.setNextAuth(object.optString("nextAuth"));
                }
            }
            Message message = controller.obtainMessage();
            message.what = HUESdkController.ACTION_CONFIRM_VALIDATE;
            message.arg1 = 1;
            message.obj = HUEConfirmBroadcastModel;
            controller.sendMessage(message);
        } catch (JSONException e) {
            // Unlike the error listener's model, this one has no message set.
            HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
            HUEConfirmBroadcastModel.setToken(token);
            HUEConfirmBroadcastModel.setStatus(-10000);
            Message message = controller.obtainMessage();
            message.what = HUESdkController.ACTION_CONFIRM_VALIDATE;
            message.arg1 = -3;
            message.obj = HUEConfirmBroadcastModel;
            controller.sendMessage(message);
            e.printStackTrace();
        }
    }
}
