package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;

/**
 * CallBack
 */
public interface HUECallBack {

    /**
     * 请求成功处理回调
     */
    void actionSucceed(HUEMessage message);

    /**
     * 请求失败处理回调
     */
    void actionFailed(HUEMessage message);
}
