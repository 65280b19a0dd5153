// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry here serves.
// Only the calls the app makes: it records the debug flag and logs the init; no push
// service is started and nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName());
        }
    }
}
