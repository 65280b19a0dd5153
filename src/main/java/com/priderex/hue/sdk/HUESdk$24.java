/*
 * Reacts to a relogin before authentication without a gesture. On success it checks the bind
 * status through HUESdk.checkIsBind and, only for status 3004, goes on to startGestureAndLogin
 * with the token, the SDK's getTSC() value and the caller's callBack. Any other status, a failed
 * bind check or a failed relogin shows a toast and fails callBack with the same text, so every
 * failure path reaches callBack.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$24 implements HUECallBack {
    final HUESdk hueSdk;
    final String token;
    final HUECallBack callBack;

    HUESdk$24(final HUESdk hueSdk, final String token, final HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.token = token;
        this.callBack = callBack;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk",
                "HUESdk authContextNOSetGestureV4115 ----tscLoginAgainForApm actionSucceed");
        hueSdk.checkIsBind(new HUECallBack() {
            public final void actionSucceed(
                    HUEMessage hueMessage) {
                DebugLog.i("huesdk",
                        HUESdk.logTag + " authContextNOSetGestureV4115 checkIsBind actionSucceed");
                int status = hueMessage.getStatus();
                // Statuses 3001, 3003 and the else branch behave the same way: toast the server
                // message and fail callBack with it.
                if (status == 3004) {
                    // callBack is passed on, so its result comes from startGestureAndLogin rather
                    // than from this class.
                    hueSdk.startGestureAndLogin(token, hueSdk.getTSC(), callBack);
                } else if (status == 3001) {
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
                        HUESdk.logTag + " authContextNOSetGestureV4115 checkIsBind actionFailed");
                // Messages starting with "java" are swapped for a fixed network-or-service error
                // text, both in the toast and in the failure given to callBack; other messages
                // pass through unchanged.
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
        ToastUtil.showToast(this.hueSdk.context, hueMessage.getMessage());
        HUESdk.failWithMessage(callBack, hueMessage.getMessage());
    }
}
