/*
 * Wraps android.util.Log so that each message is prefixed with "[method:line]" of the code that
 * logged it. The one-argument forms capture their caller from a fresh stack trace into static
 * fields. They then call the two-argument form, using the caller's file name as the tag, and
 * buildMessage reads those same fields. isDebuggable gates every call, and because it returns
 * false, no message is ever written.
 */
package com.priderex.hue.sdk.utils;

import android.util.Log;

public class DebugLog {
    /**
     * These fields are shared by all threads and all levels. The two-argument forms don't set
     * them, so their prefix shows the last recorded caller, or null:0 before any.
     */
    private static String callerFile;
    private static String callerMethod;
    private static int callerLine;

    private DebugLog() {
    }

    private static String buildMessage(String msg) {
        StringBuffer buff = new StringBuffer();
        buff.append("[" + callerMethod + ":" + callerLine + ']').append(msg);
        return buff.toString();
    }

    private static void recordCaller(StackTraceElement[] st) {
        // Index 0 is the DebugLog method that created the Throwable, so index 1 is the frame that
        // called it.
        callerFile = st[1].getFileName();
        callerMethod = st[1].getMethodName();
        callerLine = st[1].getLineNumber();
    }

    public static void e(String msg) {
        recordCaller(new Throwable().getStackTrace());
        e(callerFile, msg);
    }

    public static void e(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.e(file, buildMessage(msg));
    }

    public static void i(String msg) {
        recordCaller(new Throwable().getStackTrace());
        i(callerFile, msg);
    }

    public static void i(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.i(file, buildMessage(msg));
    }

    public static void d(String msg) {
        recordCaller(new Throwable().getStackTrace());
        d(callerFile, msg);
    }

    public static void d(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.d(file, buildMessage(msg));
    }

    public static void v(String msg) {
        recordCaller(new Throwable().getStackTrace());
        v(callerFile, msg);
    }

    public static void v(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.v(file, buildMessage(msg));
    }

    public static void w(String msg) {
        recordCaller(new Throwable().getStackTrace());
        w(callerFile, msg);
    }

    public static void w(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.w(file, buildMessage(msg));
    }

    public static void wtf(String msg) {
        recordCaller(new Throwable().getStackTrace());
        wtf(callerFile, msg);
    }

    public static void wtf(String file, String msg) {
        if (!isDebuggable()) {
            return;
        }
        Log.wtf(file, buildMessage(msg));
    }

    public static boolean isDebuggable() {
        return false;
    }
}
