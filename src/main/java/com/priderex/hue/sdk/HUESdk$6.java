/*
 * First step of scan binding: on success it reads the TSC, then validates the QR code under the
 * "bind" type and hands the TSC on to HUESdk$6$1. On failure it toasts the message and fails
 * scanBindCallBack.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$6
implements HUECallBack {
    /**
     * QR code text passed to validateToken.
     */
    private String val$qrCode;
    final HUESdk this$0;

    HUESdk$6(HUESdk this$0, String string) {
        this.this$0 = this$0;
        this.val$qrCode = string;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanBind ----tscLoginAgainForApm actionSucceed");
        // Read before validateToken so the inner callback can send this value with its scan
        // request.
        String tsc = this.this$0.getTSC();
        DebugLog.i("huesdk", "HUESdk scanBind tscAPP= " + tsc);
        this.this$0.validateToken("bind", this.val$qrCode, new HUESdk$6$1(this, tsc));
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage){
        Toast.makeText(this.this$0.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
        HUESdk.failWithMessage(this.this$0.scanBindCallBack, hueMessage.getMessage());
    }
}
