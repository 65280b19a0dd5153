/*
 * Hashes a file with MD5, reading it in 8 KB blocks so a large file is never held whole in memory.
 */
package com.dorsatec.tsc.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    /**
     * MD5 of a file's content as 32 lower-case hex digits, or null when it can't be read.
     */
    public static String md5sum(String filePath) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(filePath);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    md.update(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so a read error doesn't leave the file open before the catch
                // returns null.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff turns a byte such as -1 into 255, printed as ff, and %02x pads 10 to
                // 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
