/*
 * Static helpers: one finds a process name from its pid, the other tests for a virtual
 * environment.
 */
package com.galtenor.lbsdk.utils;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /*
   * 获取当前进程的名字
   */
    public static final String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear search over the processes the ActivityManager reports as running; the first pid
        // match wins.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (pid == process.pid) {
                return process.processName;
            }
        }
        // Null when no running process has this pid.
        return null;
    }

    /**
     * 判断当前app是否运行在虚拟环境中
     * @method runningOnVm
     * @return boolean true:运行在虚拟环境中
     */
    public static boolean runningOnVm() {
        // A positive integer in this system property is the first sign; a missing property leaves
        // version at -1.
        String vmVersion = System.getProperty("lb.vm.version");
        int version = -1;
        if (vmVersion != null) {
            version = Integer.parseInt(vmVersion);
        }
        if (version > 0) {
            return true;
        }

        // The second sign is whether the fixed class name loads; a load failure is swallowed and
        // the method returns false.
        try {
            Class<?> clazz = Class.forName("com.galtenor.kxqp.platform.gameplugin.ApplicationProxy");
            if (clazz != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
