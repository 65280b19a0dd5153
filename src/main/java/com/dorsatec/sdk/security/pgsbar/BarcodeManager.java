/*
 * Scans codes from the camera preview and draws QR or Code 128 bitmaps. scan opens the camera
 * once, adds a preview view to the given layout and starts the preview with a frame callback. Each
 * frame is decoded, and the first non-blank text is posted to the caller's handler under
 * "scan_result"; the callback is then removed and the preview stopped. A later scan reuses the
 * open camera and re-arms the callback, while stopCamera releases the camera and empties the
 * layout. The preview and flash methods do nothing until a camera is open.
 */
package com.dorsatec.sdk.security.pgsbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorsatec.sdk.security.pgsbar.common.CommonConstants;
import com.dorsatec.sdk.security.pgsbar.common.CommonUtil;
import com.dorsatec.sdk.security.pgsbar.exception.CameraException;
import com.dorsatec.sdk.security.pgsbar.exception.GenerateCodeException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dorsatec.sdk.security.pgsbar.scan.AutoFocusManager;
import com.dorsatec.sdk.security.pgsbar.scan.CameraPreview;
import com.dorsatec.tsc.util.ResourceUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BarcodeManager
  implements IBarcodeManager, CommonConstants {
	public static final int CODETYPE_QR = 0;
	public static final int CODETYPE_BARCODE = 1;

	private Camera camera = null;
	/**
	 * -1 means no camera has been opened yet; after the first open, it holds the index used for
	 * later opens.
	 */
	private int cameraIndex = -1;

	private AutoFocusManager autoFocusManager;

	private CameraPreview cameraPreview;

	private Context context;

	private Handler handler;
	private FrameLayout preview;

	Camera.PreviewCallback previewCallBack = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The focus manager is created lazily on the first frame, using the camera that
			// delivered that frame.
			if (autoFocusManager == null) {
				autoFocusManager = new AutoFocusManager(context, camera);
			}
			// The preview size is read on every frame, so decoding always uses the camera's
			// current preview dimensions.
			Camera.Size size = camera.getParameters().getPreviewSize();
			if (size == null) {
				return;
			}
			String result = PriderexBarcode.decode(size.width, size.height, data);
			if ((result != null) && (result.trim().length() != 0)) {
				handleResult(result);
			}
		}
	};

	private Camera getCameraInstance() throws CameraException {
		try {
			if (cameraIndex == -1) {
				// Camera.open() opens the first back-facing camera and returns null if there is
				// none, which scan checks for. A device with a single camera opens index 0
				// directly.
				if (Camera.getNumberOfCameras() > 1) {
					camera = Camera.open();
				} else {
					camera = Camera.open(0);
				}
				cameraIndex = 0;
			} else {
				camera = Camera.open(cameraIndex);
			}
		} catch (Exception e) {
			Log.e("Priderex.barcode", e.getMessage());
			throw new CameraException(e);
		}

		return camera;
	}

	public void scan(Context context, FrameLayout preview, Handler handler) throws Exception {
		this.context = context;
		this.handler = handler;

		this.preview = preview;

		if (camera == null) {
			camera = getCameraInstance();
			if (camera == null) {
				String msg = context.getString(ResourceUtil.getStringId(context, "pgs_camera_error"));
				throw new CameraException(msg);
			}
			try {
				cameraPreview = new CameraPreview(context, camera, previewCallBack);
				preview.addView(cameraPreview);
				camera.setPreviewCallback(previewCallBack);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				// On any setup failure, the surface callback is detached and the camera is
				// released and cleared, so the next scan opens it afresh.
				if (cameraPreview != null) {
					cameraPreview.getHolder().removeCallback(cameraPreview);
				}
				camera.release();
				camera = null;
				String msg = context.getString(ResourceUtil.getStringId(context, "pgs_camera_error"));
				throw new CameraException(msg);
			}
		} else {
			// This branch is reached after handleResult has stopped the preview, and it re-arms
			// the callback for another scan.
			camera.setPreviewCallback(previewCallBack);
			camera.startPreview();
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public void stopCamera() {		
		Log.d("Priderex.barcode", "stopCamera");
		if (autoFocusManager != null) {
			autoFocusManager.stop();
			autoFocusManager = null;
		}
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			// preview is set by scan, which has always run whenever camera is non-null here.
			preview.removeAllViews();
			Log.d("Priderex.barcode", "camera released.");
		}
	}

	private void handleResult(String result) {
		Log.d("Priderex.barcode", "barcode result : " + result);
		// The message carries no what code; the receiver reads the text from the bundle.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("scan_result", result);
		msg.setData(bundle);
		handler.sendMessage(msg);
		// Removing the callback stops further frames from producing more results until scan is
		// called again.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	@Override
	public Bitmap generate(int codeType, String contents, int width, int height, int margin) throws GenerateCodeException {
		switch (codeType) {
		case CODETYPE_QR:
			return generateQRCode(contents, width, height, margin);
		case CODETYPE_BARCODE:
			return generateBarcode(contents, width, height, margin);
		}

		// Any code type other than 0 or 1 yields null rather than an exception.
		return null;
	}

	private Bitmap generateBarcode(String contents, int width, int height, int margin) throws GenerateCodeException {
		try {
			Code128Writer writer = new Code128Writer();
			Map<EncodeHintType, Object> map = new HashMap<EncodeHintType, Object>();

			// The margin is passed as a hint. Encoding errors, such as contents that Code 128
			// cannot hold, surface as GenerateCodeException.
			map.put(EncodeHintType.MARGIN, margin);

			return CommonUtil.convertBitMap(writer.encode(contents, BarcodeFormat.CODE_128, width, height, map));

		} catch (Exception e) {
			throw new GenerateCodeException(e);

		}
	}

	private Bitmap generateQRCode(String contents, int width, int height, int margin) throws GenerateCodeException {
		QRCodeWriter writer = new QRCodeWriter();
		try {
			Hashtable hints = new Hashtable();
			// Contents are encoded as UTF-8 so that non-ASCII text fits in the QR code.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, Integer.valueOf(margin));
			return CommonUtil.convertBitMap(writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints));
		} catch (Exception e) {
			throw new GenerateCodeException(e);
		}
	}

	public void openFlashLight() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes == null) {
			return;
		}
		// Nothing changes when the torch is already on or the camera does not list torch mode.
		if ((Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) || (!(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))))
			return;
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
	}

	public void closeFlashLight() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		String flashMode = parameters.getFlashMode();
		if (flashModes == null) {
			return;
		}
		// Likewise, nothing changes when the flash is already off or off is not a supported mode.
		if ((Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) || (!(flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))))
			return;
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}
}
