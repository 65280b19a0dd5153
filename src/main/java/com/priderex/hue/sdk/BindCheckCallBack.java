/*
 * Handles the reply of a bind-status check. Only status 3001 goes on to bind the device with the
 * stored token, and that bind's success or failure is relayed to the wrapped caller. Every other
 * status, and any failure of the check itself, fails the caller through HUESdk.failWithMessage.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class BindCheckCallBack implements HUECallBack {

    private HUESdk sdk;

    /**
     * The caller's callback. Every path through this class ends by reporting to it, either
     * directly or from inside the nested bind callback.
     */
    final HUECallBack callback;

    /**
     * The token handed to sdk.bindDevice when the check reports status 3001.
     */
    private String token;

    BindCheckCallBack(HUESdk sdk, HUECallBack callback, String token) {
        this.sdk = sdk;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", HUESdk.logTag + " userBindNOSetGesture checkIsBind actionSucceed");
        final int bindStatus = hueMessage.getStatus();
        switch (bindStatus) {
            // 已绑定
            case 3004:
                HUESdk.failWithMessage(callback, hueMessage.getMessage());
                break;
            // 未绑定
            case 3001:
                // This is the only place that runs the bind. Its success is delivered as is, and
                // its failure is passed on as message text only.
                sdk.bindDevice(token, new HUECallBack() {

                    @Override
                    public void actionSucceed(HUEMessage hueMessage) {
                        HUESdk.deliverSucceed(callback, hueMessage);
                    }

                    @Override
                    public void actionFailed(HUEMessage hueMessage) {
                        HUESdk.failWithMessage(callback, hueMessage.getMessage());
                    }
                });
                break;
            // 绑定设备与当前设备不符
            case 3003:
                HUESdk.failWithMessage(callback, hueMessage.getMessage());
                break;
            // Every status except 3001 fails the caller with the server's message, so 3004, 3003
            // and unknown statuses behave alike.
            default:
                HUESdk.failWithMessage(callback, hueMessage.getMessage());
                break;
        }
    }

    /**
     * A failed bind check is toasted and fails the caller. A message starting with "java" is
     * replaced by a fixed text.
     */
    @Override
    public void actionFailed(HUEMessage hueMessage) {
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            Toast.makeText(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef", Toast.LENGTH_LONG).show();
            HUESdk.failWithMessage(callback, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
            return;
        }
        Toast.makeText(sdk.context, hueMessage.getMessage(), Toast.LENGTH_LONG).show();
        HUESdk.failWithMessage(callback, hueMessage.getMessage());
    }
}
