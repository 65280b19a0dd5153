/*
 * Singleton registry of activities passed to addActivity. It can finish one or all of them, and
 * getTopActivity reads the most recently added entry. Activities that finish without going through
 * finishActivity stay in the stack.
 */
package com.talrenex.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's open activities; the last one added is the top.
 */
public class AppManagerUtil {
    private static AppManagerUtil appManagerUtil;
    private Stack<Activity> activityStack = new Stack<>();

    private AppManagerUtil() {
    }

    public static AppManagerUtil getInstance() {
        if (appManagerUtil == null) {
            appManagerUtil = new AppManagerUtil();
        }
        return appManagerUtil;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // The activity is removed before finishing, and isFinishing prevents a second finish call
        // on one already closing.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        // Returns null when no activity is registered.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Popping from the top finishes the most recently added activity first and leaves the
            // stack empty.
            activityStack.pop().finish();
        }
    }
}
