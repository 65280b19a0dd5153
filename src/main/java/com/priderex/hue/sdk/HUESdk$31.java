/*
 * Both callback methods do nothing, so any result passed here is discarded.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;

final class HUESdk$31 implements HUECallBack {
    public final void actionSucceed(HUEMessage hueMessage) {
    }

    public final void actionFailed(HUEMessage hueMessage) {
    }
}
