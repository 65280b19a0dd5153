package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;

/**
 * 预授权处理回调
 */
public interface HUEPreAuthCallback {
    /**
     * 是否允许授权处理
     * @param canAuth true为是，false为否
     * @param str 状态码
     */
    void onPreAuthInfo(boolean canAuth, String str);

    /**
     * Request failure; a refused check still arrives in onPreAuthInfo.
     */
    void actionFailed(HUEMessage message);
}
