package com.dorsatec.sdk.security.pgsbar;

import android.graphics.Bitmap;

import com.dorsatec.sdk.security.pgsbar.exception.GenerateCodeException;

/**
 * Renders codes: codeType 0 is a QR code, 1 a Code 128 barcode.
 */
public interface IBarcodeManager {
	Bitmap generate(int codeType, String contents, int width, int height, int margin) throws GenerateCodeException;
}
