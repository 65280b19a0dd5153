package com.priderex.hue.sdk.common;

/**
 * Server addresses and app credentials of the HUE SDK. initSDK sets DEFAULT_URL_CLOUD (the
 * HUEContext url), APP_ID, APP_KEY, SERVICE_NAME and BOOT_COMPLETED_ACTION; the config reply
 * (/config/android) sets the others.
 */
public class AppConstants {
    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String DEFAULT_URL_CLOUD = "";
    public static String DEFAULT_URL = "";
    public static String DEFAULT_DEVICE_URL = "";
    public static String TSC_SDK_URL = "";
    public static String NTP_SERVER_HOST = "";
    public static String NTP_SERVER_HOSTS = "";
    public static String TSC_CODE_VALIDATE_URL = "";
    public static String TSC_CODE_VALIDATE_NEW_URL = "";
    public static String APP_PUSH_HOST = "";
    public static String APP_PUSH_SERVER_PORT = "";
    public static String SERVICE_NAME = "";
    public static String BOOT_COMPLETED_ACTION = "";
}
