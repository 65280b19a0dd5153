/*
 * Callback for a device-info lookup: onObtainSucceed gets the device model, actionFailed gets the
 * error message.
 */
package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.HUEDeviceInfoModel;

/**
 * 获取绑定设备的别名
 */
public interface HUEObtainAliasCallback {
    /**
     * 获取设备别名回调
     * @param deviceModel 对应设备信息
     */
    void onObtainSucceed(HUEDeviceInfoModel deviceModel);

    void actionFailed(HUEMessage message);
}
