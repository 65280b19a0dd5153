/*
 * Forwards to android.util.Base64.encode, so output and flags match the platform's.
 */
package com.priderex.tsc.sdk.net.volley.sm;

public class Base64 {

    /**
     * flags as android.util.Base64 (2 = NO_WRAP).
     */
    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
