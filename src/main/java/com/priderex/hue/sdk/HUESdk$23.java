/*
 * Handles the result of a relogin step for changing the gesture. On success it asks the outer
 * HUESdk, through checkIsBind, for the bind status and branches on that status code; a relogin
 * failure is only shown as a toast. Only status 10022 continues, into startGestureSetPassword with
 * the saved token and the system number and account from HUESdkAdd. Every other status shows the
 * returned message and fails callBack with it.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$23 implements HUECallBack {
    /**
     * Set once at construction: the SDK whose context and methods are used, the caller's callback
     * that receives failures, and the token handed on to gesture setup.
     */
    final HUESdk hueSdk;
    final HUECallBack callBack;
    final String token;

    HUESdk$23(final HUESdk hueSdk, final HUECallBack callBack, final String token) {
        this.hueSdk = hueSdk;
        this.callBack = callBack;
        this.token = token;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk",
                "HUESdk changeGesture ----tscLoginAgainForApm actionSucceed");
        this.hueSdk.checkIsBind(new HUECallBack() {
            public final void actionSucceed(
                    HUEMessage hueMessage) {
                DebugLog.i("huesdk",
                        HUESdk.logTag + " userBindForSetGesture checkIsBind actionSucceed");
                int status = hueMessage.getStatus();
                DebugLog.i("huesdk",
                        HUESdk.logTag + " userBindForSetGesture checkIsBind actionSucceed status= " + status);
                // Statuses 3004, 3001, 3003 and the final else all do the same two things, fail
                // callBack and show a short toast of the message, so only 10022 takes a different
                // path.
                if (status == 3004) {

                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (status == 3001) {

                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (status == 10022) {

                    // Nothing is reported to callBack here; the flow goes on inside
                    // startGestureSetPassword.
                    hueSdk.startGestureSetPassword(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), token);

                } else if (status == 3003) {

                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                }
            }

            public final void actionFailed(
                    HUEMessage hueMessage) {

                // A message starting with "java" is replaced in the toast by a fixed
                // network-or-service error text; this handler only shows a long toast and does not
                // call callBack.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    Toast.makeText(hueSdk.context, "网络不可用或服务错误", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void actionFailed(
            HUEMessage hueMessage) {
        // A relogin failure is only shown through ToastUtil; callBack is not called on this path.
        ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
    }
}
