package com.priderex.hue.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package.
 */
public class PullResourceUtil {
    public static int getRaw(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
