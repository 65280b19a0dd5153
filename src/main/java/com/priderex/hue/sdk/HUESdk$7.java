/*
 * Receives the validation result in the scan-set-gesture flow. On success it sends request 90801
 * with the scanned code and the global TOKEN through a new HUESdkScanController, whose reply goes
 * to HUESdk$7$1. On failure it only shows a toast, using a fixed text for messages starting with
 * "java".
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.controller.HUESdkScanController;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$7
implements HUECallBack {
    /**
     * Scanned code sent as the request payload.
     */
    private String val$scanCode;
    final HUESdk this$0;

    HUESdk$7(HUESdk this$0, String string) {
        this.this$0 = this$0;
        this.val$scanCode = string;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanSetGesture hueMessage.getStatus()= " + hueMessage.getStatus());
        // The incoming status is only logged; the request is sent whatever its value.
        new HUESdkScanController(this.this$0.context, new HUESdk$7$1(this), this.this$0.getmRequestQueue()).doRequest(90801, this.val$scanCode, HUEGlobalVariables.TOKEN);
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage) {
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            ToastUtil.showToast(this.this$0.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
            return;
        }
        ToastUtil.showToast(this.this$0.context, hueMessage.getMessage());
    }
}
