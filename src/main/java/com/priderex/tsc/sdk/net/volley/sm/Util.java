package com.priderex.tsc.sdk.net.volley.sm;

import java.nio.charset.Charset;

public class Util {

    /**
     * Upper-case hex of the string's UTF-8 bytes (the form GMCryptoTSC takes its input in).
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(Charset.forName("UTF-8"))) {
            sb.append(chars[(b & 0xf0) >> 4]).append(chars[b & 0x0f]);
        }
        return sb.toString();
    }
}
