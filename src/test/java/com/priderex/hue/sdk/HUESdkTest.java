/*
 * Runs HUESdk's public calls under Robolectric against a local HueServer whose config points at
 * local DidServer, TscServer and NtpServer instances. That way the single initSDK in setUp fetches
 * the config, gets the device id and does the TSC login before any test runs. HueServer reads user
 * tokens from TscServer through the UserTokens hook, so its checks use the same token the TSC
 * login registered. Answers arrive in Result or in callbacks written inside a test, and await
 * polls them while moving the main looper. Tests check server state (bound devices, finished
 * tokens), the screens started and messages looked up in the app's string resources.
 */
package com.priderex.hue.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dorsatec.tsc.TscSdkTest;
import com.dorsatec.tsc.util.CommonUtil;
import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.callbackinterface.HUEObtainAliasCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainAuthHisCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainBindedAccountsCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainDevicesCallback;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEAuthHisModel;
import com.priderex.hue.sdk.model.HUEBindAccountModel;
import com.priderex.hue.sdk.model.HUEBindDeviceInfoModel;
import com.priderex.hue.sdk.model.HUEContext;
import com.priderex.hue.sdk.model.HUEDeviceInfoModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.log.Log;
import com.priderex.sdk.jni.EncryptDC;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.DidServer;
import standin.HueServer;
import standin.NtpServer;
import standin.SignedServer;
import standin.TscServer;

