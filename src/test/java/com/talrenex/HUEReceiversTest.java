/*
 * Drives MainActivity's local-broadcast handlers end to end. Each test sends page-style broadcasts
 * such as HUEInit, HUENative, HUEUnband, invokeScan and invokeBind, then waits through Host.until
 * for server state, toasts, dialogs or started activities. setUp clears the singleton state,
 * starts local device-id, TSC, NTP and HUE servers, and points the HUE server's config and user
 * tokens at the others. It also sets the HUE address and credentials as system properties before
 * starting MainActivity, and tearDown undoes this in reverse. Six of the eight tests call init
 * first, since HUENative before HUEInit is expected to do nothing.
 */
package com.talrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.dorsatec.tsc.TscSdkTest;
import com.priderex.hue.sdk.HUEValidateFailedDialogActivity;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.talrenex.huecallback.HUECallBackActivity;
import com.talrenex.huefunction.HUEHandler;
import com.talrenex.jsbroadcastreceiver.HUEUnbindBroadcastReceiver;
import com.talrenex.tongfudun.MyScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DidServer;
import standin.HueServer;
import standin.NtpServer;
import standin.TscServer;

/** The page's HUE requests to a running MainActivity, against the HUE stand-in (and the TSC, device-id and NTP ones). */
@RunWith(RobolectricTestRunner.class)
public class HUEReceiversTest {
    private static final String APP_ID = "talrenex-hue";
    private static final String APP_KEY = "talrenex-key";
    private static final String ACCOUNT = "alice";

    private Application app;
    private DidServer did;
    private TscServer tsc;
    private NtpServer ntp;
    private HueServer hue;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // the TSC and device-id SDKs are process-wide singletons; each test starts from none
        TscSdkTest.resetSingletons();
        // Cleared so that sdk and isInitHUE reflect only what the current test triggers.
        ApplicationHelper.sdk = null;
        ApplicationHelper.isInitHUE = false;

