/*
 * Reads an installed package's signing certificates through the package manager and turns the
 * first one into a fingerprint string.
 */
package com.priderex.hue.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class HUESignUtils {
    /**
     * Uppercase hex SHA-1 of the package's first signing certificate, "" when it has none.
     */
    public static String getSignFingerprintByPackageName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, and any further signers are ignored.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and the %02X format keep leading zeros, so byte 0x0A becomes
                // "0A" and a 20-byte digest always gives 40 characters.
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // An unknown package name also ends here as "", so callers cannot tell it apart from a
            // package without signatures.
            e.printStackTrace();
            return "";
        }
    }
}
