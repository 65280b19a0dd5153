/*
 * Tests the app's start from the launcher icon through SplashActivity to MainActivity, against a
 * local AppServer that offers android and h5 versions. setUp points ApplicationHelper.httpHost and
 * the download properties at that server and grants every permission. Each test then sets its
 * offers, launches through Host, and runs the main looper with Host.until or Host.started until
 * the expected activity, download request, dialog or URL appears. Downloads finish only when a
 * test calls Host.finishDownloads. tearDown destroys whatever controllers were built and stops the
 * server. The last test checks CheckVersionUtils.judgeDownLoad directly against values set on
 * BaseConfig.
 */
package com.talrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.talrenex.permission.NetworkChangeReceiver;
import com.talrenex.utils.CheckVersionUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/**
 * Host.HostDownloadManager replaces Robolectric's DownloadManager shadow for every test here, so
 * the app's cursor reads byte counts through getInt the way it would on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostDownloadManager.class)
public class SplashActivityTest {
    /**
     * Gives each test its own APK files, which are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new server for each test, so offers made in one test never reach another.
     */
    private AppServer server;
    private Application app;
    /**
     * splash and main stay null in tests that never reach them, and tearDown checks for that.
     */
    private ActivityController<SplashActivity> splash;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The server starts with no offers; each test adds its own before launching.
        server = new AppServer();
        // ApplicationHelper may be loaded already, so the derived address is set here as well
        ApplicationHelper.httpHost = server.baseIp() + "service/appservice/";
        // The tests expect the APK URL and the download page to start with server.url(), so both
        // properties point there.
        System.setProperty("talrenex.download", server.url());
        System.setProperty("talrenex.downloadpage", server.url());
        app = RuntimeEnvironment.getApplication();
        // With everything granted, a launch goes straight to the version check; the permission
        // tests deny afterwards.
        Host.grantAll(app);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // SplashActivity may already be destroyed after it starts MainActivity, so it is only torn
        // down when it is still alive.
        if (splash != null && !splash.get().isDestroyed()) {
            splash.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("talrenex.download");
        System.clearProperty("talrenex.downloadpage");
    }

    /** Launches the app and opens the MainActivity that SplashActivity starts; its loaded URL. */
    private String launchToMain() throws Exception {
        // The 8000 ms wait covers the version request to the server and any download before
        // MainActivity is started.
        splash = Host.launch(app);
        Intent intent = Host.started(app, 8000, MainActivity.class);
        assertNotNull("MainActivity not started", intent);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Returns null if the web view loads nothing within 2000 ms, so the callers' assertEquals
        // then fails with the expected URL.
        return Host.until(2000, () -> Host.loadedUrl(main.get()));
    }

    private String localPage() {
        // The page the app is expected to open from the h5 bundle unpacked under its files
        // directory.
        return "file://" + app.getFilesDir().getAbsolutePath() + "/www/build/index.html";
    }

    @Test
    public void noNewerVersionOpensTheLocalPage() throws Exception {
        // Offers android 1 (build 100, forced) and h5 1.0.0, which should count as nothing newer.
        server.offer("android", "1", "100", true).offer("h5", "1.0.0", "100", false);

        assertEquals(localPage(), launchToMain());
        // SplashActivity is expected to finish once it has started MainActivity.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void newerH5IsDownloadedAndUnzippedBeforeTheLocalPageOpens() throws Exception {
        // h5 1.0.1 is newer than the 1.0.0 in the assets, which versionRules shows judgeDownLoad
        // reports as 2.
        server.offer("android", "1", "100", true).offer("h5", "1.0.1", "101", false);

        assertEquals(localPage(), launchToMain());
        File www = new File(app.getFilesDir(), "www");
        // The unpacked index.html carries the version string, so finding "1.0.1" in it shows the
        // new bundle replaced the old one.
        String index = new String(Files.readAllBytes(new File(www, "build/index.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(index, index.contains("1.0.1"));
        assertTrue(new File(www, "cordova.js").isFile());
        assertTrue(new File(www, "cordova_plugins.js").isFile());
        assertTrue(new File(www, "plugins/cordova-plugin-broadcaster/www/broadcaster.js").isFile());
        assertTrue(new File(www, "channel.xml").isFile());
        // The downloaded archive is expected to be removed once unpacked.
        assertFalse(new File(app.getFilesDir(), "www.zip").exists());
    }

    @Test
    public void newerApkIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        File apk = tmp.newFile("app.apk");
        // Four bytes, so the length check after the install shows the whole file was copied.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // Android 2 is newer than the local 1 and forced, so the APK download is expected instead
        // of the h5 one.
        server.offer("android", "2", "200", true).apk(apk);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);

        splash = Host.launch(app);
        // Host.until returns null on timeout, so assertNotNull fails if the app never enqueues a
        // download within 8 seconds.
        assertNotNull(Host.until(8000, () -> downloads.getRequestCount() > 0 ? true : null));
        // The cast fails if the latest dialog is not the download's ProgressDialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The URL is server.url() plus a path built from the offered name 200.
        assertEquals(server.url() + "/download/talrenex_biz/talrenex_200.apk",
                shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString());

        // Exactly one pending download is written to its destination, marked successful and
        // announced by broadcast.
        assertEquals(1, Host.finishDownloads(app));
        // The installer is recognised only by its ACTION_VIEW action.
        Intent install = Host.started(app, 3000, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI through the app's file provider, not as a
        // file path.
        assertEquals("content://com.talrenex.fileProvider/download/talrenex.apk", install.getData().toString());
        // 4 is the byte count written above, found in the external Download directory under a
        // fixed name.
        assertEquals(4, new File(app.getExternalFilesDir("Download"), "talrenex.apk").length());
        // The progress dialog should close once the download is complete.
        assertNotNull(Host.until(3000, () -> progress.isShowing() ? null : true));
    }

    @Test
    public void installsNotAllowedAskTheUserToAllowThem() throws Exception {
        File apk = tmp.newFile("app.apk");
        server.offer("android", "2", "200", true).apk(apk);
        // Overrides the install permission that setUp granted.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);

        splash = Host.launch(app);
        assertNotNull(Host.until(8000, () -> shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() > 0 ? true : null));
        Host.finishDownloads(app);
        // Runs the handlers of the completion broadcast before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        // Within 500 ms no installer may be started while installs are not allowed.
        assertNull(Host.started(app, 500, intent -> Intent.ACTION_VIEW.equals(intent.getAction())));
    }

    @Test
    public void optionalApkUpdateOpensTheDownloadPage() throws Exception {
        // Android 2 is newer but not forced, which judgeDownLoad reports as 3, and MainActivity is
        // expected to load the server's download page instead of the local one.
        server.offer("android", "2", "200", false).offer("h5", "1.0.1", "101", false);

        assertEquals(server.url() + "/download/biz/download.html", launchToMain());
    }

    @Test
    public void aRefusedVersionListOpensTheLocalPage() throws Exception {
        // with nothing to offer the stand-in answers resCode 1
        assertEquals(localPage(), launchToMain());
    }

    @Test
    public void aFailedVersionRequestLeavesTheSplashUp() throws Exception {
        // Stopped before launch, so the version request has no server to answer it.
        server.stop();

        splash = Host.launch(app);

        // Within 3 seconds no MainActivity is started, and the splash stays up.
        assertNull(Host.started(app, 3000, MainActivity.class));
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void withoutPermissionsNoCheckStarts() throws Exception {
        // Overrides what setUp granted, so SplashActivity has to ask.
        shadowOf(app).denyPermissions(Host.PERMISSIONS);
        server.offer("h5", "1.0.0", "100", false);

        splash = Host.launch(app);

        // All permissions are asked for in one request, as many as Host.PERMISSIONS holds.
        assertEquals(Host.PERMISSIONS.length, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions.length);
        assertNull(Host.started(app, 2500, MainActivity.class));
    }

    @Test
    public void aFailedApkDownloadEndsWithItsFailureNotice() throws Exception {
        // An empty APK file, because this download is never finished.
        server.offer("android", "2", "200", true).apk(tmp.newFile("app.apk"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        splash = Host.launch(app);
        assertNotNull(Host.until(8000, () -> downloads.getRequestCount() > 0 ? true : null));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Marks the download failed without fetching it, so only the app's own tracking of the
        // request can notice it.
        shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).setStatus(DownloadManager.STATUS_FAILED);

        // The progress dialog has to close, and the toast text names the offered build 200.
        assertNotNull(Host.until(3000, () -> progress.isShowing() ? null : true));
        assertEquals("新版本200下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResumeBeforeTheCheckEndsOpensTheMainScreenOnce() throws Exception {
        server.offer("android", "1", "100", true).offer("h5", "1.0.0", "100", false);

        splash = Host.launch(app);
        // A pause and resume while the version check is still running must not start a second
        // check.
        splash.pause().resume();

        assertNotNull(Host.started(app, 8000, MainActivity.class));
        // A second MainActivity start within 2.5 seconds would mean the check ran twice.
        assertNull(Host.started(app, 2500, MainActivity.class));
    }

    @Test
    public void aRefusalIsNotAskedAgainWhileItsHelpDialogIsUp() throws Exception {
        shadowOf(app).denyPermissions(Host.PERMISSIONS);
        server.offer("android", "1", "100", true).offer("h5", "1.0.0", "100", false);
        splash = Host.launch(app);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();

        int[] denied = new int[Host.PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every permission comes back denied, which is expected to put up the help dialog.
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        splash.pause().resume();
        // assertSame holds only if the resume did not issue a new permission request while the
        // dialog is up.
        assertSame(asked, shadowOf(splash.get()).getLastRequestedPermission());

        // the user opens the settings from the dialog, allows them all and comes back
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.grantAll(app);
        splash.pause().resume();
        // After the grant and a resume, the check runs and MainActivity is started.
        assertNotNull(Host.started(app, 8000, MainActivity.class));
    }

    @Test
    public void aDeviceWithoutMobileRadioReportsItsConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network info for the mobile type; the test passes as long as onReceive throws
        // nothing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void versionRules() {
        // judgeDownLoad's results as asserted here: 0 nothing to do, 1 forced APK, 2 newer h5, 3
        // optional APK.
        BaseConfig config = BaseConfig.getInstance();
        CheckVersionUtils check = new CheckVersionUtils();
        config.setAndroid_local("1");
        config.setAndroid_server(null);
        config.setH5_server(null);
        assertEquals("nothing offered", 0, check.judgeDownLoad());

        config.setH5_server("1.0.0");
        assertEquals("same H5 as assets www/channel.xml", 0, check.judgeDownLoad());
        assertEquals("1.0.0", config.getH5_local());
        config.setH5_server("1.0.10");
        // Version parts compare as numbers: in 1.0.10 against 1.0.0 the third parts give 10 > 0,
        // so it is newer, although "1.0.10" sorts before "1.0.9" as text.
        assertEquals("parts compare as numbers", 2, check.judgeDownLoad());
        config.setH5_server("0.9.9");
        assertEquals(0, check.judgeDownLoad());

        config.setAndroid_server("1.0");
        // "1.0" against the local "1" pads both to 1.0, which is equal, so nothing is downloaded.
        assertEquals("missing parts count as 0", 0, check.judgeDownLoad());
        config.setH5_server("1.0.1");
        config.setAndroid_server("2");
        config.setForceUpdate(true);
        // Android 2 beats the local 1 and is forced, so 1 is returned even though h5 1.0.1 is
        // newer too.
        assertEquals("the APK goes before the H5 bundle", 1, check.judgeDownLoad());
        config.setForceUpdate(false);
        assertEquals(3, check.judgeDownLoad());
    }
}
