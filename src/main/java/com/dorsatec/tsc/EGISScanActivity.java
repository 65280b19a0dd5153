/*
 * Base scan screen that discards the inherited string result, calls CommonUtil.isInitialized after
 * the parent's onCreate, and leaves results to subclasses through handScanResult.
 */
package com.dorsatec.tsc;

import android.os.Bundle;

import com.dorsatec.sdk.security.bar.camera.CaptureActivity;
import com.dorsatec.tsc.util.CommonUtil;

public abstract class EGISScanActivity extends CaptureActivity {
    @Override
    public final void handleDecode(String result) {
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        CommonUtil.isInitialized();
    }

    public abstract void handScanResult(EGISScanResultModel EGISScanResultModel, boolean isSuccess);
}
