/*
 * Robolectric tests of BarcodeManager's scan loop. BarcodeManager.generate draws a code, and
 * ScanCamera.frame paints it into a preview frame. The shadow camera passes that frame to the
 * preview callback, and each result arrives as a "scan_result" message on a main-looper Handler
 * that collects it in results. The tests cover a normal read, the stop after the first result, a
 * frame with no code, and a device with no back camera.
 */
package com.dorsatec.sdk.security.pgsbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.dorsatec.sdk.security.pgsbar.exception.CameraException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ScanCamera.class)
public class BarcodeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * The handler runs on the main looper, so a result appears in results only after that looper
     * is idled, which frame does.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            results.add(msg.getData().getString("scan_result"));
            return true;
        }
    });

    @After
    public void tearDown() {
        // Removes the front-facing camera infos added in one test so they do not carry over into
        // the next test.
        ShadowCamera.clearCameraInfo();
    }

    private void frame(android.graphics.Bitmap code) {
        // The frame goes to the camera ScanCamera opened last, so scan must have run before this
        // is called.
        shadowOf(ScanCamera.opened).invokePreviewCallback(ScanCamera.frame(code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanReadsTheCodesThatGenerateDraws() throws Exception {
        FrameLayout preview = new FrameLayout(app);
        BarcodeManager mgr = new BarcodeManager();
        mgr.scan(app, preview, handler);
        // scan puts exactly one child view into the given container.
        assertEquals(1, preview.getChildCount());
        assertTrue(shadowOf(ScanCamera.opened).isPreviewing());

        frame(mgr.generate(BarcodeManager.CODETYPE_QR, "QR 码 0123", 300, 300, 1));
        assertEquals("[QR 码 0123]", results.toString());
        // the first result stops decoding until scan is called again
        assertFalse(shadowOf(ScanCamera.opened).isPreviewing());
        frame(mgr.generate(BarcodeManager.CODETYPE_QR, "again", 300, 300, 1));
        // The second frame is ignored because decoding stopped after the first result, so results
        // still holds only one entry.
        assertEquals(1, results.size());

        mgr.scan(app, preview, handler);
        // A second scan call restarts decoding, and this time a linear barcode carrying a 23-digit
        // number is read.
        frame(mgr.generate(BarcodeManager.CODETYPE_BARCODE, "00012345678901234567890", 600, 120, 10));
        assertEquals("00012345678901234567890", results.get(1));

        Camera camera = ScanCamera.opened;
        mgr.stopCamera();
        // stopCamera releases the camera and also removes the view that scan added.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(0, preview.getChildCount());
    }

    @Test
    public void aFrameWithoutACodeGivesNoResult() throws Exception {
        BarcodeManager mgr = new BarcodeManager();
        mgr.scan(app, new FrameLayout(app), handler);
        frame(null);
        assertTrue(results.isEmpty());
        // A frame with no code leaves the camera previewing, so decoding continues.
        assertTrue(shadowOf(ScanCamera.opened).isPreviewing());
        mgr.stopCamera();
    }

    @Test
    public void noBackCameraGivesCameraException() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // With two front-facing cameras and no back camera, ScanCamera.open returns null.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, front);
        FrameLayout preview = new FrameLayout(app);
        try {
            new BarcodeManager().scan(app, preview, handler);
            fail();
        } catch (CameraException e) {
            assertEquals("相机出错", e.getMessage());
        }
        // The failed scan leaves the container without any child view.
        assertEquals(0, preview.getChildCount());
    }
}
