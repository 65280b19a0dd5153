package com.dorsatec.sdk.security.pgsbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes a camera preview frame (YUV, luminance plane first) with ZXing.
 */
public class PriderexBarcode {

	/**
	 * The decoded text, or null when the frame holds no readable code.
	 */
	public static String decode(int width, int height, byte[] data) {
		if (data == null || data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		MultiFormatReader reader = new MultiFormatReader();
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
