package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEPushModel;

/**
 * PUSH回调
 */
public interface HUEPushCallBack {
    /**
     * 接收push
     *
     * @param model push实体
     */
    void receivePush(HUEPushModel model);
}
