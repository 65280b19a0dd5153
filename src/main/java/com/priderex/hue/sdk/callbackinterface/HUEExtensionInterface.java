package com.priderex.hue.sdk.callbackinterface;

/**
 * HUE拓展接口
 */
public interface HUEExtensionInterface {

    /**
     * 根据accountid获取已经注册的设备列表
     *
     * @param accountId
     * @param appid
     * @param callback
     */
    void getRefDevicesByAccount(String accountId, String appid, HUEObtainDevicesCallback callback);

    /**
     * 根据设备号获取已绑定该设备的所有账号
     *
     * @param deviceId Device ID
     * @param callback
     */
    void getRefAccountsByDevice(String deviceId, HUEObtainBindedAccountsCallback callback);
    /**
     * 获取设备信息
     *
     * @param deviceID Device ID
     * @param myAccount
     * @param callback
     */
    void getDeviceAlias(String deviceID, String myAccount, HUEObtainAliasCallback callback);

    /**
     * 修改设备别名
     *
     * @param deviceID        Device ID
     * @param newDeviceAlias
     * @param callback
     */
    void modifyDeviceAlias(String deviceID, String newDeviceAlias, HUECallBack callback);

    /**
     * 获取授权历史
     *
     * @param deviceId  Device ID
     * @param myAccount
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    void getAuthHis(String deviceId, String myAccount, int pageIndex, int pageSize, HUEObtainAuthHisCallback callback);

}
