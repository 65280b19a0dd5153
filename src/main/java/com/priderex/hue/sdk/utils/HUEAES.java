/*
 * encrypt turns a string into uppercase hex ciphertext and decrypt reverses it, with
 * parseByte2HexStr and parseHexStr2Byte as the hex steps on either side of the Cipher. Both
 * methods check the key first: a null key, or one that is not 16 chars, prints a note and returns
 * null. decrypt also turns any Exception into null.
 */
package com.priderex.hue.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，加解密方式为 AES/ECB/PKCS5Padding
 */
public class HUEAES {

    /**
     * 把十六进制字符串转为字符串
     */
    public static String toStringHex(String s) {
        // Each pair of digits becomes one byte, and an odd last digit is dropped. A pair that
        // fails to parse is printed and leaves that byte 0 before the bytes are read as UTF-8.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Bytes are masked to 0 to 255 and padded to two digits: 10 becomes "a", then "0a",
            // then "0A", and -1 becomes "FF".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() <= 0)
            return null;
        // Empty input gives null, an odd last char is ignored, and a non-hex char throws
        // NumberFormatException; "7F" gives (7 << 4) + 15 = 127.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) ((high << 4) + low);
        }
        return result;
    }

    /**
     * 加密
     */
    public static String encrypt(String cleartext, String key) throws Exception {
        if (null == key) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        // The check counts chars, while the key size comes from getBytes in the default charset.
        // AES accepts only 16, 24 or 32 bytes, and any other size makes init throw.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // PKCS5 padding always adds 1 to 16 bytes. So 5 bytes of text give one 16-byte block,
        // which is 32 hex chars, and 16 bytes give 32 bytes, which is 64 hex chars.
        byte[] encrypted = cipher.doFinal(cleartext.getBytes());
        String data = parseByte2HexStr(encrypted);
        return data;
    }

    /**
     * 解密
     */
    public static String decrypt(String encrypted, String key)
            throws Exception {
        try {
            if (null == key) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            byte[] raw = key.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = parseHexStr2Byte(encrypted);
            try {
                // A wrong key, bad padding or a length that is not a whole number of blocks makes
                // doFinal throw, and the catch returns null. Empty input arrives as a null array
                // and ends the same way.
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

}
