package com.priderex.caesar.sdksync.common;

import android.util.Base64;

/**
 * Base64 (no line breaks) for the bytes NativeStoreStrategy encrypts.
 */
public class CipherUtil {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
