package com.talrenex;

import java.lang.reflect.Field;

import org.xutils.x;

/**
 * The app's Application for Robolectric runs (picked up by its name). Each test gets a new
 * Application, as each start of the app gets a new process: xUtils keeps the first Application it
 * is given for good, so it is cleared first. Then the real onCreate, then the JVM's previous
 * uncaught-exception handler back in place of Bugly's, which would end the JVM on any background
 * thread's exception.
 */
public class TestApplicationHelper extends ApplicationHelper {
    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }
}
