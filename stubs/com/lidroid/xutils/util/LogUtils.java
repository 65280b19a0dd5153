// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): logcat with the calling
// class as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void i(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.i(className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName(), content);
    }
}
