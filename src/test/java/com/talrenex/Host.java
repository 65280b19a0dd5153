package com.talrenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.AppServer;

/**
 * Plays the host's part for the launcher and the tests: the launcher icon, the user granting
 * permissions, the looper, DownloadManager finishing its downloads.
 */
public class Host {
    static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
    };

    /** Robolectric's DownloadManager answers the byte counts only through getLong; a device's cursor answers getInt too. */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /** The user grants what SplashActivity asks for, and allows installs from this app. */
    static void grantAll(Application app) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Taps the app's icon: SplashActivity through the launcher intent. */
    static ActivityController<SplashActivity> launch(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** The app's own start with nothing newer offered: launcher icon, splash, the MainActivity it starts. */
    public static ActivityController<MainActivity> startMain(Application app) throws IOException, InterruptedException {
        AppServer server = new AppServer().offer("android", "1", "100", true).offer("h5", "1.0.0", "100", false);
        ApplicationHelper.httpHost = server.baseIp() + "service/appservice/";
        try {
            grantAll(app);
            launch(app);
            return Robolectric.buildActivity(MainActivity.class, started(app, 8000, MainActivity.class)).setup();
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until an activity is started whose intent passes the filter; that intent. */
    static Intent started(Application app, long millis, Predicate<Intent> filter) throws InterruptedException {
        return until(millis, () -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (filter.test(intent)) {
                    return intent;
                }
            }
            return null;
        });
    }

    public static Intent started(Application app, long millis, Class<?> activity) throws InterruptedException {
        return started(app, millis, intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName()));
    }

    /** Runs the main looper until what() gives non-null, for at most the given milliseconds. */
    static <T> T until(long millis, Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = what.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Finishes every pending DownloadManager download: fetches its URL into its destination,
     * marks it successful with its size and broadcasts ACTION_DOWNLOAD_COMPLETE. Returns the
     * number finished.
     */
    static int finishDownloads(Application app) throws IOException {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int finished = 0;
        for (long id = 0, seen = 0; seen < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File dest = new File(shadow.getDestination().getPath());
            dest.getParentFile().mkdirs();
            long size = 0;
            try (InputStream in = new URL(shadow.getUri().toString()).openStream();
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; size += n) {
                    out.write(buffer, 0, n);
                }
            }
            shadow.setTotalSize(size);
            shadow.setBytesSoFar(size);
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            finished++;
        }
        return finished;
    }

    /** The URL the activity's web view was last asked to load, or null. */
    static String loadedUrl(Activity activity) {
        WebView webView = find(activity.getWindow().getDecorView());
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
