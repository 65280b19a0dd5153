/*
 * Drives HUEScanActivity under Robolectric with ScanCamera installed as a shadow, so tests reach
 * the opened camera and can feed it preview frames. A frame holding a rendered barcode makes the
 * activity finish with the barcode's text as its result. The torch button toggles the flash mode
 * and its icon. An activity result makes the activity beep and vibrate. Each test brings the
 * activity up with setup and ends it through pause, stop and destroy, and pause is what releases
 * the camera.
 */
package com.priderex.hue.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.sdk.security.pgsbar.ScanCamera;
import com.dorsatec.tsc.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ScanCamera.class)
public class HUEScanActivityTest {

    @Before
    public void setUp() {
        // the beep is a raw resource; Robolectric's player plays whatever it is told is 100 ms long
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void returnsTheScannedCodeAsData() throws Exception {
        ActivityController<HUEScanActivity> controller = Robolectric.buildActivity(HUEScanActivity.class).setup();
        HUEScanActivity activity = controller.get();
        // BarcodeManager renders the 23-digit text as a 600 by 120 barcode image, and
        // ScanCamera.frame turns that image into preview bytes.
        byte[] frame = ScanCamera.frame(new BarcodeManager().generate(BarcodeManager.CODETYPE_BARCODE, "12345678901234567890123", 600, 120, 10));
        // Hands the frame to the activity's preview callback as if the camera had captured it.
        shadowOf(ScanCamera.opened).invokePreviewCallback(frame);
        // Runs what the decode posted to the main thread, including finishing with the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The decoded text comes back under the DATA extra of the result intent.
        assertEquals("12345678901234567890123", shadowOf(activity).getResultIntent().getStringExtra(HUEScanActivity.DATA));
        controller.pause().stop().destroy();
    }

    @Test
    public void torchButtonSwitchesTheFlashAndItsIcon() {
        ActivityController<HUEScanActivity> controller = Robolectric.buildActivity(HUEScanActivity.class).setup();
        HUEScanActivity activity = controller.get();
        Camera camera = ScanCamera.opened;
        // The camera has to list "torch" among its flash modes before the button can switch to it.
        shadowOf(camera.getParameters()).setSupportedFlashModes("off", "torch");
        View lighten = activity.findViewById(ResourceUtil.getId(activity, "pgs_hue_main_iv_scan_lighten"));

        // The first click turns the torch on and shows the enabled icon; the second turns it off
        // and shows the plain icon.
        lighten.performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertEquals(ResourceUtil.getDrawableId(activity, "pgs_hue_main_scan_lighten_enabled"),
                shadowOf(lighten.getBackground()).getCreatedFromResId());
        lighten.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals(ResourceUtil.getDrawableId(activity, "pgs_hue_main_scan_lighten"),
                shadowOf(lighten.getBackground()).getCreatedFromResId());

        // leaving the screen turns the torch off with the camera
        lighten.performClick();
        // The torch was left on, and pausing still releases the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.stop().destroy();
    }

    @Test
    public void aReturnedResultBeepsAndVibrates() {
        ActivityController<HUEScanActivity> controller = Robolectric.buildActivity(HUEScanActivity.class).setup();
        HUEScanActivity activity = controller.get();
        // Called directly with RESULT_OK, as if a screen started from here had returned.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());

        // The player is read from the private field "beepPlayer"; it plays because setUp gives
        // every media source a length of 100 ms.
        MediaPlayer beep = ReflectionHelpers.getField(activity, "beepPlayer");
        assertTrue(beep.isPlaying());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        // The vibration lasts 200 ms.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        controller.pause().stop().destroy();
    }
}
