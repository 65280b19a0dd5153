/*
 * Handles a relogin step before unbinding the user. On success it checks the bind status through
 * checkIsBind and, only for status 3004, calls startUnBindAndLogin with the token, the transaction
 * id, scenarioIdSDK and the caller's callBack. Every other status, a failed bind check and a
 * failed relogin show a toast and fail callBack with the same text, so callBack hears of each
 * failure.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$42 implements HUECallBack {
    final HUESdk hueSdk;
    final String token;
    final String transactionId;
    final HUECallBack callBack;

    HUESdk$42(final HUESdk hueSdk, final String token, final String transactionId, final HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.token = token;
        this.transactionId = transactionId;
        this.callBack = callBack;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk",
                "HUESdk userUnBind ----tscLoginAgainForApm actionSucceed");
        hueSdk.checkIsBind(new HUECallBack() {
            public final void actionSucceed(
                    HUEMessage hueMessage) {
                DebugLog.i("huesdk",
                        HUESdk.logTag + " userUnBind checkIsBind actionSucceed");
                int status = hueMessage.getStatus();
                if (status == 3004) {
                    // The same token fills both of the first two parameters; callBack's result
                    // then comes from startUnBindAndLogin.
                    hueSdk.startUnBindAndLogin(token, token, transactionId,hueSdk.scenarioIdSDK, callBack);
                } else if (status == 3001) {
                    // Statuses 3001, 3003 and the else branch are handled identically: toast the
                    // server message and fail callBack with it.
                    ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                } else if (status == 3003) {
                    ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                } else {
                    ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                }
            }

            public final void actionFailed(
                    HUEMessage hueMessage) {
                DebugLog.e("huesdk",
                        HUESdk.logTag + " userUnBind checkIsBind actionFailed");
                // Messages starting with "java" become a fixed network-or-service error text, both
                // in the toast and in the failure given to callBack.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    ToastUtil.showToast(hueSdk.context, "网络不可用或服务错误");
                    HUESdk.failWithMessage(callBack, "网络不可用或服务错误");
                } else {
                    ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                }
            }
        });
    }

    public final void actionFailed(
            HUEMessage hueMessage) {
        // A relogin failure is toasted and passed on to callBack.
        ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
        HUESdk.failWithMessage(callBack, hueMessage.getMessage());
    }
}
