package com.dorsatec.sdk.security.pgsbar;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, which also keeps the camera last opened and, like a device, opens
 * nothing with Camera.open() when no camera faces back.
 */
@Implements(Camera.class)
public class ScanCamera extends ShadowCamera {
    public static Camera opened;

    @Implementation
    protected static Camera open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return open(i);
            }
        }
        return null;
    }

    @Implementation
    protected static Camera open(int id) {
        opened = ShadowCamera.open(id);
        return opened;
    }

    /** A 640x480 NV21 preview frame (the shadow's preview size) with the bitmap at its centre. */
    public static byte[] frame(Bitmap code) {
        int w = 640, h = 480;
        byte[] yuv = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0xFF);
        java.util.Arrays.fill(yuv, w * h, yuv.length, (byte) 128);
        if (code != null) {
            int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    yuv[(top + y) * w + left + x] = (byte) (code.getPixel(x, y) & 0xFF);
                }
            }
        }
        return yuv;
    }
}
