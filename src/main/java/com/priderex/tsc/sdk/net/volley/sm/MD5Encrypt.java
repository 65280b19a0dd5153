/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase
 * hexadecimal characters.
 */
package com.priderex.tsc.sdk.net.volley.sm;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encrypt {

    public static String md5Encryption(String input) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            try {
                md.update(input.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] encryption = md.digest();
            StringBuffer strBuf = new StringBuffer("");
            for (int i = 0; i < encryption.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example
                // byte -1 becomes 255 and is written as ff.
                int value = encryption[i];
                if (value < 0) {
                    value += 256;
                }
                // Pads values below 16 so each byte yields exactly two hex digits, e.g. 10 gives
                // 0a rather than a.
                if (value < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(value));
            }
            md5 = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5.toUpperCase();
    }
}
