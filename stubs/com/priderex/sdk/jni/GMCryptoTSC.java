/*
 * Stand-in for the native GM (SM2/SM3/SM4) crypto library of the original, which isn't shipped:
 * the same calls, hex strings in and out (upper case), the work handed on to BouncyCastle.
 * Forms as SMUtil's self-check fixes them: SM4 pads n bytes with the value 2n (the count of hex
 * characters added), and SM4_Decrypt_CBC takes the ciphertext as hex of its own hex text.
 * SM2_KeyGen answers the 64 hex characters of the private key followed by the uncompressed
 * public point (04|X|Y); signatures are r|s, with the default SM2 user id.
 */
package com.priderex.sdk.jni;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CBCModeCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class GMCryptoTSC {

    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2_CURVE);

    public String SM4_Encrypt_CBC(String data, String key, String iv) {
        byte[] in = Hex.decode(data);
        int pad = 16 - in.length % 16;
        byte[] padded = Arrays.copyOf(in, in.length + pad);
        Arrays.fill(padded, in.length, padded.length, (byte) (2 * pad));
        return hex(sm4(true, padded, key, iv));
    }

    public String SM4_Decrypt_CBC(String data, String key, String iv) {
        byte[] out = sm4(false, Hex.decode(Hex.decode(data)), key, iv);
        return hex(Arrays.copyOf(out, out.length - (out[out.length - 1] & 0xff) / 2));
    }

    public String SM3(String data) {
        byte[] in = Hex.decode(data);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return hex(out);
    }

    public String SM3_HMAC(String data, String key) {
        byte[] in = Hex.decode(data);
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(Hex.decode(key)));
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return hex(out);
    }

    public String SM2_KeyGen() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2_DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();
        return hex(BigIntegers.asUnsignedByteArray(32, d))
                + hex(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false));
    }

    public String SM2_Sign(String data, String privateKey) {
        byte[] in = Hex.decode(data);
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithRandom(
                new ECPrivateKeyParameters(new BigInteger(privateKey, 16), SM2_DOMAIN), new SecureRandom()));
        signer.update(in, 0, in.length);
        try {
            return hex(signer.generateSignature());
        } catch (org.bouncycastle.crypto.CryptoException e) {
            return "";
        }
    }

    /**
     * 1 when the signature is valid, else 0.
     */
    public int SM2_Verify(String data, String publicKey, String signature) {
        try {
            byte[] in = Hex.decode(data);
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(false, new ECPublicKeyParameters(
                    SM2_CURVE.getCurve().decodePoint(Hex.decode(publicKey)), SM2_DOMAIN));
            signer.update(in, 0, in.length);
            return signer.verifySignature(Hex.decode(signature)) ? 1 : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] sm4(boolean encrypt, byte[] in, String key, String iv) {
        CBCModeCipher cipher = CBCBlockCipher.newInstance(new SM4Engine());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(Hex.decode(key)), Hex.decode(iv)));
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i += 16) {
            cipher.processBlock(in, i, out, i);
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        return Hex.toHexString(bytes).toUpperCase();
    }
}
