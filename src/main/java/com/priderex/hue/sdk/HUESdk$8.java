/*
 * Drives scan transfer in two nested steps. On success it reads the TSC and validates the scanned
 * code under the "scanTransfer" type. The inner callback continues to scanTransferAuth with that
 * TSC only when the reply status is 0. Each failure from either step shows a toast and fails
 * val$callBack, so the caller hears about every outcome that does not reach scanTransferAuth.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$8
implements HUECallBack {
    private String val$scanCode;
    /**
     * Caller's callback, which receives failures here and is passed on to scanTransferAuth.
     */
    final HUECallBack val$callBack;
    final HUESdk this$0;

    HUESdk$8(HUESdk this$0, String string, HUECallBack hUECallBack) {
        this.this$0 = this$0;
        this.val$scanCode = string;
        this.val$callBack = hUECallBack;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanTransfer ----tscLoginAgainForApm actionSucceed");
        // Kept as an effectively final local so the anonymous callback below can pass it to
        // scanTransferAuth.
        String tsc = this.this$0.getTSC();
        DebugLog.i("huesdk", "HUESdk scanTransfer tscAPP= " + tsc);
        // Alias for this object, because inside the anonymous class below this refers to the inner
        // callback.
        HUESdk$8 outer = this;
        this.this$0.validateToken("scanTransfer", this.val$scanCode, new HUECallBack(){

            @Override
            public final void actionSucceed(HUEMessage hueMessage) {
                DebugLog.i("huesdk", "HUESdk scanTransfer hueMessage.getStatus()= " + hueMessage.getStatus());
                // Only status 0 continues to scanTransferAuth. Any other status shows the server
                // message and fails the caller's callback.
                if (hueMessage.getStatus() == 0) {
                    HUESdk.scanTransferAuth(outer.this$0, tsc, outer.val$callBack);
                } else {
                    ToastUtil.showToast(outer.this$0.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(outer.val$callBack, hueMessage.getMessage());
                }
            }

            @Override
            public final void actionFailed(HUEMessage hueMessage) {
                // Messages starting with "java" get a fixed text, in the toast and in
                // val$callBack's failure.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    ToastUtil.showToast(outer.this$0.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                    HUESdk.failWithMessage(outer.val$callBack, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                    return;
                }
                ToastUtil.showToast(outer.this$0.context, hueMessage.getMessage());
                HUESdk.failWithMessage(outer.val$callBack, hueMessage.getMessage());
            }
        });
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage) {
        // A re-login failure is toasted and fails val$callBack.
        Toast.makeText(this.this$0.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
        HUESdk.failWithMessage(this.val$callBack, hueMessage.getMessage());
    }
}
