/*
 * Checked exception that wraps whatever failed while rendering a code.
 */
package com.dorsatec.sdk.security.pgsbar.exception;

public class GenerateCodeException extends Exception {

	public GenerateCodeException(Throwable cause) {
		super(cause);
	}
}
