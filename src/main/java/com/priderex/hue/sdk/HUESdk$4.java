/*
 * A click listener that only dismisses hueSdk.rootDialog and logs the cancel; it starts no
 * authentication and notifies no callback.
 */
package com.priderex.hue.sdk;

import android.view.View;

import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$4 implements View.OnClickListener {
    private HUESdk hueSdk;

    HUESdk$4(HUESdk hueSdk) {
        this.hueSdk = hueSdk;
    }

    public final void onClick(View view) {
        DebugLog.i("huesdk", "HUESdk checkRootContext canel");
        this.hueSdk.rootDialog.dismiss();
    }
}
