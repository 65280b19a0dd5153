package com.priderex.hue.sdk.utils;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The SM2 private key of an account, protected by its PIN or gesture: SM4 over the key's 32
 * bytes, the SM4 key being the first 16 bytes of SM3(pin + salt). The encrypted key, salt and
 * version are kept per system and account for the life of the process; the server holds a copy
 * (/setGesture), fetched again through /getPrivateKey when none is kept.
 */
public class HUEPinUtils {
    private static final Map<String, String[]> KEYS = new HashMap<String, String[]>();

    /**
     * @return {encrypted private key, salt}
     */
    public static String[] getEncodePrivateKeyAndRandomCPP(String privateKey, String pin) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String random = Hex.toHexString(salt);
        return new String[]{Hex.toHexString(sm4(true, pinKey(pin, random), Hex.decode(privateKey))), random};
    }

    /**
     * Opens the kept private key with the pin and signs the challenge with it (SM2, hex); the
     * server checks it with the public key set with the gesture. null when no key is kept.
     */
    public static String getHashPKSCSWithRSAEncodeCpp(String pin, String systemNo, String account, String challenge) {
        String[] kept;
        synchronized (KEYS) {
            kept = KEYS.get(systemNo + "|" + account);
        }
        if (kept == null || challenge == null) {
            return null;
        }
        try {
            String privateKey = Hex.toHexString(sm4(false, pinKey(pin, kept[1]), Hex.decode(kept[0])));
            return HUESM2.sign(challenge.getBytes(Charset.forName("UTF-8")), privateKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savePrivateKey(String encodedPrivateKey, String salt, String systemNo, String account, String version) {
        synchronized (KEYS) {
            KEYS.put(systemNo + "|" + account, new String[]{encodedPrivateKey, salt, version});
        }
    }

    public static void deletePrivateKey(String systemNo, String account) {
        synchronized (KEYS) {
            KEYS.remove(systemNo + "|" + account);
        }
    }

    public static boolean hasThisPrivateKey(String systemNo, String account) {
        synchronized (KEYS) {
            return KEYS.containsKey(systemNo + "|" + account);
        }
    }

    /**
     * @return the kept key's version, null when none is kept
     */
    public static String getPinVersion(String systemNo, String account) {
        synchronized (KEYS) {
            String[] kept = KEYS.get(systemNo + "|" + account);
            return kept == null ? null : kept[2];
        }
    }

    private static byte[] pinKey(String pin, String salt) {
        byte[] in = (pin + salt).getBytes(Charset.forName("UTF-8"));
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] hash = new byte[32];
        digest.doFinal(hash, 0);
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return key;
    }

    private static byte[] sm4(boolean encrypt, byte[] key, byte[] data) {
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 16) {
            engine.processBlock(data, i, out, i);
        }
        return out;
    }
}
