/*
 * Supplies device identity strings: the id from the PriderexDidSdk singleton, and a name joining
 * model and release, so "X1" and "12" give "X1-12".
 */
package com.priderex.hue.sdk.utils;

import android.os.Build;

import com.priderex.caesar.sdksync.PriderexDidSdk;

public class HUEDeviceUtil {
    private static String TAG = "HUEDeviceUtil";

    public static String getDeviceId() {
        PriderexDidSdk didSdk = PriderexDidSdk.getInstance();
        // The log text is built before DebugLog checks isDebuggable, so getDeviceId runs twice.
        DebugLog.i("huesdk",TAG+" getDeviceId didSdk.getDeviceId()= "+didSdk.getDeviceId());
        return didSdk.getDeviceId();
    }

    public static String getDeviceName() {
        String device_name = Build.MODEL + "-" + Build.VERSION.RELEASE;
        DebugLog.i("huesdk",TAG+" getDeviceName deviceName= "+device_name);
        return device_name;
    }
}
