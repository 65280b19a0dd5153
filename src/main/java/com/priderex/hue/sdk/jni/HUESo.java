/*
 * Declares static native methods implemented in the library loaded below; every argument and
 * result is a Java String or int.
 */
package com.priderex.hue.sdk.jni;

public class HUESo {
    static {
        // Runs once when the class initializes; if the library is missing, initialization fails
        // and no method here can be called.
        System.loadLibrary("hue");
    }

    public static native String keyDeriveFunc(String networkSalt,String SecretData, int iterator, int dkLen);
    public static native String AESCrypt(int encrypt, String key, String data);
    public static native String RSAGenKeyPair(int bit, String exp);
    public static native String RSAEncrypt(int bit, String exp,String keystring, String pData);
    public static native String RSADecrypt(int bit,String publicKey,String exp, String privateKey,String randomp);
    public static native String PKCS_Signature_Padding_Pad(String p_data, int bit);
    public static native String PKCS_Signature_Padding_Unpad(String p_data);

    public static native String sha256_digest(String p_data);

}
