/*
 * Success callback that chains into preAuth with the captured token, handing HUESdk$5$1 this
 * object so that the next step can reach the HUESdk instance, the token and the caller callback. A
 * failure only shows a short toast of the message.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$5
implements HUECallBack {
    final HUESdk this$0;
    final String val$token;
    final HUECallBack val$callBack;

    HUESdk$5(HUESdk this$0, String string, HUECallBack hUECallBack) {
        this.this$0 = this$0;
        this.val$token = string;
        this.val$callBack = hUECallBack;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk startAuth ----tscLoginAgainForApm actionSucceed");
        this.this$0.preAuth(this.val$token, new HUESdk$5$1(this));
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage) {
        // The literal 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.this$0.context, hueMessage.getMessage(), 0).show();
    }
}
