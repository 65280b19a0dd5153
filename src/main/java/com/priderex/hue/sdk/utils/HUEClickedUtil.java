/*
 * Debounces clicks with one static timestamp, shared by all callers under the class lock.
 */
package com.priderex.hue.sdk.utils;

public class HUEClickedUtil {

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        DebugLog.i("huesdk","isFastClick onClick  lastClickTime= "+lastClickTime);
        DebugLog.i("huesdk","isFastClick onClick  System.currentTimeMillis()= "+System.currentTimeMillis());
        long time = 1000;
        // Returns true within 1000 ms either side of the last accepted click, and the mark is not
        // moved: after a click accepted at 5000, one at 5800 is fast, while one at 6100 is not and
        // becomes the new mark.
        if (System.currentTimeMillis() - lastClickTime <= time
                && System.currentTimeMillis() - lastClickTime >= -time) {
            DebugLog.e("huesdk","isFastClick onClick true");
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            DebugLog.i("huesdk","isFastClick onClick  false lastClickTime= "+lastClickTime);
            return false;
        }
    }
}
