package com.priderex.hue.sdk.common;

/**
 * Process-wide values of the HUE SDK: the current transaction token and what initSDK and the
 * bind/auth entries were given.
 */
public class HUEGlobalVariables {
    public static String TOKEN = "";
    public static String phone = "";
    public static String channel = "";
    public static String algorithm = "";
    public static String appId = "";
    public static String appKey = "";
    public static String systemNo = "";
    public static String account = "";
    public static String accountName = "";
    public static String appPkName = "";
}
