package com.priderex.hue.sdk;

/**
 * HUE拓展接口
 */
interface HUEExtensionInterface {

    /**
     * 根据accountid获取已经注册的设备列表
     *
     * @param accountId
     * @param appid
     * @param callback
     */
    void getRefDevicesByAccount(String accountId, String appid, HUEObtainDevicesCallback callback);

    /**
     * 根据设备号判断账号是否已经添加该设备了
     *
     * @param accountid
     * @param deviceId
     * @param mCallback
     */
    void isBoundByTheDevice(String accountid, String deviceId, HUEIsBindedCallback mCallback);
    /**
     * 预授权,校验该账号是否有权限使用该设备
     *
     * @param accountId
     * @param deviceId
     * @param callback
     */
    void preAuth(String accountId, String deviceId, HUEPreAuthCallback callback);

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
     * @param callback
     */
    void getDeviceAlias(String deviceID, HUEObtainAliasCallback callback);

    /**
     * 修改设备别名
     *
     * @param deviceID        Device ID
     * @param newDeviceAlias
     * @param callback
     */
    void modifyDeviceAlias(String deviceID, String newDeviceAlias, HUECallBack callback);

    /**
     * 设置账号的默认设备
     *
     * @param appid
     * @param accountId Account ID
     * @param value     存储的value
     * @param callback
     */
    void setDefaultDevice4Account(String appid,String accountId, String value, HUECallBack callback);

}
