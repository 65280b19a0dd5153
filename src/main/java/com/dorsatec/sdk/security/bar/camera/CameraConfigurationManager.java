/*
 * Works out camera preview settings for scanning. initFromCameraParameters reads the camera's
 * default preview format and the screen size. It then picks the advertised preview size nearest
 * the screen and keeps all three values in fields. setDesiredCameraParameters later writes flash,
 * focus and that preview size back to the camera, so it must run after initialization because it
 * reads cameraResolution. Until initialization has run, the getters return null or zero.
 */
package com.dorsatec.sdk.security.bar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collection;
import java.util.regex.Pattern;

final class CameraConfigurationManager {
   private static final String TAG = CameraConfigurationManager.class.getSimpleName();
   /**
    * Splits the comma-separated size list held in the camera's string parameters, such as
    * "640x480,1280x720".
    */
   private static final Pattern COMMA_PATTERN = Pattern.compile(",");
   private final Context context;
   private Point cameraResolution;
   private Point screenResolution;
   private int previewFormat;
   private String previewFormatString;

   CameraConfigurationManager(Context context) {
      this.context = context;
   }

   final void initFromCameraParameters(Camera camera) {
      Camera.Parameters parameters = camera.getParameters();
      this.previewFormat = parameters.getPreviewFormat();
      this.previewFormatString = parameters.get("preview-format");
      Log.d(TAG, "Default preview format: " + this.previewFormat + '/' + this.previewFormatString);
      WindowManager manager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
      Display display = manager.getDefaultDisplay();
      this.screenResolution = new Point(display.getWidth(), display.getHeight());
      Log.d(TAG, "Screen resolution: " + this.screenResolution);
      Point screen = this.screenResolution;
      String previewSizeValues;
      // Tries the plural key first and falls back to the singular one; if both are absent, no size
      // search is done.
      if ((previewSizeValues = parameters.get("preview-size-values")) == null) {
         previewSizeValues = parameters.get("preview-size-value");
      }

      Point bestSize = null;
      if (previewSizeValues != null) {
         Log.d(TAG, "preview-size-values parameter: " + previewSizeValues);
         bestSize = findBestPreviewSizeValue(previewSizeValues, screen);
      }

      Point resolution;
      // Example: an 854x480 screen gives 848x480, since 854 >> 3 << 3 is 106 * 8.
      if (bestSize == null) {
         // fall back to the screen size rounded down to a multiple of 8
         resolution = new Point(screen.x >> 3 << 3, screen.y >> 3 << 3);
      } else {
         resolution = bestSize;
      }

      this.cameraResolution = resolution;
      Log.d(TAG, "Camera resolution: " + this.cameraResolution);
   }

   final void setDesiredCameraParameters(Camera camera) {
      Camera.Parameters parameters = camera.getParameters();
      if (parameters == null) {
         Log.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
      } else {
         String mode;
         // The front-light preference asks for torch first, then on; otherwise it asks for off.
         // When no requested mode is supported, the flash setting is left unchanged.
         if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("preferences_front_light", false)) {
            mode = findSettableValue(parameters.getSupportedFlashModes(), new String[]{Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON});
         } else {
            mode = findSettableValue(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
         }

         if (mode != null) {
            parameters.setFlashMode(mode);
         }

         // Auto focus is preferred over macro; when neither is supported, the focus mode stays as
         // the camera had it.
         mode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);
         if (mode != null) {
            parameters.setFocusMode(mode);
         }

         // The preview size chosen during initialization is applied in the same setParameters call
         // as the flash and focus modes.
         parameters.setPreviewSize(this.cameraResolution.x, this.cameraResolution.y);
         camera.setParameters(parameters);
      }

   }

   /**
    * Returns the first desired value, in the caller's order, that the supported collection
    * contains. It returns null when the collection is null or nothing matches, and callers then
    * skip setting that mode.
    */
   private static String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
      Log.i(TAG, "Supported values: " + supportedValues);
      String result = null;
      if (supportedValues != null) {
         int count = desiredValues.length;
         int index = 0;

         while(true) {
            if (index >= count) {
               result = null;
               break;
            }

            String desiredValue = desiredValues[index];
            if (supportedValues.contains(desiredValue)) {
               result = desiredValue;
               break;
            }

            ++index;
         }
      }

      Log.i(TAG, "Settable value: " + result);
      return result;
   }

   final Point getCameraResolution() {
      return this.cameraResolution;
   }

   final Point getScreenResolution() {
      return this.screenResolution;
   }

   final int getPreviewFormat() {
      return this.previewFormat;
   }

   final String getPreviewFormatName() {
      return this.previewFormatString;
   }

   /**
    * Scores each "WxH" entry by the sum of its width and height distance from the screen and keeps
    * the lowest, stopping early on an exact match. Ties keep the earlier entry because the test is
    * strict. Example: for an 800x480 screen, 640x480 scores 160, 800x600 scores 120 and 1280x720
    * scores 720, so 800x600 wins.
    */
   private static Point findBestPreviewSizeValue(CharSequence previewSizeValues, Point screenResolution) {
      String[] sizes = COMMA_PATTERN.split(previewSizeValues);
      int smallestDiff = Integer.MAX_VALUE;
      int bestX = 0;
      int bestY = 0;

      for(int i = 0; i < sizes.length; ++i) {
         String size = sizes[i].trim();
         int separator = size.indexOf('x');
         // Entries without an 'x', or with a side that is not a number, are logged and skipped.
         if (separator < 0) {
            Log.w(TAG, "Bad preview-size: " + size);
         } else {
            int newX;
            int newY;
            try {
               newX = Integer.parseInt(size.substring(0, separator));
               newY = Integer.parseInt(size.substring(separator + 1));
            } catch (NumberFormatException e) {
               Log.w(TAG, "Bad preview-size: " + size);
               continue;
            }

            int diff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
            if (diff == 0) {
               bestX = newX;
               bestY = newY;
               break;
            }

            if (diff < smallestDiff) {
               bestX = newX;
               bestY = newY;
               smallestDiff = diff;
            }
         }
      }

      // Returns null when no entry parsed, letting the caller fall back to the screen size.
      if (bestX > 0 && bestY > 0) {
         return new Point(bestX, bestY);
      } else {
         return null;
      }
   }
}
