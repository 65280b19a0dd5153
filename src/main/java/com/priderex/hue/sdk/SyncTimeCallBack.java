/*
 * A callback whose only effect is logging: success is logged at info level and failure at error
 * level, and the HUEMessage is never read.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class SyncTimeCallBack implements HUECallBack {


    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk syncTimeNoDealWithResult syncTime  actionSucceed ");
    }

    @Override
    public void actionFailed(HUEMessage hueMessage) {
        DebugLog.e("huesdk", "HUESdk syncTimeNoDealWithResult syncTime  actionFailed ");
    }
}
