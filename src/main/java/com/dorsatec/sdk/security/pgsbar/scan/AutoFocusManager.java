/*
 * Runs a refocus loop. run starts one focus, onAutoFocus posts run again on the main-thread
 * handler, and stop ends the loop. stop does this by setting the flag, removing pending posts and
 * cancelling any focus.
 */
package com.dorsatec.sdk.security.pgsbar.scan;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Asks the camera to focus again every two seconds while the preview runs, where the focus mode is
 * auto or macro.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback, Runnable {
	private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

	private final Camera camera;
	private final boolean useAutoFocus;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean stopped;

	public AutoFocusManager(Context context, Camera camera) {
		this.camera = camera;
		String focusMode = camera.getParameters().getFocusMode();
		// Any other mode, such as a continuous one, is never driven; run then returns at once.
		useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
				|| Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
		// The first focus is requested from the constructor, so the camera must already be open
		// with its parameters set.
		run();
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		// Without this check, a focus result that arrives after stop would start the loop again.
		if (!stopped) {
			handler.postDelayed(this, AUTO_FOCUS_INTERVAL_MS);
		}
	}

	@Override
	public synchronized void run() {
		if (!useAutoFocus || stopped) {
			return;
		}
		try {
			camera.autoFocus(this);
		} catch (RuntimeException e) {
			Log.w("Priderex.barcode", "autoFocus failed", e);
		}
	}

	public synchronized void stop() {
		stopped = true;
		handler.removeCallbacks(this);
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException e) {
				Log.w("Priderex.barcode", "cancelAutoFocus failed", e);
			}
		}
	}
}
