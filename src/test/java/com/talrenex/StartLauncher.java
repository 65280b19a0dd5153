/*
 * Runs one long launch under Robolectric and prints what the user would see instead of asserting
 * anything. startServer turns the offer property into AppServer offers and points the base
 * address, download and download page properties at the server. launch taps the icon, answers the
 * permission request as granted, then loops for up to 30 seconds. Each round runs the looper,
 * prints new or changed dialogs, prints each started activity (building MainActivity when it
 * appears), prints each new web view URL and finishes pending downloads. An installer intent or a
 * loaded URL cuts the remaining time to one second, so the run stops soon after its last screen.
 */
package com.talrenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;

/**
 * Starts the app under Robolectric with the AppServer stand-in, playing only the host's part
 * (README, "Start and update"): taps the icon, grants what is asked, runs the looper, finishes
 * DownloadManager's downloads; prints each screen, dialog and web view URL. Not a test (its name
 * is not a test's), run it with -Dtest=StartLauncher. -Doffer=platform:version:name[:force],...
 * tells the stand-in what to offer, e.g. -Doffer=android:1:100,h5:1.0.1:101.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostDownloadManager.class)
public class StartLauncher {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // With no property, "".split(",") gives one empty entry; its split(":") has a single part,
        // so it is skipped. "h5:1.0.1:101" gives three parts and an offer without force.
        for (String offer : System.getProperty("offer", "").split(",")) {
            String[] part = offer.split(":");
            if (part.length >= 3) {
                // Only a fourth part equal to "force" forces the update; "android:2:200:x" is
                // offered as optional.
                server.offer(part[0], part[1], part[2], part.length > 3 && part[3].equals("force"));
            }
        }
        // the app's own resource package stands for the APK file
        server.apk(new File("target/resources.ap_"));
        // The base address goes through a system property here, and the BASEIP printed below shows
        // what the app took from it.
        System.setProperty("talrenex.baseip", server.baseIp());
        System.setProperty("talrenex.download", server.url());
        System.setProperty("talrenex.downloadpage", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("app server " + ApplicationHelper.BASEIP + ", downloads " + server.url());
        print("tap the icon: " + app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ActivityController<SplashActivity> splash = Host.launch(app);
        print("screen: SplashActivity");
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        print("screen: permission request for " + String.join(", ", asked));
        // Discards one started-activity intent so the loop below does not print it as a screen.
        shadowOf(app).getNextStartedActivity();
        print("user grants them all, and allows installs from this app");
        Host.grantAll(app);
        // Pause, granted result and resume mirror the user coming back from the permission dialog,
        // so the splash carries on with its check.
        splash.pause();
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.get().onRequestPermissionsResult(0, asked, granted);
        splash.resume();

        ActivityController<MainActivity> main = null;
        // put returns the description held before, so a dialog is printed when first seen and
        // again whenever its text changes, such as a new progress percentage.
        Map<Dialog, String> dialogs = new HashMap<>();
        String url = null;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // With a supplier that always gives null, this only runs the looper and sleeps about
            // 10 ms.
            Host.until(10, () -> null);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                String now = describe(dialog);
                if (!now.equals(dialogs.put(dialog, now))) {
                    print("dialog: " + now);
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    print("screen: MainActivity (jump=" + intent.getBooleanExtra("jump", false) + ")");
                    main = Robolectric.buildActivity(MainActivity.class, intent).setup();
                } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    print("screen: package installer, asked to install " + intent.getData() + " (" + intent.getType() + ")");
                    // Math.min keeps an earlier deadline rather than extending it.
                    end = Math.min(end, System.currentTimeMillis() + 1000);
                } else {
                    print("screen: " + intent);
                }
            }
            // Prints a URL only when it differs from the last one printed.
            if (main != null && Host.loadedUrl(main.get()) != null && !Host.loadedUrl(main.get()).equals(url)) {
                url = Host.loadedUrl(main.get());
                print("web view loads " + url);
                end = Math.min(end, System.currentTimeMillis() + 1000);
            }
            // Called every round, so a download finishes in the round after it is queued.
            int finished = Host.finishDownloads(app);
            if (finished > 0) {
                print("download manager finished " + finished + " download(s)");
            }
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The splash may already have finished and been destroyed by itself.
        if (!splash.get().isDestroyed()) {
            splash.pause().stop().destroy();
        }
        print("end");
    }

    private static String describe(Dialog dialog) {
        // Only ProgressDialog and AlertDialog are expected here; any other dialog fails the
        // AlertDialog cast.
        String text = dialog instanceof ProgressDialog
                ? shadowOf((ProgressDialog) dialog).getMessage() + " " + ((ProgressDialog) dialog).getProgress() + "%"
                : shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
        // A dismissed dialog gets a different text, so its closing is printed once.
        return dialog.isShowing() ? text : text + " (closed)";
    }
}
