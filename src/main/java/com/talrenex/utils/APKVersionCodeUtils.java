/*
 * Singleton that reads the display label and version code from the package manager for the
 * context's own package.
 */
package com.talrenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's display name and version code.
 */
public class APKVersionCodeUtils {
    private static APKVersionCodeUtils apkVersionCodeUtils;

    private APKVersionCodeUtils() {
    }

    public static APKVersionCodeUtils getInstance() {
        if (apkVersionCodeUtils == null) {
            apkVersionCodeUtils = new APKVersionCodeUtils();
        }
        return apkVersionCodeUtils;
    }

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getVersionCode(Context context) {
        try {
            // versionCode is returned as a decimal string. If the package lookup fails, the result
            // is null, which callers must handle.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
