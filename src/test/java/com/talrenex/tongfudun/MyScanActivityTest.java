/*
 * Drives MyScanActivity through Robolectric, with ScanCamera installed as a shadow, and checks
 * both ways the scan screen can end. In the first test, a QR code encoding "tfd-42" is fed in as a
 * camera preview frame; the activity must then finish with RESULT_OK and that text under
 * MyScanActivity.DATA. In the second, a click on the cancel button must finish it with
 * RESULT_CANCELED. Both tests also check that the camera held in ScanCamera.opened ends up
 * released.
 */
package com.talrenex.tongfudun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.sdk.security.pgsbar.ScanCamera;
import com.talrenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ScanCamera.class)
public class MyScanActivityTest {

    @Test
    public void returnsTheScannedCodeAsData() throws Exception {
        ActivityController<MyScanActivity> controller = Robolectric.buildActivity(MyScanActivity.class).setup();
        MyScanActivity activity = controller.get();
        byte[] frame = ScanCamera.frame(new BarcodeManager().generate(BarcodeManager.CODETYPE_QR, "tfd-42", 300, 300, 1));
        shadowOf(ScanCamera.opened).invokePreviewCallback(frame);
        // Idling the main looper runs any work the frame queued on the main thread, so the result
        // code and intent are set before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tfd-42", shadowOf(activity).getResultIntent().getStringExtra(MyScanActivity.DATA));
        // The camera is taken before the lifecycle is torn down because this test expects the
        // release only after destroy. The cancel test instead expects the camera released right
        // after the click.
        Camera camera = ScanCamera.opened;
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void cancelReleasesTheCameraAndReturnsNothing() {
        ActivityController<MyScanActivity> controller = Robolectric.buildActivity(MyScanActivity.class).setup();
        MyScanActivity activity = controller.get();
        Camera camera = ScanCamera.opened;
        activity.findViewById(R.id.scan_cancel).performClick();

        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();
    }
}
