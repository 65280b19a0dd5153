package com.priderex.hue.sdk.callbackinterface;

import com.priderex.hue.sdk.model.HUEMessage;

/**
 * 是否绑定设备
 */

public interface  HUEIsBindedCallback {
    /**
     * Known values for the statusCode passed to isBindedInfo.
     */
    public static final int STATU_BINDED = 1;//已绑定
    public static final int STATU_BINDED_WITH_ORTHER_DEVICE=2;//该帐号已被其他设备绑定
    public static final int STATU_NOT_BINDED=3;//该设备号对应的账号未被当前帐号绑定

    /**
     * 是否绑定该设备回调
     * @param statusCode 请求成功的状态码
     * @param aliasName 设备别名
     */
    void isBindedInfo(int statusCode, String aliasName);

    /**
     * Failure path of the request, with the error in a HUEMessage.
     */
    void actionFailed(HUEMessage message);
}
