/*
 * A click listener that dismisses hueSdk.rootDialog and then continues with startAuth. It uses the
 * token, transaction id and callback captured when the listener was created, so authentication
 * only starts after this click.
 */
package com.priderex.hue.sdk;

import android.view.View;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$3 implements View.OnClickListener {
    private HUESdk hueSdk;
    private String token;
    private String transactionId;
    private HUECallBack callBack;

    HUESdk$3(HUESdk hueSdk, String token, String transactionId, HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.token = token;
        this.transactionId = transactionId;
        this.callBack = callBack;
    }

    public final void onClick(View view) {
        DebugLog.i("huesdk", "HUESdk checkRootContext startAuth");
        this.hueSdk.rootDialog.dismiss();
        //走认证方法
        this.hueSdk.startAuth(this.token, this.transactionId, this.callBack);

    }
}
