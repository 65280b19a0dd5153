/*
 * Handles the result of the EGISActionCallback initialization call. Success goes on to
 * HUESdk.checkTSCBind for the current account from HUESdkAdd. Failure sets initStatus to 7 and
 * reports that status's text to initCallBack.
 */
package com.priderex.hue.sdk;

import com.dorsatec.tsc.EGISActionCallback;
import com.dorsatec.tsc.EGISMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$27 implements EGISActionCallback {
    private HUESdk hueSdk;

    HUESdk$27(HUESdk hueSdk) {
        this.hueSdk = hueSdk;
    }

    public final void actionSucceed(EGISMessage hueMessage) {

        //查询绑定关系
        HUESdk.checkTSCBind(hueSdk, HUESdkAdd.getAccount());

        DebugLog.e("huesdk", "HUESdk initTSCSdk tscSdk.init actionSucceed");

    }

    public final void actionFailed(EGISMessage hueMessage) {
        hueSdk.initStatus = 7;//初始化失败
        // The failure text is looked up from the status stored just above, so initStatus has to be
        // set before this call.
        String msg = HUESDKInitStatus.getStatusString(hueSdk.context
                , hueSdk.initStatus);
        HUESdk.failWithMessage(hueSdk.initCallBack, msg);
        DebugLog.e("huesdk", "HUESdk initTSCSdk tscSdk.init actionFailed");
    }
}
