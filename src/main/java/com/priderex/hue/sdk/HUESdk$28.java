/*
 * Finishes SDK initialization after key pre-generation. Success marks the SDK as initialized,
 * starts a time sync whose result is not awaited, and reports the "server_succeed" string to
 * initCallBack. Failure reports the "error_tsc_generate_faild" string to initCallBack instead.
 */
package com.priderex.hue.sdk;

import com.dorsatec.tsc.EGISActionCallback;
import com.dorsatec.tsc.EGISMessage;
import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.utils.DebugLog;

final class HUESdk$28 implements EGISActionCallback {
    private HUESdk hueSdk;

    HUESdk$28(HUESdk hueSdk) {
        this.hueSdk = hueSdk;
    }

    public final void actionSucceed(EGISMessage hueMessage) {
        DebugLog.d("huesdk", "HUESdk preGenerate actionSucceed");
        //生成Key成功
        //设置为已初始化成功
        HUESdk.setHUESDKInit(hueSdk);

        //同步时间
        hueSdk.syncTimeNoDealWithResult();

        // The text is looked up by resource name at runtime through ResourceUtil, then read from
        // the context.
        String msg = hueSdk.context.getString(ResourceUtil.getStringId(hueSdk.context, ("server_succeed")));
        HUESdk.succeedWithMessage(hueSdk.initCallBack, msg);
    }

    public final void actionFailed(EGISMessage hueMessage) {
        DebugLog.e("huesdk", "HUESdk preGenerate actionFailed");

        String msg = hueSdk.context.getString(ResourceUtil.getStringId(hueSdk.context, ("error_tsc_generate_faild")));
        HUESdk.failWithMessage(hueSdk.initCallBack, msg);
    }
}
