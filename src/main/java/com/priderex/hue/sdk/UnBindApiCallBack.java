/*
 * Links a preceding call to an unbind. A failure of that call is toasted and reported to the
 * caller. The reply of sdk.unBindApi goes to the caller through deliverSucceed or failWithMessage,
 * with a failure reduced to its message text.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * On success, calls unBindApi with the stored token and passes its result on to the caller.
 */
final class UnBindApiCallBack implements HUECallBack {

    private HUESdk sdk;

    private String token;

    private HUECallBack callback;

    UnBindApiCallBack(HUESdk sdk, String token, HUECallBack callBack) {
        this.sdk = sdk;
        this.token = token;
        this.callback = callBack;
    }


    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        // Only logs the bind status of the incoming message; it does not decide whether unBindApi
        // runs.
        DebugLog.d("huesdk", "HUESdk handlemessage  XAPM_REGISTER_UNBIND hueMessage.getBindStatus()= " + hueMessage.getBindStatus());
        sdk.unBindApi(token, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage hueMessage) {
                DebugLog.i("huesdk", HUESdk.logTag + " unBindAPI  actionSucceed " + hueMessage.getStatus());
                HUESdk.deliverSucceed(callback, hueMessage);
            }

            @Override
            public void actionFailed(HUEMessage hueMessage) {
                DebugLog.e("huesdk", HUESdk.logTag + " unBindAPI  actionFailed " + hueMessage.getStatus());
                HUESdk.failWithMessage(callback, hueMessage.getMessage());
            }
        });
    }

    @Override
    public void actionFailed(HUEMessage hueMessage) {
        // For a message starting with "java", the toast shows a fixed text but the caller still
        // receives the original message. Any other message is used for both.
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            ToastUtil.showToast(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
            HUESdk.failWithMessage(callback, hueMessage.getMessage());
        } else {
            ToastUtil.showToast(sdk.context, hueMessage.getMessage());
            HUESdk.failWithMessage(callback, hueMessage.getMessage());
        }
    }
}
