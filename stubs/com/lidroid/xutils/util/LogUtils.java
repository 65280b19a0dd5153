// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils, not served by Maven Central): writes to
// android.util.Log. Only the members the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void i(String content) {
        Log.i("LogUtils", content);
    }
}
