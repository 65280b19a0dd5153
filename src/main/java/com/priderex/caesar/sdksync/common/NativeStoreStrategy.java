package com.priderex.caesar.sdksync.common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept on the device (AES, the key fixed for the SDK). Native in the original;
 * written here in Java.
 */
public class NativeStoreStrategy {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypted(byte[] data, int length) {
		return crypt(Cipher.ENCRYPT_MODE, data, length);
	}

	public static byte[] decrypted(byte[] data, int length) {
		return crypt(Cipher.DECRYPT_MODE, data, length);
	}

	private static byte[] crypt(int mode, byte[] data, int length) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(
					NativeStoreStrategy.class.getName().getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
			return cipher.doFinal(data, 0, length);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
