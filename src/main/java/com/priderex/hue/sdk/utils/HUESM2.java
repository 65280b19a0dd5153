package com.priderex.hue.sdk.utils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 (curve sm2p256v1) keys of the HUE SDK, as hex: the private key is 64 hex digits, the public
 * key the uncompressed point (04 x y).
 */
public class HUESM2 {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * @return {private key, public key}
     */
    public static String[] genKeyPairCpp() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();
        byte[] q = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        return new String[]{Hex.toHexString(BigIntegers.asUnsignedByteArray(32, d)), Hex.toHexString(q)};
    }

    /**
     * Seals data with the private key: the SM2 signature (DER, hex) of the hex-decoded data, which
     * the server checks with the public key.
     */
    public static String encryptByPrivateKeyCpp(String data, String privateKey) throws CryptoException {
        return sign(Hex.decode(data), privateKey);
    }

    static String sign(byte[] data, String privateKey) throws CryptoException {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(new BigInteger(1, Hex.decode(privateKey)), DOMAIN), new SecureRandom()));
        signer.update(data, 0, data.length);
        return Hex.toHexString(signer.generateSignature());
    }
}
