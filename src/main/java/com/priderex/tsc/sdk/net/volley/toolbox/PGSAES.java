package com.priderex.tsc.sdk.net.volley.toolbox;

import com.priderex.tsc.sdk.net.volley.sm.SMUtil;

public class PGSAES {

    /**
     * The SM4 key of an app's requests and replies: SM3(appId + appKey) as 64 hex characters,
     * the first 32 the key, the rest the IV (as SMUtil.sm4Encrypt/sm4Decrypt split it).
     */
    public static String generateKey(String appId, String appKey) {
        return SMUtil.sm3Digest(appId + appKey);
    }
}
