/*
 * Callback for listing the accounts bound to a device: success delivers account models, failure a
 * HUEMessage.
 */
package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.HUEBindAccountModel;

import java.util.List;

/**
 * 获取绑定的账号列表
 */
public interface HUEObtainBindedAccountsCallback {

    /**
     * 获取绑定账号列表回调
     * @param list 账号信息
     */
    void onObtainSucceed(List<HUEBindAccountModel> list);

    void actionFailed(HUEMessage message);
}
