/*
 * Callback that reports whether a self-check passed, plus a message.
 */
package com.priderex.tsc.sdk.net.volley.sm;

public interface SelfCheckCallback {

    void selfCheckComplete(boolean succeed, String message);
}
