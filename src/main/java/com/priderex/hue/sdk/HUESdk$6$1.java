/*
 * Receives the result of validateToken in the scan-bind flow. On success it sends request code
 * 90801 through a new HUESdkScanController, passing the TSC captured by HUESdk$6 and the global
 * TOKEN, and HUESdk$6$1$1 handles the reply. A failure is toasted and fails scanBindCallBack.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.controller.HUESdkScanController;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$6$1
implements HUECallBack {
    /**
     * TSC value that HUESdk$6 read before calling validateToken.
     */
    private String val$tsc;
    final HUESdk$6 this$1;

    HUESdk$6$1(HUESdk$6 outer, String string) {
        this.this$1 = outer;
        this.val$tsc = string;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanBind hueMessage.getStatus()= " + hueMessage.getStatus());
        // The controller shares the SDK request queue from getmRequestQueue; the incoming status
        // is only logged, so it does not decide whether the request is sent.
        new HUESdkScanController(this.this$1.this$0.context, new HUESdk$6$1$1(this), this.this$1.this$0.getmRequestQueue()).doRequest(90801, this.val$tsc, HUEGlobalVariables.TOKEN);
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage) {
        // Messages starting with "java" get a fixed text instead of the raw one, in the toast and
        // in scanBindCallBack's failure.
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            ToastUtil.showToast(this.this$1.this$0.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
            HUESdk.failWithMessage(this.this$1.this$0.scanBindCallBack, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
            return;
        }
        ToastUtil.showToast(this.this$1.this$0.context, hueMessage.getMessage());
        HUESdk.failWithMessage(this.this$1.this$0.scanBindCallBack, hueMessage.getMessage());
    }
}
