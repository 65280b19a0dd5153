package com.talrenex;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.xutils.x;

/**
 * The app's Application for Robolectric runs (picked up by its name). Each test gets a new
 * Application, as each start of the app gets a new process: xUtils' Application and the
 * LocalBroadcastManager (which keeps every receiver MainActivity registers) are cleared first.
 * Then the real onCreate, then the JVM's previous uncaught-exception handler back in place of
 * Bugly's, which would end the JVM on any background thread's exception.
 */
public class TestApplicationHelper extends ApplicationHelper {
    @Override
    public void onCreate() {
        try {
            clear(x.Ext.class, "app");
            clear(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
