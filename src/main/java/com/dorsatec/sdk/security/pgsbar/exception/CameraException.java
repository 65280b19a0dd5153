/*
 * Checked exception for camera failures, holding either a cause or a message.
 */
package com.dorsatec.sdk.security.pgsbar.exception;

public class CameraException extends Exception {

	public CameraException(Throwable cause) {
		super(cause);
	}

	public CameraException(String message) {
		super(message);
	}
}
