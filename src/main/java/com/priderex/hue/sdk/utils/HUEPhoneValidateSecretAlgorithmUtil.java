/*
 * Picks a hashing path by the io_algorithm code. "3" runs input through Util.str2HexStr and then
 * gmCrypto.SM3. "4" passes salt, iterations, targetLen and input to HUEPinUtils. Any other code
 * returns the empty string, and a null io_algorithm throws NullPointerException.
 */
package com.priderex.hue.sdk.utils;

import com.priderex.sdk.jni.GMCryptoTSC;
import com.priderex.tsc.sdk.net.volley.sm.Util;

public class HUEPhoneValidateSecretAlgorithmUtil {
    private static String TAG = "HUEPhoneValidateSecretAlgorithmUtil";
    private static String SM3_TYPE = "3";
    private static String PKSC_TYPE = "4";

    public static String getSecretAlgorithm(String io_algorithm, String input, String salt, String iterations, String targetLen) {
        String output = "";
        if (io_algorithm.equals(SM3_TYPE)) {
            GMCryptoTSC gmCrypto = new GMCryptoTSC();
            input = Util.str2HexStr(input);
            output = gmCrypto.SM3(input);
        } else if (io_algorithm.equals(PKSC_TYPE)) {
            output = HUEPinUtils.getHashPKSCSWithRSAEncodeCpp(salt, iterations, targetLen, input);
            // A null result becomes the four-letter string "null", so this branch never returns
            // null.
            if (output == null)
                output = "null";
        }
        DebugLog.i("huesdk", TAG + " getSecretAlgorithm   output= " + output);
        return output;
    }
}
