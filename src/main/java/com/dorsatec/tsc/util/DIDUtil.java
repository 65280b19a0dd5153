package com.dorsatec.tsc.util;

import java.security.MessageDigest;

public class DIDUtil {
    /**
     * The device id made of a device UUID string: its SHA-256 as 64 upper-case hex digits.
     */
    public static String getDID(String deviceUuid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceUuid.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return deviceUuid;
        }
    }
}
