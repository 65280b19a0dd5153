/*
 * Handles a relogin before a gesture change. On success it checks the bind status and, only for
 * status 3004, builds a HUESdkAPMController on the SDK's context and request queue. It then sends
 * request 80637 with the account from HUESdkAdd, the token, the transaction id and scenarioIdSDK.
 * Other statuses fail callBack with the server message and show a short toast. A failed bind check
 * or a failed relogin only shows a toast, and callBack is not called on those paths.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.controller.HUESdkAPMController;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$44 implements HUECallBack {
    final HUESdk hueSdk;
    final String token;
    final String transactionId;
    final HUECallBack callBack;

    HUESdk$44(final HUESdk hueSdk, final String token, final String transactionId, final HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.token = token;
        this.transactionId = transactionId;
        this.callBack= callBack;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk",
                "HUESdk changeGesture ----tscLoginAgainForApm actionSucceed");
        hueSdk.checkIsBind(new HUECallBack() {
            public final void actionSucceed(
                    HUEMessage hueMessage) {
                DebugLog.i("huesdk",
                        HUESdk.logTag + " changeGesture ----tscLoginAgainForApm actionSucceed----checkIsBind actionSucceed");
                int status = hueMessage.getStatus();
                if (status == 3004) {
                    // A new controller is created on each call and callBack is not passed to it,
                    // so that request's outcome is not reported back through this class.
                    HUESdkAPMController apmController = new HUESdkAPMController(hueSdk.context, hueSdk,
                            hueSdk.getmRequestQueue());
                    apmController.doRequest(80637,
                            HUESdkAdd.getAccount(),
                            token, transactionId,hueSdk.scenarioIdSDK);
                } else if (status == 3001) {
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (status == 3003) {

                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hueSdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                }
            }

            public final void actionFailed(
                    HUEMessage hueMessage) {
                DebugLog.e("huesdk",
                        HUESdk.logTag + " changeGesture checkIsBind actionFailed");
                // For messages starting with "java", a long toast shows the fixed
                // network-or-service error text; other messages are shown as they are.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    Toast.makeText(hueSdk.context, "网络不可用或服务错误", Toast.LENGTH_LONG).show();
                } else {
                    ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
                }
            }
        });
    }

    public final void actionFailed(
            HUEMessage hueMessage) {
        // A relogin failure is only toasted; callBack is not notified.
        ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
    }
}
