package com.priderex.hue.sdk;

import com.priderex.hue.sdk.demo.HUEDeviceInfoModel;

/**
 * 获取绑定设备的别名
 */
public interface HUEObtainAliasCallback {
    /**
     * 获取设备别名回调
     * @param deviceModel 对应设备信息
     */
    void onObtainSucceed(HUEDeviceInfoModel deviceModel);

    /**
     * Failure path of the request; onObtainSucceed covers success only.
     */
    void actionFailed(HUEMessage message);
}