        app = RuntimeEnvironment.getApplication();
        did = new DidServer(APP_ID, APP_KEY);
        tsc = new TscServer(APP_ID, APP_KEY);
        ntp = new NtpServer(0);
        hue = new HueServer(APP_ID, APP_KEY, "talrenex");
        hue.setConfig(did.url(), tsc.url(), "[{\"ip\":\"127.0.0.1\",\"port\":" + ntp.port() + "}]");
        // By default every token check is answered by the TSC server for the given device and
        // account. One test replaces this to inject refusals and failures.
        hue.setUserTokens((deviceId, account) -> tsc.userToken(deviceId, "otp", account));
        // These properties are set before Host.startMain below.
        System.setProperty("talrenex.hue.url", hue.url());
        System.setProperty("talrenex.hue.appid", APP_ID);
        System.setProperty("talrenex.hue.appkey", APP_KEY);
        System.setProperty("talrenex.hue.systemno", "talrenex");
        main = Host.startMain(app);
    }

    @After
    public void tearDown() {
        // The activity is torn down before the SDK and servers, so it stops using them first.
        main.pause().stop().destroy();
        // sdk stays null in tests that never send HUEInit.
        if (ApplicationHelper.sdk != null) {
            ApplicationHelper.sdk.destroy();
        }
        hue.stop();
        tsc.stop();
        did.stop();
        ntp.stop();
    }


    /** The page's broadcast: action, userdata. */
    private void page(String action, String userdata) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("userdata", userdata));
    }

    private void init() throws Exception {
        page("HUEInit", "{\"uId\":\"" + ACCOUNT + "\"}");
        // The supplier yields null while isInitHUE is false, so the wait runs until it becomes
        // true or 10 s pass.
        assertNotNull("HUE not initialised", Host.until(10000, () -> ApplicationHelper.isInitHUE ? true : null));
    }

    private String toast(long millis) throws Exception {
        // Returns the latest toast text, waiting up to millis for one to appear.
        return Host.until(millis, ShadowToast::getTextOfLatestToast);
    }

    /** Whether HUEHandler's wait dialog is showing. */
    private static boolean waiting() {
        // Counts only a showing ProgressDialog with this exact message, so other dialogs don't
        // make it true.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                && "请稍候...".contentEquals(shadowOf((ProgressDialog) d).getMessage()));
    }

    @Test
    public void hueInitStartsTheSdkForTheAccount() throws Exception {
        init();

        assertTrue(ApplicationHelper.sdk.isHUESdkInited());
        assertEquals(ACCOUNT, ApplicationHelper.account);
    }

    @Test
    public void hueNativeBeforeHueInitDoesNothing() throws Exception {
        page("HUENative", "{\"flag\":0,\"uId\":\"" + ACCOUNT + "\",\"routerBack\":5}");
        // A supplier that never yields a value makes this a fixed 500 ms pause, giving the
        // receiver time to act.
        Host.until(500, () -> null);

        assertNull(ApplicationHelper.sdk);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void hueNativeAuthorisesThenSendsThePasswordToThePage() throws Exception {
        init();
        // Binding the account to this device's id on the server lets the authorisation go through.
        hue.bind(ACCOUNT, HUEDeviceUtil.getDeviceId());
        List<String> sent = new ArrayList<>();
        // Records every page-bound broadcast with this action, so the assertion sees exactly what
        // was sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("userdata"));
            }
        }, new IntentFilter("purchase_ewallet_online"));

        page("HUENative", "{\"flag\":0,\"uId\":\"" + ACCOUNT + "\",\"routerBack\":5}");
        // The intent that would start HUECallBackActivity is then used to build that activity
        // directly. The activity is expected to finish itself in onCreate.
        Intent result = Host.started(app, 10000, HUECallBackActivity.class);
        assertNotNull("no authorisation result", result);
        Activity callBack = Robolectric.buildActivity(HUECallBackActivity.class, result).create().get();
        assertTrue(callBack.isFinishing());
        AlertDialog dialog = (AlertDialog) Host.until(2000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("请输入密码", shadowOf(dialog).getTitle());
        ((EditText) shadowOf(dialog).getView()).setText(" 123456 ");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.until(100, () -> null);

        // The list's string form proves that exactly one broadcast was sent, with this payload
        // format.
        assertEquals("[{ password:'123456' }]", sent.toString());
        assertFalse(waiting());
    }

    @Test
    public void hueNativeRefusedOrFailedLeavesNoWaitDialog() throws Exception {
        init();
        hue.bind(ACCOUNT, HUEDeviceUtil.getDeviceId());
        // each authorisation checks its TSC code at /dcCodeAuth, then at /v3/validateTSC: the
        // first one's last check is refused ("dynamic code wrong"), the second one's fails (HTTP 500)
        int[] checks = {0};
        // The counter numbers token checks across both authorisations. Check 1 (/dcCodeAuth)
        // passes and check 2 (/v3/validateTSC) returns null, which is the refusal. Check 3 passes
        // and check 4 throws, which the server turns into HTTP 500. Any later check passes.
        hue.setUserTokens((deviceId, account) -> {
            switch (++checks[0]) {
                case 2: return null;
                case 4: throw new IllegalStateException("down");
                default: return tsc.userToken(deviceId, "otp", account);
            }
        });

        page("HUENative", "{\"flag\":0,\"uId\":\"" + ACCOUNT + "\",\"routerBack\":5}");
        assertNotNull(Host.until(10000, () -> "dynamic code wrong".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        assertFalse(waiting());

        // the second comes while another HUENative (an account not bound, refused a token) waits
        page("HUENative", "{\"flag\":0,\"uId\":\"bob\",\"routerBack\":5}");
        page("HUENative", "{\"flag\":0,\"uId\":\"" + ACCOUNT + "\",\"routerBack\":5}");
        // A failed validation is expected to start this activity, with the wait dialog already
        // gone.
        assertNotNull(Host.started(app, 10000, HUEValidateFailedDialogActivity.class));
        assertFalse(waiting());
    }

    @Test
    public void hueUnbandUnbindsTheBoundDevice() throws Exception {
        init();
        hue.bind(ACCOUNT, HUEDeviceUtil.getDeviceId());

        page("HUEUnband", "{\"uId\":\"" + ACCOUNT + "\"}");

        // Polls until the server reports no device bound to the account.
        assertNotNull(Host.until(10000, () -> hue.boundDevice(ACCOUNT) == null ? true : null));
        assertEquals("unbound", toast(2000));
    }

    @Test
    public void unbindCodesShowTheirMessage() throws Exception {
        // The receiver is created and called directly, bypassing the broadcast path.
        HUEUnbindBroadcastReceiver receiver = new HUEUnbindBroadcastReceiver();
        // The two arrays are parallel: codes[i] maps to texts[i], and 3001 and 3003 share one
        // message.
        int[] codes = {3001, 3003, 4001, 10009, 10022};
        int[] texts = {R.string.hue_not_bind, R.string.hue_not_bind, R.string.hue_failed, R.string.hue_decryptfaied, R.string.hue_not_setgesture};
        for (int i = 0; i < codes.length; i++) {
            // Each round posts message 0 to HUEHandler before checkResult, then expects the latest
            // dialog to be closed.
            HUEHandler.getInstance().sendEmptyMessage(0);
            receiver.checkResult(codes[i]);
            // A 50 ms pause lets the toast and dialog work posted by checkResult run.
            Host.until(50, () -> null);
            assertEquals(app.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void invokeScanBindsWithTheScannedCode() throws Exception {
        init();

        page("invokeScan", "{}");
        Host.until(200, () -> null);
        ShadowActivity.IntentForResult scan = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(MyScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is expected to be started for a result with request code 200.
        assertEquals(200, scan.requestCode);
        // The bind token is wrapped between "000" and "001". The binding succeeding below shows
        // the scanned text is accepted with those surrounding characters.
        shadowOf(main.get()).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "000" + hue.bindToken(ACCOUNT) + "001"));

        assertNotNull(Host.until(10000, () -> hue.boundDevice(ACCOUNT)));
        assertEquals(HUEDeviceUtil.getDeviceId(), hue.boundDevice(ACCOUNT));
        assertEquals(app.getString(R.string.hue_binded_success), toast(2000));
    }

    @Test
    public void invokeBindBindsThisDevice() throws Exception {
        init();

        page("invokeBind", "{\"uId\":\"" + ACCOUNT + "\"}");

        // Unlike invokeScan, no token is supplied, yet the account must end up bound to this
        // device's id. Only the presence of a toast is checked, not its text.
        assertNotNull(Host.until(10000, () -> hue.boundDevice(ACCOUNT)));
        assertEquals(HUEDeviceUtil.getDeviceId(), hue.boundDevice(ACCOUNT));
        assertNotNull(toast(2000));
    }
}
