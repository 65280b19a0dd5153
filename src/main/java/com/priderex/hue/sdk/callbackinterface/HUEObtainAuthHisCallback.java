/*
 * Callback for fetching authorisation history: onObtainSucceed receives the list of records, and
 * actionFailed receives a HUEMessage.
 */
package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEAuthHisModel;
import com.priderex.hue.sdk.model.HUEMessage;

import java.util.List;

/**
 * 获取授权历史
 */
public interface HUEObtainAuthHisCallback {

    /**
     * 获取授权历史回调
     * @param list 授权记录
     */
    void onObtainSucceed(List<HUEAuthHisModel> list);

    void actionFailed(HUEMessage message);
}
