/*
 * Stand-in for the HUE sign-in server (the product's own server can't be had): a loopback server
 * on the shared SignedServer base, answering what the HUE SDK's controllers send (paths and
 * fields as com.priderex.hue.sdk.controller.* build them). It keeps, per account and device, what
 * the requests set: bound or not, the gesture public key (and the encrypted private key the app
 * uploads with it), tokens and pending instructions, and answers from that. TSC codes (the dcCode
 * fields) are checked by recomputing them with EncryptDC from the user token the TSC server issued
 * to the device (set with setUserTokens).
 *
 * The business system's side (which issues bind tokens, QR codes and authorisations) is a few
 * methods: bindToken, unbindToken, scanCode, qrCode and authorise.
 *
 *   HueServer hue = new HueServer(appId, appKey, systemNo);
 *   hue.setConfig(deviceIdUrl, tscSDKViewUrl, ntpHostsJson);   // what /config/android hands out
 *   hueContext.setUrl(hue.url());                             // HUEContext url
 */
package standin;

import com.dorsatec.tsc.EGISSDKSoController;
import com.priderex.sdk.jni.EncryptDC;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HueServer extends SignedServer {

    /** The phone codes sent, per token (with the device id the first version hashes in), and the last one. */
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private String sentCode;

    /** The last code "sent" to the user's phone by call or SMS (/authCodeGet, /authCodeGetV2), as the phone shows it. */
    public synchronized String sentCode() {
        return sentCode;
    }

    /** "Sends" a new six-digit code for the request's token; its check hashes the code followed by suffix. */
    private Reply sendCode(JSONObject r, String suffix) {
        Txn t = tokens.get(r.optString("token"));
        if (t == null || t.done) {
            return fail("10013", "token invalid or expired");
        }
        sentCode = newCode(6);
        sentCodes.put(t.token, sentCode + suffix);
        return new Reply("0", "code sent", null);
    }

    /** Checks the request's code against the digest of the one sent for its token; a code is checked once. */
    private Reply checkCode(JSONObject r, Digest digest) {
        Txn t = tokens.get(r.optString("token"));
        String sent = t == null || t.done ? null : sentCodes.remove(t.token);
        if (sent == null) {
            return fail("10013", "token invalid or expired");
        }
        byte[] in = sent.getBytes(Charset.forName("UTF-8"));
        byte[] hash = new byte[digest.getDigestSize()];
        digest.update(in, 0, in.length);
        digest.doFinal(hash, 0);
        if (!Hex.toHexString(hash).equalsIgnoreCase(r.optString("code"))) {
            return fail("1", "code wrong");
        }
        return new Reply("0", "code verified", null);
    }

    /** The user token the TSC server issued to a device for an account, null when none. */
    public interface UserTokens {
        String get(String deviceId, String account);
    }

    /** One account of the business system. */
    static final class Account {
        final String name;
        String boundDevice;
        String publicKey;
        String encPrivateKey;
        String salt;
        int pinVersion;
        final List<JSONObject> history = new ArrayList<JSONObject>();

        Account(String name) {
            this.name = name;
        }
    }

    /** A token the server handed out: what it is for, and the instruction waiting on it. */
    static final class Txn {
        final String token;
        final Account account;
        final String scenarioId;
        JSONObject instruction;
        String challenge;
        boolean done;

        Txn(String token, Account account, String scenarioId) {
            this.token = token;
            this.account = account;
            this.scenarioId = scenarioId;
        }
    }

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private final String appId;
    private final String systemNo;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Txn> tokens = new HashMap<String, Txn>();
    private final Map<String, Txn> scanCodes = new HashMap<String, Txn>();
    private final Map<String, String> qrCodes = new HashMap<String, String>();
    private final Map<String, String> aliases = new HashMap<String, String>();
    private final Map<String, String> deviceNames = new HashMap<String, String>();
    private UserTokens userTokens;
    private JSONObject config = new JSONObject();

    public HueServer(String appId, String appKey, String systemNo) throws IOException {
        super(appId, appKey);
        this.appId = appId;
        this.systemNo = systemNo;
        route("/processChange", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    // the check of the transaction turns to a code sent to the user's phone
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    return new Reply("0", "checked by phone code", null);
                }
            }
        });
        route("/authCodeGet", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    return sendCode(r, r.optString("deviceId"));
                }
            }
        });
        route("/authCodeVerify", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    // MD5 of the code and the device id
                    return checkCode(r, new MD5Digest());
                }
            }
        });
        route("/authCodeGetV2", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    return sendCode(r, "");
                }
            }
        });
        route("/authCodeVerifyV2", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    // the code sealed by the algorithm /preAuth names: "3", SM3
                    return checkCode(r, new SM3Digest());
                }
            }
        });
        route("/config/android", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                return ok(config);
            }
        });
        route("/isBind", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Account a = accounts.get(r.optString("account"));
                    if (r.optString("account").isEmpty()) {
                        return fail("1", "account required");
                    }
                    if (!appId().equals(r.optString("appId"))) {
                        return fail("4001", "appId unknown");
                    }
                    if (a == null || a.boundDevice == null) {
                        return fail("3001", "not bound");
                    }
                    if (a.boundDevice.equals(r.optString("deviceId"))) {
                        return fail("3004", "bound to this device");
                    }
                    return fail("3003", "bound to another device");
                }
            }
        });
        route("/bind", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done || !"bind".equals(t.scenarioId)) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (t.account.boundDevice != null) {
                        return fail("3004", "account already bound");
                    }
                    t.done = true;
                    t.account.boundDevice = r.optString("deviceId");
                    deviceNames.put(t.account.boundDevice, r.optString("deviceName"));
                    record(t, "bind", "bound");
                    return new Reply("0", "bound", new JSONObject());
                }
            }
        });
        route("/register", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    // the app's own token requests (HUEToken): "bind" for an account not bound yet,
                    // "transfer" registers an authorisation whose instruction asks for the TSC
                    String scenarioId = r.optString("scenarioId");
                    Account a = "bind".equals(scenarioId) ? account(r.optString("account")) : accounts.get(r.optString("account"));
                    if (!appId().equals(r.optString("appId")) || a == null || (a.boundDevice == null && !"bind".equals(scenarioId))) {
                        return fail("3001", "account not bound");
                    }
                    Txn t = "transfer".equals(scenarioId) ? pending(a.name, scenarioId, "auth", "tsc") : newTxn(a, scenarioId);
                    return ok(new JSONObject().put("token", t.token));
                }
            }
        });
        route("/unbind", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (t.account.boundDevice == null || !t.account.boundDevice.equals(r.optString("deviceId"))) {
                        return fail("3003", "not bound to this device");
                    }
                    t.done = true;
                    t.account.boundDevice = null;
                    t.account.publicKey = null;
                    record(t, "appUnbind", "unbound");
                    return new Reply("0", "unbound", null);
                }
            }
        });
        route("/dcCodeAuth", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (!tscValid(t.account, r.optString("dcCode"))) {
                        return fail("30003", "dynamic code wrong");
                    }
                    return new Reply("0", "success", preAuthData(t));
                }
            }
        });
        route("/preAuth", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    return new Reply("0", "success", preAuthData(t));
                }
            }
        });
        route("/scanAuth", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = scanCodes.remove(r.optString("dcCode"));
                    if (t == null) {
                        return fail("1", "QR code invalid");
                    }
                    if (t.account.boundDevice == null) {
                        return fail("3001", "account not bound");
                    }
                    // the token of the authorisation the code stands for, as the message
                    return new Reply("0", t.token, null);
                }
            }
        });
        route("/echo", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null) {
                        return fail("10013", "token invalid or expired");
                    }
                    JSONArray list = new JSONArray();
                    if (!t.done && t.instruction != null) {
                        list.put(t.instruction);
                    }
                    return ok(new JSONObject().put("bindInstructions", list));
                }
            }
        });
        Handler validateTsc = new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    Txn t = tokens.get(p.get("token"));
                    if (t == null || t.done) {
                        return fail("10017", "token invalid or expired");
                    }
                    if (!tscValid(t.account, p.get("dcCode"))) {
                        return fail("30003", "dynamic code wrong");
                    }
                    t.done = true;
                    record(t, t.scenarioId, "TSC checked");
                    return new Reply("0", "authorised", new JSONObject()
                            .put("requestDeviceId", new JSONObject(p.get("data")).optString("deviceId"))
                            .put("scenarioId", t.scenarioId));
                }
            }
        };
        route("/v3/validateTSC", validateTsc);
        route("/v3/validateDcCode", validateTsc);
        route("/validateCode", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    // decoding sends the code with the time it was read at appended
                    String code = r.optString("dcCode");
                    String externalId = qrCodes.get(code.length() > 20 ? code.substring(0, 20) : code);
                    Txn t = tokens.get(code);
                    if (externalId == null && t != null && !t.done) {
                        // a token in the code itself (a "001" set-gesture code)
                        externalId = Base64.getEncoder().encodeToString((systemNo + "|" + t.account.name + "|" + url()
                                + "|" + t.token).getBytes(Charset.forName("UTF-8")));
                    }
                    if (externalId == null) {
                        return fail("1", "QR code invalid");
                    }
                    return ok(new JSONObject().put("externalId", externalId));
                }
            }
        });
        route("/setGesture", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (!setKeys(t.account, r)) {
                        return fail("1", "public key not sealed by its private key");
                    }
                    return ok(new JSONObject().put("pinVersionNo", String.valueOf(t.account.pinVersion)));
                }
            }
        });
        route("/changeGesture", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (!tscValid(t.account, r.optString("dcCode"))) {
                        return fail("30003", "dynamic code wrong");
                    }
                    if (!setKeys(t.account, r)) {
                        return fail("1", "public key not sealed by its private key");
                    }
                    t.done = true;
                    record(t, t.scenarioId, "gesture changed");
                    return new Reply("0", "gesture changed", null);
                }
            }
        });
        route("/rebind", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    t.done = true;
                    t.account.boundDevice = r.optString("deviceId");
                    deviceNames.put(t.account.boundDevice, r.optString("deviceName"));
                    record(t, "rebind", "bound");
                    return new Reply("0", "bound", null);
                }
            }
        });
        route("/getChallengeCode", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    t.challenge = newCode(16);
                    return ok(new JSONObject().put("challengeCode", t.challenge));
                }
            }
        });
        Handler privateKey = new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    Account a = t == null ? null : t.account;
                    if (a == null || a.encPrivateKey == null) {
                        return fail("1", "no gesture set");
                    }
                    return ok(new JSONObject().put("encryptedUserKey", a.encPrivateKey).put("salt", a.salt)
                            .put("pinVersionNo", String.valueOf(a.pinVersion)));
                }
            }
        };
        route("/getPrivateKey", privateKey);
        route("/txnGetPrivateKey", privateKey);
        Handler validateGesture = new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done || t.challenge == null) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (t.account.publicKey == null || !verify(t.account.publicKey,
                            t.challenge.getBytes(Charset.forName("UTF-8")), r.optString("challengeCode"))) {
                        return fail("30005", "gesture wrong");
                    }
                    // a gesture change goes on to /changeGesture with the same token
                    t.done = !"changeGesture".equals(t.scenarioId);
                    record(t, t.scenarioId, "gesture checked");
                    return new Reply("0", "authorised", new JSONObject().put("requestDeviceId", t.account.boundDevice)
                            .put("scenarioId", t.scenarioId));
                }
            }
        };
        route("/validateGesture", validateGesture);
        route("/validateGestureCallBack", validateGesture);
        route("/confirm", new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                JSONObject r = data(p);
                synchronized (HueServer.this) {
                    Txn t = tokens.get(r.optString("token"));
                    if (t == null || t.done) {
                        return fail("10013", "token invalid or expired");
                    }
                    if (!tscValid(t.account, r.optString("dcCode"))) {
                        return fail("30003", "dynamic code wrong");
                    }
                    t.done = true;
                    boolean accept = "Y".equals(r.optString("isAccept"));
                    record(t, t.scenarioId, accept ? "accepted" : "refused");
                    return new Reply(accept ? "0" : "11005", accept ? "accepted" : "refused", new JSONObject().put("requestDeviceId", t.account.boundDevice));
                }
            }
        });
        route("/v1/getRefDevicesByAccount", thisSystem(new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    Account a = accounts.get(p.get("systemAccount"));
                    JSONArray list = new JSONArray();
                    if (a != null && a.boundDevice != null) {
                        list.put(new JSONObject().put("deviceId", a.boundDevice).put("alias", alias(a.boundDevice))
                                .put("systemAccount", a.name).put("systemNo", systemNo()).put("isDefault", "1"));
                    }
                    return ok(new JSONObject().put("bindInfos", list));
                }
            }
        }));
        route("/v1/listByDevice", thisSystem(new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    JSONArray list = new JSONArray();
                    for (Account a : accounts.values()) {
                        if (p.get("deviceId") != null && p.get("deviceId").equals(a.boundDevice)) {
                            list.put(new JSONObject().put("systemAccount", a.name).put("systemNo", systemNo()).put("onlineStatus", "online"));
                        }
                    }
                    return ok(new JSONObject().put("bindInfos", list));
                }
            }
        }));
        route("/v1/getDeviceAlias", thisSystem(new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    return ok(new JSONObject().put("alias", alias(p.get("deviceId"))));
                }
            }
        }));
        route("/v1/modifyDeviceAlias", thisSystem(new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    aliases.put(p.get("deviceId"), p.get("alias"));
                    return new Reply("0", "alias changed", null);
                }
            }
        }));
        route("/v1/getAuthHis", thisSystem(new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                synchronized (HueServer.this) {
                    Account a = accounts.get(p.get("systemAccount"));
                    int size = Integer.parseInt(p.get("pageSize"));
                    int from = Integer.parseInt(p.get("pageIndex")) * size;
                    List<JSONObject> onDevice = new ArrayList<JSONObject>();
                    for (int i = 0; a != null && i < a.history.size(); i++) {
                        if (a.history.get(i).optString("deviceId").equals(p.get("deviceId"))) {
                            onDevice.add(a.history.get(i));
                        }
                    }
                    JSONArray list = new JSONArray();
                    for (int i = from; i < onDevice.size() && i < from + size; i++) {
                        list.put(onDevice.get(i));
                    }
                    return ok(new JSONObject().put("AuthTransaction", list));
                }
            }
        }));
    }

    /** What /config/android hands out; the HUE address is this server, the validate URL /validateCode. */
    public synchronized void setConfig(String deviceIdUrl, String tscSDKViewUrl, String ntpHosts) throws Exception {
        config = new JSONObject().put("deviceIdUrl", deviceIdUrl).put("tscSDKViewUrl", tscSDKViewUrl)
                .put("tscSecuridRestUrl", url()).put("ntpHosts", ntpHosts).put("tscValidateNew", url() + "/validateCode");
    }

    public synchronized void setUserTokens(UserTokens userTokens) {
        this.userTokens = userTokens;
    }

    /** A bind token for the account (what the business system hands to the app or puts in a "000" QR code). */
    public synchronized String bindToken(String account) {
        return newTxn(account(account), "bind").token;
    }

    /** A token for unbinding the account (what the business system hands to userUnBindNOSetGesture). */
    public synchronized String unbindToken(String account) {
        return newTxn(account(account), "appUnbind").token;
    }

    /**
     * A "005" QR code of a pending authorisation (scenario "scanTransfer") with an "auth"
     * instruction whose next step is nextAuth ("" for none): "005", the 17-digit code /scanAuth
     * takes, and a tail (the SDK reads codes longer than 20 characters).
     */
    public synchronized String scanCode(String account, String nextAuth) throws Exception {
        Txn t = pending(account, "scanTransfer", "auth", nextAuth);
        String code = newCode(17);
        scanCodes.put(code, t);
        return "005" + code + "001";
    }

    /** A transaction token with one pending instruction (instructionsType "auth", "resetPin", ...). */
    public synchronized String authorise(String account, String instructionsType, String nextAuth) throws Exception {
        return pending(account, "bindDevice".equals(instructionsType) ? "bind" : "transfer", instructionsType, nextAuth).token;
    }

    /** A QR code for decoding/validateToken: type ("000" or "005") + code; it stands for systemNo|account|url|data. */
    public synchronized String qrCode(String type, String account, String data) {
        String code = newCode(20);
        qrCodes.put(code, Base64.getEncoder().encodeToString((systemNo + "|" + account + "|" + url() + "|" + data)
                .getBytes(Charset.forName("UTF-8"))));
        return type + code;
    }

    /** The device the account is bound to, null when none. */
    public synchronized String boundDevice(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.boundDevice;
    }

    /** Binds the account to the device, as an earlier /bind would have. */
    public synchronized void bind(String account, String deviceId) {
        account(account).boundDevice = deviceId;
    }

    /** Whether the transaction the token stands for has been carried out. */
    public synchronized boolean done(String token) {
        Txn t = tokens.get(token);
        return t != null && t.done;
    }

    private String appId() {
        return appId;
    }

    /** A /v1 query's handler, for this server's system: one sent with another systemNo is refused. */
    private Handler thisSystem(final Handler handler) {
        return new Handler() {
            public Reply handle(Map<String, String> p, Map<String, String> h) throws Exception {
                return systemNo.equals(p.get("systemNo")) ? handler.handle(p, h) : fail("1", "system unknown");
            }
        };
    }

    private String systemNo() {
        return systemNo;
    }

    private String alias(String deviceId) {
        String alias = aliases.get(deviceId);
        return alias != null ? alias : deviceNames.containsKey(deviceId) ? deviceNames.get(deviceId) : "";
    }

    private Account account(String name) {
        Account a = accounts.get(name);
        if (a == null) {
            a = new Account(name);
            accounts.put(name, a);
        }
        return a;
    }

    private Txn newTxn(Account a, String scenarioId) {
        Txn t = new Txn(newCode(17), a, scenarioId);
        tokens.put(t.token, t);
        return t;
    }

    private Txn pending(String account, String scenarioId, String type, String nextAuth) throws Exception {
        Account a = account(account);
        Txn t = newTxn(a, scenarioId);
        t.instruction = new JSONObject().put("instructionsType", type).put("nextAuth", nextAuth)
                .put("transactionId", t.token).put("systemName", systemNo).put("deviceId", a.boundDevice == null ? "" : a.boundDevice)
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("clientIp", "127.0.0.1").put("deviceName", "web").put("message", "authorise " + account)
                .put("authStatusDesc", "authorised").put("instructionsId", t.token).put("isDo", "N")
                .put("origin", "web").put("content", "").put("authStatus", "0");
        return t;
    }

    /** Keeps the gesture keys of the request when its public key is sealed by the private key. */
    private boolean setKeys(Account a, JSONObject r) {
        try {
            if (!verify(r.optString("publicKey"), Hex.decode(r.optString("publicKey")), r.optString("encPublicKey"))) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        a.publicKey = r.optString("publicKey");
        a.encPrivateKey = r.optString("encPrivateKey");
        a.salt = r.optString("salt");
        a.pinVersion++;
        return true;
    }

    private JSONObject preAuthData(Txn t) throws Exception {
        return new JSONObject().put("scenarioId", t.scenarioId).put("txnProcess", "gesture").put("channel", "sms")
                .put("algorithm", "3");
    }

    private void record(Txn t, String scenarioId, String statusDesc) {
        try {
            t.account.history.add(new JSONObject().put("scenarioId", scenarioId).put("statusDesc", statusDesc)
                    .put("systemAccount", t.account.name).put("systemNo", systemNo).put("deviceId", t.account.boundDevice)
                    .put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The code is EncryptDC's dynamic code for the bound device and its user token (algorithm
     * version: the TSC SDK's first), followed by the time it was made at.
     */
    private boolean tscValid(Account a, String code) {
        UserTokens source = userTokens;
        String userToken = source == null || a.boundDevice == null ? null : source.get(a.boundDevice, a.name);
        if (userToken == null || code == null || code.length() <= 14) {
            return false;
        }
        String time = code.substring(code.length() - 14);
        String expected = EncryptDC.generateDynamicCode(a.boundDevice, time, userToken, userToken, "000", EGISSDKSoController.SO_FIRST_VERSION) + time;
        return expected.equals(code);
    }

    private static boolean verify(String publicKey, byte[] data, String signature) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(false, new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(publicKey)), DOMAIN));
            signer.update(data, 0, data.length);
            return signer.verifySignature(Hex.decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private static JSONObject data(Map<String, String> p) throws Exception {
        return new JSONObject(p.containsKey("requestData") ? p.get("requestData") : "{}");
    }
}