/**
 * The HUE SDK's jobs through HUESdk against the HUE stand-in, with the TSC, device-id and NTP
 * stand-ins behind initSDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HUESdkTest {
    private static final String APP_ID = "hue-app";
    private static final String APP_KEY = "hue-key";
    /**
     * The system number both the server and initSDK are given.
     */
    private static final String SYSTEM_NO = "sys-01";
    private static final String ACCOUNT = "alice";

    private Application app;
    private DidServer did;
    private TscServer tsc;
    private NtpServer ntp;
    private HueServer hue;
    private HUESdk sdk;
    /**
     * The callback of setUp's initSDK; initGetsConfigDeviceIdAndTscLogin checks what it heard.
     */
    private Result init;

    /** What a callback heard. */
    static class Result implements HUECallBack {
        final List<HUEMessage> ok = new ArrayList<HUEMessage>();
        final List<HUEMessage> failed = new ArrayList<HUEMessage>();

        @Override
        public void actionSucceed(HUEMessage message) {
            ok.add(message);
        }

        @Override
        public void actionFailed(HUEMessage message) {
            failed.add(message);
        }

        /**
         * True once either callback has fired, success or failure.
         */
        boolean heard() {
            return ok.size() + failed.size() > 0;
        }
    }

    interface Done {
        boolean done();
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 s. Unlike TscSdkTest.waitFor it never asserts, so a
     * timeout shows up later, when the test reads an empty list or a null.
     */
    private static void await(Done done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // what else the last reply set off
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    private static void await(final Result result) throws InterruptedException {
        await(new Done() {
            public boolean done() {
                return result.heard();
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Clears the TSC and device-id singletons first, so this test's initSDK builds them
        // against its own servers.
        TscSdkTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        did = new DidServer(APP_ID, APP_KEY);
        tsc = new TscServer(APP_ID, APP_KEY);
        // No time shift, so the sync only has to succeed.
        ntp = new NtpServer(0);
        hue = new HueServer(APP_ID, APP_KEY, SYSTEM_NO);
        // Hands the client the device-id and TSC URLs and a JSON list of NTP hosts holding one
        // loopback host at the NtpServer's port.
        hue.setConfig(did.url(), tsc.url(), "[{\"ip\":\"127.0.0.1\",\"port\":" + ntp.port() + "}]");
        // HueServer asks for tokens stored under externalId "otp", the same key the TSC login
        // registers with.
        hue.setUserTokens(new HueServer.UserTokens() {
            public String get(String deviceId, String account) {
                return tsc.userToken(deviceId, "otp", account);
            }
        });
        HUEContext context = new HUEContext();
        context.setAppid(APP_ID);
        context.setAppKey(APP_KEY);
        context.setUrl(hue.url());
        context.setAllowAllCer(true);
        sdk = HUESdk.getInstance(app);
        init = new Result();
        sdk.initSDK(SYSTEM_NO, ACCOUNT, context, init);
        // Every test starts after init has answered, so the device id and the TSC login are in
        // place.
        await(init);
    }

    @After
    public void tearDown() {
        sdk.destroy();
        hue.stop();
        tsc.stop();
        did.stop();
        ntp.stop();
    }

    /**
     * Looks up a string by resource name, so tests compare against the same text the SDK reports.
     */
    private String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    private String deviceId() {
        return HUEDeviceUtil.getDeviceId();
    }

    /** The host app's result screen the SDK started last, null when none. */
    private Intent callBackPage() {
        Intent intent;
        // Drains the started-activity queue, dropping every other intent, until it meets the
        // callback page. The intents it consumes are gone for later calls, and it returns null
        // once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && "com.talrenex.huecallback.HUECallBackActivity".equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private String startedScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Takes only the next started intent and consumes it, returning null when none is queued
        // or it has no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void initGetsConfigDeviceIdAndTscLogin() {
        assertEquals(1, init.ok.size());
        assertEquals(string("server_succeed"), init.ok.get(0).getMessage());
        assertTrue(sdk.isHUESdkInited());
        // init sets AppConstants.DEFAULT_URL to the HUE server's URL; checkIsBindStatusBranches
        // relies on that when it changes the static.
        assertEquals(hue.url(), AppConstants.DEFAULT_URL);
        assertNotNull(deviceId());
        assertNotNull(tsc.userToken(deviceId(), "otp", ACCOUNT));
    }

    @Test
    public void checkIsBindSeesTheBinding() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        Result result = new Result();
        sdk.checkIsBind(result);
        await(result);
        // The account bound to this very device answers 3004.
        assertEquals(3004, result.ok.get(0).getStatus());
    }

    /** handleMessage's /isBind branches: not bound, bound elsewhere, server error text, network error. */
    @Test
    public void checkIsBindStatusBranches() throws Exception {
        Result notBound = new Result();
        sdk.checkIsBind(notBound);
        await(notBound);
        // An unbound account answers 3001.
        assertEquals(3001, notBound.ok.get(0).getStatus());

        hue.bind(ACCOUNT, "another-device");
        Result elsewhere = new Result();
        sdk.checkIsBind(elsewhere);
        await(elsewhere);
        // Bound to another device, it answers 3003.
        assertEquals(3003, elsewhere.ok.get(0).getStatus());

        // The account is a static, and with it empty the server answers a text message; the
        // account is put back right after.
        HUESdkAdd.setAccount("");
        Result serverText = new Result();
        sdk.checkIsBind(serverText);
        await(serverText);
        assertEquals("account required", serverText.ok.get(0).getMessage());
        HUESdkAdd.setAccount(ACCOUNT);

        // Opens and closes a socket to get a port that nothing listens on, so the request fails
        // with a network error. That gives status -1 and the network-or-server message, delivered
        // through actionSucceed.
        ServerSocket socket = new ServerSocket(0);
        AppConstants.DEFAULT_URL = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        Result network = new Result();
        sdk.checkIsBind(network);
        await(network);
        assertEquals(-1, network.ok.get(0).getStatus());
        assertEquals(string("error_network_or_server_exception"), network.ok.get(0).getMessage());
    }

    @Test
    public void userBindNOSetGestureBindsThisDeviceAndAnswersOnce() throws Exception {
        Result result = new Result();
        sdk.userBindNOSetGesture(hue.bindToken(ACCOUNT), result);
        await(result);
        assertEquals(deviceId(), hue.boundDevice(ACCOUNT));
        // The bind answers exactly once, through success and not through failure.
        assertEquals(1, result.ok.size());
        assertEquals(0, result.failed.size());
    }

    @Test
    public void scanCode000BindsThisDevice() throws Exception {
        Result result = new Result();
        // The scan code is "000", then the bind token, then "001".
        sdk.scanBindOrTransferNOSetGesture("000" + hue.bindToken(ACCOUNT) + "001", result);
        await(result);
        assertEquals(deviceId(), hue.boundDevice(ACCOUNT));
        assertEquals(1, result.ok.size());
    }

    /** "005": /scanAuth hands over the transfer's token, /echo its instruction, which needs no step: result page. */
    @Test
    public void scanCode005AuthorisesThroughScanAuth() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        Result result = new Result();
        sdk.scanBindOrTransferNOSetGesture(hue.scanCode(ACCOUNT, ""), result);
        // A one-element array, so the anonymous Done can hand back the intent it found.
        final Intent[] page = new Intent[1];
        await(new Done() {
            public boolean done() {
                return (page[0] = callBackPage()) != null;
            }
        });
        assertNotNull(page[0]);
        // The result page carries the server's text in the "HUEMessage" extra.
        assertEquals("authorised", page[0].getStringExtra("HUEMessage"));
        assertTrue(result.failed.isEmpty());
    }

    /** With gesture: the transfer's instruction asks for the gesture, so the instruction dialog takes over. */
    @Test
    public void scanTransferWithGestureHandsOverToTheDialog() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        sdk.scanBindOrTransfer(hue.scanCode(ACCOUNT, "gesture"), new Result());
        final String[] screen = new String[1];
        await(new Done() {
            public boolean done() {
                return (screen[0] = startedScreen()) != null;
            }
        });
        // The first screen started is HUEDialogActivity.
        assertEquals(HUEDialogActivity.class.getName(), screen[0]);
    }

    /** authContext: /echo gives an instruction asking for the TSC; the server checks getTSC's code. */
    @Test
    public void authContextValidatesTheTscAndShowsTheResult() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        String token = hue.authorise(ACCOUNT, "auth", "tsc");
        sdk.authContext(app, false, token, new Result());
        final Intent[] page = new Intent[1];
        await(new Done() {
            public boolean done() {
                return (page[0] = callBackPage()) != null;
            }
        });
        // The server marks the token done once it accepts the code, and the result page carries
        // status 0 and the token.
        assertTrue(hue.done(token));
        assertEquals(0, page[0].getIntExtra("HUEStatus", -1));
        assertEquals(token, page[0].getStringExtra("HUEToken"));
    }

    @Test
    public void userUnBindUnbindsThisDevice() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        Result result = new Result();
        sdk.userUnBind(result);
        await(result);
        assertEquals(1, result.ok.size());
        // After unbinding, the server holds no device for the account.
        assertNull(hue.boundDevice(ACCOUNT));
    }

    @Test
    public void userUnBindNOSetGestureUnbindsWithTheTsc() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        Result result = new Result();
        sdk.userUnBindNOSetGesture(hue.unbindToken(ACCOUNT), result);
        await(result);
        assertEquals(1, result.ok.size());
        assertNull(hue.boundDevice(ACCOUNT));
    }

    /** decoding a "005" code: code-validate names the transfer, /v3/validateDcCode authorises it. */
    @Test
    public void decodingAuthorisesTheScannedTransfer() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        final String token = hue.authorise(ACCOUNT, "auth", "");
        sdk.decoding(hue.qrCode("005", ACCOUNT, token), SYSTEM_NO, new Result());
        await(new Done() {
            public boolean done() {
                return hue.done(token);
            }
        });
        assertTrue(hue.done(token));
        // The authorisation ends in a toast with the server's text, not in a callback.
        assertEquals("authorised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validateTokenGivesTheExternalId() throws Exception {
        String code = hue.qrCode("000", ACCOUNT, "bind-data");
        Result result = new Result();
        // The leading "000" type is cut off before the token is validated.
        sdk.validateToken("bind", code.substring(3), result);
        await(result);
        // The token string is Base64 and decodes to system number, account, server URL and the
        // data, separated by "|".
        String externalId = new String(Base64.decode(result.ok.get(0).getTokenString(), Base64.DEFAULT), "UTF-8");
        assertEquals(SYSTEM_NO + "|" + ACCOUNT + "|" + hue.url() + "|bind-data", externalId);
    }

    @Test
    public void getTscIsTheDynamicCodeOfTheTscLogin() {
        String code = sdk.getTSC();
        // getTSC appends its 14-character time, so the last 14 characters are the time the code
        // was made from.
        String time = code.substring(code.length() - 14);
        String userToken = tsc.userToken(deviceId(), "otp", ACCOUNT);
        // Recomputes the dynamic code from the device id, that time and the login's user token,
        // with "000" and "30", and appends the time.
        assertEquals(EncryptDC.generateDynamicCode(deviceId(), time, userToken, userToken, "000", "30") + time, code);
    }

    @Test
    public void getTokenComputesTheDigitalToken() throws Exception {
        Result result = new Result();
        sdk.getToken(ACCOUNT, result);
        await(result);
        String userToken = tsc.userToken(deviceId(), "otp", ACCOUNT);
        String now = CommonUtil.getCurrentTimeStr(0);
        // The token may have been made in the previous step of EncryptDC.TOKEN_STEP_SECONDS, if a
        // step boundary passed between the SDK's call and this one, so both times are accepted.
        String before = CommonUtil.getCurrentTimeStr(-EncryptDC.TOKEN_STEP_SECONDS * 1000L);
        String token = result.ok.get(0).getMessage();
        assertTrue(token.equals(EncryptDC.getToken(deviceId(), now, userToken))
                || token.equals(EncryptDC.getToken(deviceId(), before, userToken)));
    }

    @Test
    public void syncTimeAsksTheNtpServer() throws Exception {
        Result result = new Result();
        sdk.syncTime(result);
        await(result);
        // The NTP host from the config answers, so syncTime reports the success message.
        assertEquals(string("server_succeed"), result.ok.get(0).getMessage());
    }

    /** getPush polls /echo for the current transaction; an instruction needing no step ends on the result page. */
    @Test
    public void getPushHandlesTheWaitingInstruction() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        // A static global: getPush polls /echo for this transaction's token.
        HUEGlobalVariables.TOKEN = hue.authorise(ACCOUNT, "auth", "");
        sdk.getPush(SYSTEM_NO, ACCOUNT, new Result());
        final Intent[] page = new Intent[1];
        await(new Done() {
            public boolean done() {
                return (page[0] = callBackPage()) != null;
            }
        });
        assertEquals(HUEGlobalVariables.TOKEN, page[0].getStringExtra("HUEToken"));
    }

    /** The accounts getRefAccountsByDevice answers for the device, or the failure's message. */
    private List<String> accountsOf(String device) throws InterruptedException {
        final List<String> accounts = new ArrayList<String>();
        // A one-element flag the anonymous callback can set.
        final boolean[] heard = new boolean[1];
        sdk.getRefAccountsByDevice(device, new HUEObtainBindedAccountsCallback() {
            public void onObtainSucceed(List<HUEBindAccountModel> list) {
                for (HUEBindAccountModel model : list) {
                    accounts.add(model.getSystemAccount());
                }
                heard[0] = true;
            }

            public void actionFailed(HUEMessage message) {
                accounts.add("failed: " + message.getMessage());
                heard[0] = true;
            }
        });
        await(new Done() {
            public boolean done() {
                return heard[0];
            }
        });
        return accounts;
    }

    /** The alias getDeviceAlias answers for the device, or "failed: " and the message. */
    private String aliasOf(String device) throws InterruptedException {
        final String[] alias = new String[1];
        sdk.getDeviceAlias(device, ACCOUNT, new HUEObtainAliasCallback() {
            public void onObtainSucceed(HUEDeviceInfoModel model) {
                alias[0] = model.getAlias();
            }

            public void actionFailed(HUEMessage message) {
                alias[0] = "failed: " + message.getMessage();
            }
        });
        await(new Done() {
            public boolean done() {
                return alias[0] != null;
            }
        });
        return alias[0];
    }

    /** Each device query answers for the device it is asked about: this phone, and another user's pad. */
    @Test
    public void deviceQueriesAnswerFromTheServer() throws Exception {
        Result bind = new Result();
        sdk.userBindNOSetGesture(hue.bindToken(ACCOUNT), bind);
        await(bind);
        String pad = "pad-of-lukas-77";
        // A second account bound to a second device, so each query can be checked for answering
        // about the device it was asked about.
        hue.bind("lukas", pad);

        // The three queries run at the same time and answer in any order, so the checks below use
        // contains rather than positions.
        final List<Object> answers = new ArrayList<Object>();
        sdk.getRefDevicesByAccount(deviceId(), ACCOUNT, new HUEObtainDevicesCallback() {
            public void onObtainSucceed(List<HUEBindDeviceInfoModel> list) {
                answers.add(list.get(0).getDeviceId());
            }

            public void actionFailed(HUEMessage message) {
                answers.add(message);
            }
        });
        sdk.getAuthHis(deviceId(), ACCOUNT, 0, 10, new HUEObtainAuthHisCallback() {
            public void onObtainSucceed(List<HUEAuthHisModel> list) {
                answers.add(list.get(0).getoType());
            }

            public void actionFailed(HUEMessage message) {
                answers.add(message);
            }
        });
        sdk.getAuthHis(pad, ACCOUNT, 0, 10, new HUEObtainAuthHisCallback() {
            public void onObtainSucceed(List<HUEAuthHisModel> list) {
                // The size of the account's history on the second device, expected to be 0.
                answers.add(list.size());
            }

            public void actionFailed(HUEMessage message) {
                answers.add(message);
            }
        });
        await(new Done() {
            public boolean done() {
                return answers.size() == 3;
            }
        });
        // The device list for this phone holds its id, and its history starts with the "bind" done
        // above.
        assertTrue(answers.toString(), answers.contains(deviceId()));
        assertTrue(answers.toString(), answers.contains("bind"));
        // the account's history holds nothing done on the pad
        assertTrue(answers.toString(), answers.contains(0));
        // Each device is bound to exactly one account, its own.
        assertEquals(Collections.singletonList(ACCOUNT), accountsOf(deviceId()));
        assertEquals(Collections.singletonList("lukas"), accountsOf(pad));

        Result modify = new Result();
        // Each alias change is awaited before the next, and the aliases are read back per device.
        sdk.modifyDeviceAlias(deviceId(), "my phone", modify);
        await(modify);
        Result modifyPad = new Result();
        sdk.modifyDeviceAlias(pad, "Lukas pad", modifyPad);
        await(modifyPad);
        assertEquals("my phone", aliasOf(deviceId()));
        assertEquals("Lukas pad", aliasOf(pad));
    }

    /**
     * The gesture seals the SM2 private key (HUEPinUtils): set with one gesture, the server's
     * challenge signed under another fails its check, under the same one passes.
     */
    @Test
    public void gestureKeyOpensOnlyWithTheGesture() throws Exception {
        // Sets the gesture while binding; the wait ends when the server shows a bound device.
        sdk.settingGesture(SYSTEM_NO, ACCOUNT, "1235789", false, hue.bindToken(ACCOUNT), new Result());
        await(new Done() {
            public boolean done() {
                return hue.boundDevice(ACCOUNT) != null;
            }
        });
        // A transaction whose instruction asks for the gesture.
        String token = hue.authorise(ACCOUNT, "auth", "gesture");
        Result challenge = new Result();
        // The challenge code the server issued is signed under the gesture in each try below.
        sdk.getChallengeCode("transfer", token, APP_ID, ACCOUNT, challenge);
        await(challenge);
        String challengeCode = challenge.ok.get(0).getChallengeCode();

        Result wrong = new Result();
        // A gesture with two digits swapped gives confirm status 30005, and the transaction stays
        // open.
        sdk.validateGesture(token, SYSTEM_NO, ACCOUNT, challengeCode, "1235798", wrong);
        await(wrong);
        assertEquals(30005, wrong.ok.get(0).getConfirmStatus());
        assertTrue(!hue.done(token));

        Result right = new Result();
        sdk.validateGesture(token, SYSTEM_NO, ACCOUNT, challengeCode, "1235789", right);
        await(right);
        // The gesture that was set gives 0, and the server marks the transaction done.
        assertEquals(0, right.ok.get(0).getConfirmStatus());
        assertTrue(hue.done(token));
    }

    /** The other instructions /echo can give: resetPin opens the PIN screen, bindDevice binds, none is reported. */
    @Test
    public void authContextFollowsEachInstruction() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        sdk.authContext(app, false, hue.authorise(ACCOUNT, "resetPin", ""), new Result());
        final String[] screen = new String[1];
        await(new Done() {
            public boolean done() {
                return (screen[0] = startedScreen()) != null;
            }
        });
        assertEquals(HUEPinActivity.class.getName(), screen[0]);

        // Binding null clears the account's device, so the bindDevice instruction has something to
        // do.
        hue.bind(ACCOUNT, null);
        sdk.authContext(app, false, hue.authorise(ACCOUNT, "bindDevice", ""), new Result());
        await(new Done() {
            public boolean done() {
                return hue.boundDevice(ACCOUNT) != null;
            }
        });
        assertEquals(deviceId(), hue.boundDevice(ACCOUNT));

        String token = hue.authorise(ACCOUNT, "auth", "tsc");
        Result first = new Result();
        // The TSC transaction completes first, so the same token asked again has nothing left to
        // authorise.
        sdk.authContext(app, false, token, first);
        await(new Done() {
            public boolean done() {
                return hue.done(token);
            }
        });
        Result again = new Result();
        sdk.authContext(app, false, token, again);
        await(again);
        assertEquals(string("info_nothing_auth"), again.ok.get(0).getMessage());
    }

    /** A second init from a fresh start (no config kept from the first). */
    private Result initAgain() throws InterruptedException {
        // Clears the SDK's stored preferences, so the second init keeps no config from the first.
        app.getSharedPreferences("hue_sharedpreferences", 0).edit().clear().commit();
        HUEContext context = new HUEContext();
        context.setAppid(APP_ID);
        context.setAppKey(APP_KEY);
        context.setUrl(hue.url());
        context.setAllowAllCer(true);
        Result again = new Result();
        sdk.initSDK(SYSTEM_NO, ACCOUNT, context, again);
        await(again);
        return again;
    }

    /** A config without NTP hosts fails init, and init stops there: no success follows. */
    @Test
    public void initWithoutNtpHostsFailsOnce() throws Exception {
        hue.setConfig(did.url(), tsc.url(), "");
        final Result again = initAgain();
        // Waits the whole await period for a success that never comes, so it costs about 10 s and
        // shows that none follows the failure.
        await(new Done() {
            public boolean done() {
                return !again.ok.isEmpty();
            }
        });
        // The missing NTP hosts end in the server-data message, with no success.
        assertEquals(string("error_server_data_exception"), again.failed.get(0).getMessage());
        assertEquals(0, again.ok.size());
    }

    /** A config refused with a status that is no number reaches init as a failure. */
    @Test
    public void initConfigRefusedWithATextStatusFails() throws Exception {
        // The config request fails with the text status "E01", and its message reaches init's
        // failure.
        hue.route("/config/android", (p, h) -> SignedServer.fail("E01", "app not known"));
        Result again = initAgain();
        assertEquals("app not known", again.failed.get(0).getMessage());
    }

    /** /setGesture answering success without data: the key is kept and the bind goes on. */
    @Test
    public void gestureSetWithoutDataStillBinds() throws Exception {
        // The server answers "0" with no data; the wait below ends only if the bind still happens.
        hue.route("/setGesture", (p, h) -> new SignedServer.Reply("0", "gesture set", null));
        sdk.settingGesture(SYSTEM_NO, ACCOUNT, "1235789", false, hue.bindToken(ACCOUNT), new Result());
        await(new Done() {
            public boolean done() {
                return hue.boundDevice(ACCOUNT) != null;
            }
        });
        assertEquals(deviceId(), hue.boundDevice(ACCOUNT));
    }

    /** A gesture check answered without a message fails the caller. */
    @Test
    public void gestureCheckReplyWithoutMessageFailsTheCaller() throws Exception {
        // Status "0" with no message and no data.
        hue.route("/validateGesture", (p, h) -> new SignedServer.Reply("0", null, null));
        Result result = new Result();
        sdk.validateGesture(hue.authorise(ACCOUNT, "auth", "gesture"), SYSTEM_NO, ACCOUNT, "challenge", "1235789", result);
        await(result);
        // The caller gets the network-or-server message through failure.
        assertEquals(string("error_network_or_server_exception"), result.failed.get(0).getMessage());
    }

    /** The TSC login before a flow fails: reset gesture, a "005" and a "001" scan tell their caller. */
    @Test
    public void loginFailureReachesTheCaller() throws Exception {
        hue.bind(ACCOUNT, deviceId());
        // The scan code is made while TscServer still runs; stopping it next makes every later TSC
        // login fail.
        String scan = hue.scanCode(ACCOUNT, "gesture");
        tsc.stop();
        Result reset = new Result();
        sdk.resetGesture(hue.authorise(ACCOUNT, "resetGesture", ""), reset);
        await(reset);
        // Each flow that needs a login fails with the TSC-generate message.
        assertEquals(string("error_tsc_generate_faild"), reset.failed.get(0).getMessage());

        Result transfer = new Result();
        sdk.scanBindOrTransfer(scan, transfer);
        await(transfer);
        assertEquals(string("error_tsc_generate_faild"), transfer.failed.get(0).getMessage());

        // Unbinding first, so the "001" scan takes the path that sets a gesture.
        hue.bind(ACCOUNT, null);
        Result setGesture = new Result();
        sdk.scanBindOrTransfer("001" + hue.bindToken(ACCOUNT) + "001", setGesture);
        await(setGesture);
        assertEquals(string("error_tsc_generate_faild"), setGesture.failed.get(0).getMessage());
    }

    @Test
    public void dismissProgressWithoutADialogDoesNothing() {
        // Passes if no exception is thrown.
        new HUESdkAdd().dismissProgress();
    }

    @Test
    public void logErrorBeforeAnyLogFileStillLogs() {
        // Log.LOG is a static switch; finally turns it off again even if logging throws.
        Log.LOG = true;
        try {
            Log.e("huesdk", "no file yet");
        } finally {
            Log.LOG = false;
        }
    }

    /** An account with a field the JSON lacked differs from one that has it, in both model copies. */
    @Test
    public void compareTellsAMissingFieldApart() throws Exception {
        // All seven fields present; the copy with no logo must compare as different.
        JSONObject full = new JSONObject("{\"systemLogoUrl\":\"l\",\"systemAccount\":\"a\",\"systemName\":\"n\","
                + "\"systemNo\":\"s\",\"systemUrl\":\"u\",\"businessType\":\"t\",\"enterpriseName\":\"e\"}");
        JSONObject noLogo = new JSONObject(full.toString());
        noLogo.remove("systemLogoUrl");
        assertFalse(HUEBindAccountModel.compare(HUEBindAccountModel.JSONTObject(noLogo), HUEBindAccountModel.JSONTObject(full)));
        // The same check on the model copy in the demo package.
        assertFalse(com.priderex.hue.sdk.demo.HUEBindAccountModel.compare(
                com.priderex.hue.sdk.demo.HUEBindAccountModel.JSONTObject(noLogo),
                com.priderex.hue.sdk.demo.HUEBindAccountModel.JSONTObject(full)));
    }
}
