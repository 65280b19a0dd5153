/*
 * Ties the camera preview to the surface lifecycle. When the surface is created, the camera is
 * attached to it. On every size or format change, the preview is stopped, rotated, reattached,
 * given the frame callback and started again.
 */
package com.dorsatec.sdk.security.pgsbar.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera preview, portrait, and hands its frames to the preview callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e("Priderex.barcode", "setPreviewDisplay failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// While the holder has no surface yet, there is nothing to restart.
		if (holder.getSurface() == null) {
			return;
		}
		try {
			camera.stopPreview();
			// 90 degrees turns the sensor's landscape image upright for a portrait screen.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			// The callback is set again before each startPreview, so frames keep reaching
			// previewCallback after every restart.
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("Priderex.barcode", "restart preview failed", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released by BarcodeManager.stopCamera.
	}
}
