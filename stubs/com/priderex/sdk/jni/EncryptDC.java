/*
 * Stand-in for the native dynamic-code library (libdcview), which can't be had: computes the TSC
 * dynamic code and the digital token from their inputs with HMAC-SHA256. A server checks a code
 * or token by computing it again from the same inputs.
 */
package com.priderex.sdk.jni;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDC {
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";
    /** A digital token stays the same for this many seconds. */
    public static final int TOKEN_STEP_SECONDS = 30;
    private static final BigInteger CODE_RANGE = BigInteger.TEN.pow(20);

    /**
     * The 20-digit dynamic code of a device and user token at a time (yyyyMMddHHmmss), for a code
     * type or partner and an algorithm version.
     */
    public static String generateDynamicCode(String deviceId, String time, String userToken, String secret,
                                             String partnerCode, String version) {
        byte[] mac = hmac(secret, deviceId + "|" + userToken + "|" + time + "|" + partnerCode + "|" + version);
        byte[] head = new byte[10];
        System.arraycopy(mac, 0, head, 0, head.length);
        String code = new BigInteger(1, head).mod(CODE_RANGE).toString();
        while (code.length() < 20) {
            code = "0" + code;
        }
        return code;
    }

    /**
     * The 6-digit token of a device and user token for the 30-second step holding the time
     * (yyyyMMddHHmmss); null when the time can't be read.
     */
    public static String getToken(String deviceId, String time, String userToken) {
        long step;
        try {
            step = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime() / 1000 / TOKEN_STEP_SECONDS;
        } catch (ParseException e) {
            return null;
        }
        byte[] mac = hmac(userToken, deviceId + "|" + step);
        int offset = mac[mac.length - 1] & 0x0f;
        int binary = ((mac[offset] & 0x7f) << 24) | ((mac[offset + 1] & 0xff) << 16)
                | ((mac[offset + 2] & 0xff) << 8) | (mac[offset + 3] & 0xff);
        return String.format(Locale.US, "%06d", binary % 1000000);
    }

    private static byte[] hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("dc" + key).getBytes("UTF-8"), "HmacSHA256"));
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
