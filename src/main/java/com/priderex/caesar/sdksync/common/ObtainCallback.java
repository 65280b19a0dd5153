/*
 * Delivers the device id and score, or a failure code and message.
 */
package com.priderex.caesar.sdksync.common;

public interface ObtainCallback {
	void obtainSucceed(String deviceId, String score, String message);

	void obtainFailed(int statusCode, String message);
}
