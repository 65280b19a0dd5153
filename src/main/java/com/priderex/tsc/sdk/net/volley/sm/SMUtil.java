/*
 * Wraps the native GMCryptoTSC binding for SM4-CBC encryption, SM3 and HMAC-SM3 digests, SM2
 * signing and verification, plus a file-append helper. Plain text inputs are usually passed
 * through Util.str2HexStr before a native call, while keys and IVs are passed as already-encoded
 * strings. selfCheck runs known-answer and round-trip tests on a worker thread and reports a
 * single result back through a Handler. Each method builds a new GMCryptoTSC instance for its
 * calls.
 */
package com.priderex.tsc.sdk.net.volley.sm;

import android.os.Handler;
import android.os.Message;

import com.priderex.sdk.jni.GMCryptoTSC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SMUtil {

    private static String RANDOM_PATH = "/HUE/random";
    private static final String SM2 = "SM2";
    private static final String SM4_MODE = "SMS4-CBC";
    /**
     * Fixed IV used only by the SM4 self-checks, where it is converted with Util.str2HexStr before
     * use.
     */
    private static final String SM4_IV = "1234567890123456";
    private static final String SM3 = "SM3";
    private static final int NID_sm2p256v1 = 958;
    /**
     * These texts are sent to the callback as msg.obj; each failure text says the named algorithm
     * is abnormal and asks the user to reinstall and retry.
     */
    private static final String ERROR_SM4 = "SM4算法异常，请重新安装后重试！";
    private static final String ERROR_SM3 = "SM3算法异常，请重新安装后重试！";
    private static final String ERROR_SM3_HMAC = "HMACSM3算法异常，请重新安装后重试！";
    private static final String ERROR_SM2 = "SM2算法异常，请重新安装后重试！";
    private static final String ERROR_RANDOM = "随机算法异常，请重新安装后重试！";
    private static final String SUCCEED = "算法自检成功！";

    /**
     * 算法自检，结果回调
     */
    public static void selfCheck(final SelfCheckCallback selfCheckCallback) {
        // The Handler binds to the calling thread's Looper, so the callback runs on that thread
        // and the caller must have a Looper, such as the main thread.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 0 reports a failure and 1 success; msg.obj carries the text chosen by the
                // worker.
                switch (msg.what) {
                    case 0:
                        selfCheckCallback.selfCheckComplete(false, (String) msg.obj);
                        break;
                    case 1:
                        selfCheckCallback.selfCheckComplete(true, (String) msg.obj);
                        break;
                }
                return false;
            }
        });

        // Checks run off the calling thread in a fixed order (SM4 encrypt, SM4 decrypt, SM3,
        // HMAC-SM3, SM2 sign, SM2 verify), and the chain stops at the first failure, so exactly
        // one message is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                if (!selfCheckSm4Encrypt()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM4;
                    handler.sendMessage(msg);
                } else if (!selfCheckSm4Decrypt()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM4;
                    handler.sendMessage(msg);
                } else if (!selfCheckSm3Digest()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM3;
                    handler.sendMessage(msg);
                } else if (!selfCheckHmacSM3()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM3_HMAC;
                    handler.sendMessage(msg);
                } else if (!selfCheckSm2Sign()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM2;
                    handler.sendMessage(msg);
                } else if (!selfCheckSm2Verify()) {
                    msg.what = 0;
                    msg.obj = ERROR_SM2;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = SUCCEED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * SM4加密自检
     */
    private static boolean selfCheckSm4Encrypt() {
        GMCryptoTSC gmc = new GMCryptoTSC();
          // Key and IV both go through Util.str2HexStr; the expected ciphertext has 32 hex chars,
          // one 16-byte block for the 10-character plaintext. The constant is on the left of
          // equals, so a null native result gives false.
          String temp = gmc.SM4_Encrypt_CBC(Util.str2HexStr("hello sm4!"), Util.str2HexStr("1234567890123456"), Util.str2HexStr(SM4_IV));
         if ("29B7DD5AE3F9EA29EC3A025B4E525747".equals(temp)) {
            return true;
        }
          return false;
    }

    /**
     * SM4解密自检
     */
    private static boolean selfCheckSm4Decrypt() {
        GMCryptoTSC gmc = new GMCryptoTSC();
          String temp = gmc.SM4_Decrypt_CBC(Util.str2HexStr("29B7DD5AE3F9EA29EC3A025B4E525747"), Util.str2HexStr("1234567890123456"), Util.str2HexStr(SM4_IV));
           // The decrypt output is compared with the Util.str2HexStr form of the plaintext, so
           // SM4_Decrypt_CBC is expected to return that form.
           String expected = Util.str2HexStr("hello sm4!");
          if (expected.equals(temp)) {
            return true;
        }
          return false;
    }

    /**
     * SM3摘要自检
     */
    private static boolean selfCheckSm3Digest() {
               // An SM3 digest is 32 bytes, so the expected value has 64 hex chars; the comparison
               // is case-sensitive, so the native result must be uppercase.
               String temp = new GMCryptoTSC().SM3(Util.str2HexStr("hello sm3!"));
        if ("BF5295BCC8AFE9148A7745B858F851C400F9D1476F9BED8C934E6F09DB9998E1".equals(temp)) {
            return true;
        }
        return false;

    }

    /**
     * SM3 HMAC摘要自检<br/><br/>
     * hello hmacsm3!<br/>
     * FF82A7A488EF43FC699E2748E6AA3B3D64F141D88D603BD75999AE57D714D102
     */
    private static boolean selfCheckHmacSM3() {
        // Unlike hmacSM3, this also passes the key through Util.str2HexStr.
        String temp = new GMCryptoTSC().SM3_HMAC(Util.str2HexStr("hello hmacsm3!"), Util.str2HexStr("e6f74453275475d9827abc5b54c5f83f"));
        if ("FF82A7A488EF43FC699E2748E6AA3B3D64F141D88D603BD75999AE57D714D102".equals(temp)) {
            return true;
        }
        return false;

    }

    /**
     * SM2签名自检
     */
    private static boolean selfCheckSm2Sign() {
     GMCryptoTSC gmc = new GMCryptoTSC();
        // A new key pair is generated on every run, so this is a sign-then-verify round trip
        // rather than a known-answer test.
        String kpResult = gmc.SM2_KeyGen();
        // first 64 hex chars: private key, rest: public key
        String prvkey = kpResult.substring(0,64);
        String pubkey = kpResult.substring(64);

        System.out.println("pubkey: "+pubkey);
        System.out.println(pubkey);
        // The fixed 64-hex-char input is signed as given, without Util.str2HexStr.
        String result = gmc.SM2_Sign("F852E443AAF8F62075CAB770F991498E78AF44D68609370C6E8EC25D5F931947",prvkey);
            System.out.println(result);
                 int valresult = gmc.SM2_Verify("F852E443AAF8F62075CAB770F991498E78AF44D68609370C6E8EC25D5F931947",pubkey,result);

        // SM2_Verify returns an int, and only 1 counts as valid.
        if (valresult == 1) {
            return true;
        }
        return false;
    }
    /**
     * SM2验签自检
     */
    private static boolean selfCheckSm2Verify() {
        // Runs the same keygen, sign and verify sequence as selfCheckSm2Sign, repeating that round
        // trip with a second key pair.
        GMCryptoTSC gmc = new GMCryptoTSC();

        String kpResult = gmc.SM2_KeyGen();
        // first 64 hex chars: private key, rest: public key
        String prvkey = kpResult.substring(0,64);
        String pubkey = kpResult.substring(64);

        System.out.println("pubkey: "+pubkey);
        System.out.println(pubkey);
        String result = gmc.SM2_Sign("F852E443AAF8F62075CAB770F991498E78AF44D68609370C6E8EC25D5F931947",prvkey);
        System.out.println(result);
           int valresult = gmc.SM2_Verify("F852E443AAF8F62075CAB770F991498E78AF44D68609370C6E8EC25D5F931947",pubkey,result);

        if (valresult == 1) {
            return true;
        }
        return false;
    }
    /**
     * SM4加密<br/>
     * @param originData 原始数据
     * @param symKey 对称密钥
     */
    public static String sm4Encrypt(String originData, String symKey) {
        // symKey must have at least 32 chars: the first 32 are the key and the rest the IV, so a
        // 64-char symKey splits into 32 and 32, and a shorter one throws
        // StringIndexOutOfBoundsException.
        String key = symKey.substring(0,32);
        String iv = symKey.substring(32);
           // Only the plaintext is converted; key and IV are passed exactly as sliced.
           return new GMCryptoTSC().SM4_Encrypt_CBC(Util.str2HexStr(originData), key ,iv);
    }

    /**
     * SM4解密<br/>
     * @param encryptData 加密数据
     * @param symKey 对称密钥
     */
    public static String sm4Decrypt(String encryptData, String symKey) {
        String key = symKey.substring(0,32);
        String iv = symKey.substring(32);
         // encryptData is not converted, so it must already be in the native ciphertext form, such
         // as sm4Encrypt's output. The result is returned unconverted, in the form the self-check
         // compares against Util.str2HexStr output.
         return new GMCryptoTSC().SM4_Decrypt_CBC(encryptData, key, iv);
    }

    /**
     * SM3摘要
     * @param text 输入数据
     */
    public static String sm3Digest(String text) {
        // The native digest string is returned unchanged.
        return  new GMCryptoTSC().SM3(Util.str2HexStr(text));
     }



    /**
     * SM2签名
     * @param text 输入数据
     * @param privateKey 私钥
     * @return 签名结果
     */
    public static String sm2Sign(String text, String privateKey) {
        // text is passed to the signer unconverted, unlike the SM3 and SM4 wrappers.
        String temp = new GMCryptoTSC().SM2_Sign(text,privateKey);
        System.out.println(temp);
        return temp;
    }

    /**
     * SM2验签
     * @param signValue 签名值
     * @param data 原文数据
     * @param pubKey 公钥
     */
    public static boolean sm2Verify(String signValue, String data, String pubKey) {

        // The native call takes data, public key and signature, in a different order from this
        // method's parameters; only a return of 1 yields true.
        int result = new GMCryptoTSC().SM2_Verify(data,pubKey,signValue);
        if(result==1){
             return true;
        }
        return false;
    }

    /**
     * HMAC SM3摘要
     * @param text 输入数据
     * @param key 输入密钥
     */
    public static String hmacSM3(String text, String key) {
        // text is converted but key is passed as given, so the caller must supply the key already
        // in the native encoding.
        return new GMCryptoTSC().SM3_HMAC(Util.str2HexStr(text), key);
    }

    /**
     * 以追加方式写入文件
     * @param fileName 产生的文件名
     */
    public static void writerFileIsAppend(String fileName, byte[] bytes) {
        File file = new File(fileName);
        FileOutputStream out = null;
        try {
            // Append mode keeps existing contents and adds the bytes at the end.
            out = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening failed, the error was only printed, and the method returns without writing.
        if (out == null) {
            return;
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The close runs even after a failed write, because each step catches its own IOException.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
