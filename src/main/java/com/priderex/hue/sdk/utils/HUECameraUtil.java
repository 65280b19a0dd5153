/*
 * Tests the camera by opening the default one and writing back its own parameters. Any exception
 * gives false, including the one raised when Camera.open() returns null, and the camera is always
 * released.
 */
package com.priderex.hue.sdk.utils;

import android.hardware.Camera;

public class HUECameraUtil {
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (camera != null) {
            camera.release();
        }
        return canUse;
    }
}
