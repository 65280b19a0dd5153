/*
 * Turns a failed confirm request into an ACTION_CONFIRM_VALIDATE message whose obj is a
 * HUEConfirmBroadcastModel holding the request's token, status -10000 and a localized
 * network-or-server error text. The Volley message is logged first. arg1 is -3, the same value the
 * confirm response listener posts when parsing fails, so arg1 alone does not separate the two
 * cases; the model's message does.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HueConfirmErrorListener implements Response.ErrorListener {

    private HUESdkController controller;
    private String token;

    HueConfirmErrorListener(HUESdkController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DebugLog.e("hueConfirm error", error.getMessage());
        HUEConfirmBroadcastModel HUEConfirmBroadcastModel = new HUEConfirmBroadcastModel();
        HUEConfirmBroadcastModel.setToken(token);
        HUEConfirmBroadcastModel.setStatus(-10000);
        HUEConfirmBroadcastModel.setMessage(controller.context.getString(ResourceUtil.getStringId(
            controller.context, "error_network_or_server_exception")));
        Message message = controller.obtainMessage();
        message.what = HUESdkController.ACTION_CONFIRM_VALIDATE;
        message.arg1 = -3;
        message.obj = HUEConfirmBroadcastModel;
        controller.sendMessage(message);
    }
}
