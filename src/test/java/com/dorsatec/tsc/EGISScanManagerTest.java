/*
 * Robolectric tests of EGISScanManager through its public calls, run against a local TscServer
 * with ScanServer's endpoints added. Each test builds a manager for "partner-1" and "user-1". Its
 * listener stores the last result model and verdict in scan, and TscSdkTest.waitFor blocks until
 * the asynchronous answer arrives. The tests cover a scanned TSC code being refused and then
 * verified, a picture being verified and read back from the history, request queues stopping,
 * flash control, and failures reported as not verified.
 */
package com.dorsatec.tsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.sdk.security.pgsbar.ScanCamera;
import com.priderex.hue.sdk.HueScreensTest;
import com.priderex.caesar.sdksync.PriderexBaseContext;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import standin.ScanServer;
import standin.TscServer;

/** Scan and verify through EGISScanManager's public calls, against the TSC stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ScanCamera.class)
public class EGISScanManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TscServer tsc;
    private EGISScanManager mgr;
    /**
     * scan[0] holds the last result model and scan[1] its Boolean verdict; a test sets scan[1] to
     * null before a new request so waitFor sees only the new answer.
     */
    private final Object[] scan = new Object[2];

    @Before
    public void setUp() throws Exception {
        TscSdkTest.resetSingletons();
        PriderexBaseContext base = new PriderexBaseContext(app);
        base.setAppId(TscSdkTest.APP_ID);
        base.setAppKey(TscSdkTest.APP_KEY);
        EGISSessionManagerHelper.setEgisContext(base);
        tsc = new TscServer(TscSdkTest.APP_ID, TscSdkTest.APP_KEY);
        ScanServer.addTo(tsc);
        mgr = new EGISScanManager(app, "partner-1", TscSdkTest.APP_ID, "user-1", TscSdkTest.APP_KEY);
        // Points the manager at the local TscServer's URL.
        mgr.setHostUrl(tsc.url());
        mgr.setOnScanResultListener((model, ok) -> {
            scan[0] = model;
            scan[1] = ok;
        });
    }

    @After
    public void tearDown() {
        mgr.stopScan();
        tsc.stop();
        ShadowCamera.clearCameraInfo();
    }

    private Bitmap qr(String text) throws Exception {
        return new BarcodeManager().generate(BarcodeManager.CODETYPE_QR, text, 300, 300, 1);
    }

    @Test
    public void scannedTscCodeIsVerified() throws Exception {
        FrameLayout preview = new FrameLayout(app);
        mgr.scan(preview);
        Camera camera = ScanCamera.opened;
        shadowOf(camera).invokePreviewCallback(ScanCamera.frame(qr("00012345678901234567890")));
        TscSdkTest.waitFor(() -> scan[1] != null);

        // a made-up code in TSC form is refused
        assertFalse((Boolean) scan[1]);
        // the code type is dropped and the offset time appended
        String sent = ((EGISScanResultModel) scan[0]).getResult();
        // For the 23-character input, the first 3 characters are removed, leaving the 20 digits,
        // and a 14-digit suffix follows them.
        assertTrue(sent, sent.matches("12345678901234567890[0-9]{14}"));
        // The camera is released once a result is reported, without any stopScan call.
        assertTrue(shadowOf(camera).isReleased());

        // the code the TSC view shows passes
        // no time sync: an NTP host without a port fails at once
        assertEquals(0, TscSdkTest.initTsc(app, tsc.url(), 0));
        EGISTSCSDK sdk = EGISTSCSDK.getInstance(app);
        ConfigTscViewModel config = new ConfigTscViewModel();
        // A one-item view configuration of QR type makes generateTSCView deliver QR codes into
        // codes.qr.
        config.setEgisDCViewItemDesModels(Collections.singletonList(TscSdkTest.item(TscConstants.TYPE_QR_CODE)));
        TscSdkTest.ViewCodes codes = new TscSdkTest.ViewCodes();
        // The view is started under "000" and stopped under the same "000" as soon as one code has
        // arrived.
        sdk.generateTSCView("000", TscSdkTest.APP_ID, TscSdkTest.APP_KEY, config, codes);
        TscSdkTest.waitFor(() -> !codes.qr.isEmpty());
        sdk.stopTSCView("000");
        EGISTSCModel shown = codes.qr.get(0);
        // scan[1] is cleared so that waitFor waits for the second scan's answer instead of
        // returning on the first.
        scan[1] = null;
        mgr.scan(preview);
        camera = ScanCamera.opened;
        shadowOf(camera).invokePreviewCallback(ScanCamera.frame(shown.getTscBitmap()));
        TscSdkTest.waitFor(() -> scan[1] != null);

        assertTrue((Boolean) scan[1]);
        EGISScanResultModel model = (EGISScanResultModel) scan[0];
        assertEquals("tsc", model.getType());
        assertEquals("1", model.getSecuritylevel());
        // The expected result is the shown TSC code without its first 3 characters, followed by 14
        // digits, the same shape as in the refused case.
        assertTrue(model.getResult(), model.getResult().matches(shown.getTscCode().substring(3) + "[0-9]{14}"));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void pictureIsVerifiedAndListedInTheHistory() throws Exception {
        // decodeFromBitmap reads a code from a picture without using the camera; a URL code gets
        // type "url" and its scheme as the subtype.
        mgr.decodeFromBitmap(qr("https://example.org/p?id=7"));
        TscSdkTest.waitFor(() -> scan[1] != null);
        assertTrue((Boolean) scan[1]);
        EGISScanResultModel model = (EGISScanResultModel) scan[0];
        assertEquals("url", model.getType());
        assertEquals("https", model.getSubtype());
        assertEquals("https://example.org/p?id=7", model.getResult());

        Object[] history = new Object[2];
        // The history request with "", "true" and "10" returns the verified URL as the only record
        // under data, with the URL stored in qrCode.
        mgr.getScanHistory("", "true", "10", (json, ok) -> {
            history[0] = json;
            history[1] = ok;
        });
        TscSdkTest.waitFor(() -> history[1] != null);
        assertTrue((Boolean) history[1]);
        JSONArray records = ((JSONObject) history[0]).getJSONArray("data");
        assertEquals(1, records.length());
        assertEquals("https://example.org/p?id=7", records.getJSONObject(0).getString("qrCode"));
    }

    @Test
    public void eachRequestStopsItsQueueOnceAnswered() throws Exception {
        // Records the number of running dispatchers before any request, so the test can check that
        // the count drops back after both answers.
        long before = HueScreensTest.dispatchers();
        mgr.vlidateCode("hello");
        TscSdkTest.waitFor(() -> scan[1] != null);
        Object[] history = new Object[1];
        mgr.getScanHistory("", "true", "10", (json, ok) -> history[0] = ok);
        TscSdkTest.waitFor(() -> history[0] != null);
        // Passes only when the dispatchers started for vlidateCode and getScanHistory have ended
        // after their answers.
        TscSdkTest.waitFor(() -> HueScreensTest.dispatchers() <= before);
    }

    @Test
    public void flashFollowsTheCalls() throws Exception {
        mgr.scan(new FrameLayout(app));
        Camera camera = ScanCamera.opened;
        // The off and torch flash modes are declared supported on the shadow parameters before the
        // calls that switch between them.
        shadowOf(camera.getParameters()).setSupportedFlashModes("off", "torch");
        mgr.openFlashMode();
        assertEquals("torch", camera.getParameters().getFlashMode());
        mgr.closeFlashMode();
        assertEquals("off", camera.getParameters().getFlashMode());
        mgr.stopScan();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void failuresReportNoResult() throws Exception {
        // a picture without a code: nothing is sent
        mgr.decodeFromBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // A blank 200x200 bitmap contains no code, and the result is reported synchronously with
        // no model and false, so no waitFor is needed.
        assertNull(scan[0]);
        assertFalse((Boolean) scan[1]);

        // no camera facing back
        scan[1] = null;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, front);
        // With only front cameras, scan throws with the message 相机出错 and also reports false to the
        // listener.
        try {
            mgr.scan(new FrameLayout(app));
            fail();
        } catch (Exception e) {
            assertEquals("相机出错", e.getMessage());
        }
        assertFalse((Boolean) scan[1]);

        // a refused request (another app key) reports the code as not verified
        EGISScanManager other = new EGISScanManager(app, "partner-1", TscSdkTest.APP_ID, "user-1", "wrong-key");
        // The second manager's app key differs from the server's, so the server refuses the
        // request; the listener still receives a model holding the sent code "hello", with a
        // verdict of false.
        other.setHostUrl(tsc.url());
        other.setOnScanResultListener((model, ok) -> {
            scan[0] = model;
            scan[1] = ok;
        });
        scan[1] = null;
        other.vlidateCode("hello");
        TscSdkTest.waitFor(() -> scan[1] != null);
        assertFalse((Boolean) scan[1]);
        assertEquals("hello", ((EGISScanResultModel) scan[0]).getResult());
    }
}
