/*
 * Callback for listing the devices bound to an account: success delivers device models, failure a
 * HUEMessage.
 */
package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.HUEBindDeviceInfoModel;

import java.util.List;

/**
 * 获取用户绑定设备列表
 */
public interface HUEObtainDevicesCallback {

    /**
     * 获取绑定设备列表回调
     *
     * @param list 设备信息
     */
    void onObtainSucceed(List<HUEBindDeviceInfoModel> list);

    void actionFailed(HUEMessage message);
}
