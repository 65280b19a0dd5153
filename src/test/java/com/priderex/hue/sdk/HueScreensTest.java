/*
 * Drives the SDK's screens end to end under Robolectric: before each test a fresh HUESdk is
 * initialised against local HUE, TSC, device-id and NTP servers, then a test calls an SDK entry
 * point and follows each activity the SDK starts by taking its intent from the shadow application
 * and building it with next. Input goes through real views: touches on the dot view for gestures,
 * and setText or number-pad clicks for PINs and codes. Work on the SDK's background threads is
 * observed by polling with waitFor, which also advances the main looper's fake clock. Results are
 * read from the intent sent to the host's callback screen and from the HUE server's state. Helper
 * flows such as setGestureByScan and setPin leave a kept private key or a bound device that later
 * steps rely on, so their order inside a test matters.
 */
package com.priderex.hue.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.StringRequest;
import com.dorsatec.tsc.TscSdkTest;
import com.priderex.hue.sdk.base.BaseActivity;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEContext;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.HUEClickedUtil;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.ui.CustomPasswordTransformationMethod;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureView;
import com.priderex.pgsandroidgestureviewsdk.PGSLocusPassWordView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DidServer;
import standin.HueServer;
import standin.NtpServer;
import standin.SignedServer;
import standin.TscServer;

/**
 * The HUE SDK's screens, started the way HUESdk starts them, against the HUE, TSC, device-id and
 * NTP stand-ins; gestures are drawn on the dot view and PINs and codes typed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings("unchecked")
public class HueScreensTest {
    /**
     * Identity shared by the SDK context and the servers: the HUE, TSC and device-id servers are
     * all built with this app id and key, and SYSTEM with ACCOUNT name the key slot that
     * HUEPinUtils checks and deletes.
     */
    static final String APP_ID = "hue-app";
    static final String APP_KEY = "hue-key";
    static final String SYSTEM = "sys01";
    static final String ACCOUNT = "alice";

    /**
     * Robolectric's application: the SDK is created with it, and its shadow records the activities
     * the SDK starts, which nextStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HueServer hue;
    private TscServer tsc;
    private DidServer did;
    private NtpServer ntp;
    private HUESdk sdk;
    /**
     * The controller of the screen last opened by next, so the previous screen can be torn down
     * before the next is built and tearDown can close the last one.
     */
    private ActivityController<?> open;

    @Before
    public void setUp() throws Exception {
        // Static state from an earlier test is cleared: the TSC singletons are reset, and HUESdk's
        // instance field is nulled by reflection so that getInstance below builds a new SDK for
        // this test's servers.
        TscSdkTest.resetSingletons();
        Field instance = HUESdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the SDK ignores a tap within a second of the last, and each test's clock starts alike
        Field lastClick = HUEClickedUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // keys are kept for the life of the process
        HUEPinUtils.deletePrivateKey(SYSTEM, ACCOUNT);
        // The other servers are made first because the HUE server's config below points at their
        // URLs and at the NTP port.
        tsc = new TscServer(APP_ID, APP_KEY);
        did = new DidServer(APP_ID, APP_KEY);
        // Its actual port is read back with port() when the HUE config is written.
        ntp = new NtpServer(0);
        hue = new HueServer(APP_ID, APP_KEY, SYSTEM);
        hue.setConfig(did.url(), tsc.url(), "[{\"ip\":\"127.0.0.1\",\"port\":" + ntp.port() + "}]");
        // The HUE server asks this for the code it expects from a device and account. Answering
        // with the TSC server's user token ties HUE's checks to TSC's state; one test later swaps
        // in a version that returns null.
        hue.setUserTokens(new HueServer.UserTokens() {
            @Override
            public String get(String deviceId, String account) {
                return tsc.userToken(deviceId, "otp", account);
            }
        });
        HUEContext context = new HUEContext();
        context.setAppid(APP_ID);
        context.setAppKey(APP_KEY);
        context.setUrl(hue.url());
        context.setAllowAllCer(true);
        context.setAppPkName(app.getPackageName());
        sdk = HUESdk.getInstance(app);
        Outcome init = new Outcome();
        // initSDK answers on its callback; await polls until it fires, and 0 means success, so a
        // failed or silent init fails every test before it starts.
        sdk.initSDK(SYSTEM, ACCOUNT, context, init);
        assertEquals(0, init.await());
    }

    @After
    public void tearDown() {
        if (open != null) {
            open.pause().stop().destroy();
        }
        sdk.destroy();
        hue.stop();
        tsc.stop();
        did.stop();
        ntp.stop();
    }

    /**
     * Polls up to 600 times with 20 ms steps, about 12 seconds of real time. Sleeping lets the
     * SDK's background threads run, and idling the main looper delivers what they posted to it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // the fake clock keeps pace, so messages the SDK posts with a delay come due too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop because the last sleep and idle may have made it true;
        // a timeout fails the test instead of returning.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A callback's outcome: the status, negated on actionFailed. */
    static final class Outcome implements HUECallBack {
        /**
         * Non-null marks the callback as having fired, whichever method was called; await waits on
         * this field alone.
         */
        HUEMessage message;
        boolean failed;

        @Override
        public void actionSucceed(HUEMessage message) {
            this.message = message;
        }

        @Override
        public void actionFailed(HUEMessage message) {
            this.message = message;
            failed = true;
        }

        int await() throws InterruptedException {
            waitFor(() -> message != null);
            // A failure with status 3 gives -3, and a success with status 0 gives 0, the value the
            // tests compare against.
            return failed ? -message.getStatus() : message.getStatus();
        }
    }

    /** Waits for the next screen started (finishing the one shown) and opens it if it is of that class. */
    <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // Intents are consumed in the order the SDK started them; one for another class fails the
        // assertion rather than being skipped.
        Intent started = nextStarted();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Only one screen is kept live at a time.
        if (open != null) {
            open.pause().stop().destroy();
        }
        // Built from the SDK's own intent so its extras reach the screen; setup runs create
        // through resume, and idling then runs what the screen posted to the main looper.
        open = Robolectric.buildActivity(type, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) open.get();
    }

    /** The gesture check screen, once its challenge code has come: a user draws on it after that. */
    SIDGestureConfirmPasswordActivity gestureCheck() throws InterruptedException {
        SIDGestureConfirmPasswordActivity check = next(SIDGestureConfirmPasswordActivity.class);
        // challengeCode must be non-null from the start, or isEmpty throws; it becomes non-empty
        // once the server's challenge is in, and gestures are drawn only after that.
        waitFor(() -> !check.challengeCode.isEmpty());
        return check;
    }

    /** What reached the host app's result screen (HUECallBackActivity). */
    Intent result() throws InterruptedException {
        Intent started = nextStarted();
        // Only the end of the class name is checked, so a callback screen in any package ending in
        // .huecallback matches.
        assertTrue(started.getComponent().getClassName().endsWith(".huecallback.HUECallBackActivity"));
        return started;
    }

    Intent nextStarted() throws InterruptedException {
        // peek leaves the intent queued while waiting; the get afterwards removes exactly the
        // intent that was seen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth first, root before children, children in index order; returns the first match or null.
     * isInstance also matches subclasses of type.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View view(Activity activity, String id) {
        // Ids are resolved by name at run time in the activity's package; an unknown name makes
        // getIdentifier return 0.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Draws a gesture through the dots numbered 0-8 row by row, as a finger would. */
    static void draw(Activity activity, int... dots) {
        // Takes the first dot view in the window and touches the centres of a 3 by 3 grid laid
        // over the largest square centred in it, each cell a third of the side.
        PGSLocusPassWordView dotView = find(activity.getWindow().getDecorView(), PGSLocusPassWordView.class);
        float side = Math.min(dotView.getWidth(), dotView.getHeight());
        assertTrue(side > 0);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // For a 600 by 900 view, side is 600 and the square starts 150 down; dot 5 (column 2,
            // row 1) is touched at x = 0 + 600 * 5 / 6 = 500 and y = 150 + 600 * 3 / 6 = 450.
            float x = (dotView.getWidth() - side) / 2 + side * (2 * (dots[i] % 3) + 1) / 6;
            float y = (dotView.getHeight() - side) / 2 + side * (2 * (dots[i] / 3) + 1) / 6;
            // The first dot starts the touch and the rest are moves; all events carry the same
            // time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            dotView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // UP is sent at the last dot's position, so a single dot gives DOWN then UP, and an
            // empty array sends nothing.
            if (i == dots.length - 1) {
                dotView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs what the view posted in answer to the drawing before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Five dots along the top row and down the right column; OTHER_GESTURE also has five dots but
     * runs up the left column and along the top, so the two never match.
     */
    static final int[] GESTURE = { 0, 1, 2, 5, 8 };
    static final int[] OTHER_GESTURE = { 6, 3, 0, 1, 2 };

    /**
     * Flow 1: a "001" QR code opens the gesture set screen; drawn twice, the gesture is set on the
     * server and its sealed private key kept.
     */
    void setGestureByScan(int[] gesture) throws Exception {
        // The bind token wrapped in "001" on both sides forms the scanned text.
        sdk.scanBindOrTransfer("001" + hue.bindToken(ACCOUNT) + "001", new Outcome());
        SIDGestureSetPasswordActivity screen = next(SIDGestureSetPasswordActivity.class);
        draw(screen, gesture);
        // After the first drawing the prompt asks for the gesture again; trim drops whitespace
        // around the shown text.
        assertEquals(str(screen, "pgs_hue_gesture_set_prompt_again"), text(screen, "pgs_hue_gesture3_txt_gesture_error_prompt").trim());
        draw(screen, gesture);
        // The screen finishing and the key being kept are separate events, so each is waited for.
        waitFor(screen::isFinishing);
        waitFor(() -> HUEPinUtils.hasThisPrivateKey(SYSTEM, ACCOUNT));
    }

    static String str(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    @Test
    public void scanningASetGestureCodeSetsTheDrawnGesture() throws Exception {
        setGestureByScan(GESTURE);
    }

    @Test
    public void aGestureOfFewerThanFourDotsIsNotKept() throws Exception {
        // A three-dot drawing is refused with the too-short hint and does not count as the first
        // drawing, so the next drawing is taken as the first.
        sdk.userBindForSetGesture(hue.bindToken(ACCOUNT), new Outcome());
        SIDGestureSetPasswordActivity screen = next(SIDGestureSetPasswordActivity.class);
        draw(screen, 0, 1, 2);
        assertEquals(str(screen, "pgs_hue_gesture_password_password_error_hint_null"),
                text(screen, "pgs_hue_gesture3_txt_gesture_error_prompt").trim());
        // a second, different gesture is still a first drawing
        draw(screen, OTHER_GESTURE);
        assertEquals(str(screen, "pgs_hue_gesture_set_prompt_again"), text(screen, "pgs_hue_gesture3_txt_gesture_error_prompt").trim());
        // GESTURE differs from the first drawing, so the prompt turns to the reset message and the
        // screen stays open.
        draw(screen, GESTURE);
        assertEquals(str(screen, "pgs_hue_second_setpassword_reset"), text(screen, "pgs_hue_gesture3_txt_gesture_error_prompt").trim());
        assertTrue(!screen.isFinishing());
        // Nothing reached the server, so the account has no bound device.
        assertNull(hue.boundDevice(ACCOUNT));
    }

    /** Binds the account to this device on the server, as an earlier bind would have. */
    void bound() {
        // Uses the same device id the SDK reports, so the server sees the SDK's device as the
        // bound one.
        hue.bind(ACCOUNT, HUEDeviceUtil.getDeviceId());
    }

    @Test
    public void resetGestureSetsTheGestureDrawnTwice() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        Outcome outcome = new Outcome();
        // The token authorises the resetGesture action with an empty follow-up. The old key is
        // already gone when the set screen opens, and a new one is kept only after the new gesture
        // is sent.
        sdk.resetGesture(hue.authorise(ACCOUNT, "resetGesture", ""), outcome);
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        assertTrue(!HUEPinUtils.hasThisPrivateKey(SYSTEM, ACCOUNT));
        draw(set, OTHER_GESTURE);
        draw(set, OTHER_GESTURE);
        waitFor(set::isFinishing);
        assertEquals(0, outcome.await());
        assertTrue(HUEPinUtils.hasThisPrivateKey(SYSTEM, ACCOUNT));
    }

    @Test
    public void changeGestureChecksTheOldGestureThenSetsTheNewOne() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        Outcome outcome = new Outcome();
        sdk.changeGesture(outcome);
        // The old gesture is drawn on the check screen first; only when it matches does the set
        // screen follow.
        draw(gestureCheck(), GESTURE);
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        // its gesture view is made with this screen, not with the first screen that asked for one
        assertSame(set, find(set.getWindow().getDecorView(), PGSGestureView.class).getContext());
        draw(set, OTHER_GESTURE);
        draw(set, OTHER_GESTURE);
        assertEquals(0, outcome.await());
    }

    @Test
    public void aWrongOldGestureOffersToRebindForAForgottenGesture() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        sdk.changeGesture(new Outcome());
        SIDGestureConfirmPasswordActivity check = gestureCheck();
        draw(check, OTHER_GESTURE);
        View forgot = view(check, "pgs_hue_gesture2_forget_password");
        // The forgot link shows only after a wrong drawing, and the check screen stays open for
        // another try.
        waitFor(() -> forgot.getVisibility() == View.VISIBLE);
        assertTrue(!check.isFinishing());
        forgot.performClick();
        view(next(HUEForgetGestureActivity.class), "hue_forget_gesture_confirm").performClick();
        // The host learns of the forgotten gesture through its callback screen, with the scenario
        // id rebind.
        assertEquals("rebind", result().getStringExtra("HUEScenarioId"));
    }

    /** authContext with a pending "auth" instruction opens the instruction dialog. */
    HUEDialogActivity instructionDialog(String nextAuth, String[] token) throws Exception {
        // token is an out parameter: the caller keeps the issued token to ask the server later
        // whether the instruction was done. nextAuth picks the follow-up the dialog asks for, such
        // as the echo, gesture and pin passed by the tests.
        token[0] = hue.authorise(ACCOUNT, "auth", nextAuth);
        sdk.authContext(app, false, token[0], new Outcome());
        return next(HUEDialogActivity.class);
    }

    @Test
    public void aPushInstructionIsConfirmedOnTheDialog() throws Exception {
        bound();
        String[] token = new String[1];
        HUEDialogActivity dialog = instructionDialog("echo", token);
        assertEquals(ACCOUNT, text(dialog, "pgs_hue_systemaccount"));
        view(dialog, "pgs_hue_dialog_commit").performClick();
        // Status 0 reaches the host, and the server holds the token as done only after the
        // confirm.
        assertEquals(0, result().getIntExtra("HUEStatus", -1));
        assertTrue(hue.done(token[0]));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aRefusedPushIsReportedAsRefused() throws Exception {
        bound();
        view(instructionDialog("echo", new String[1]), "pgs_hue_dialog_cancel").performClick();
        assertEquals(HUEConfirmBroadcastModel.AUTH_PUSH_REFUSED, result().getIntExtra("HUEStatus", 0));
    }

    @Test
    public void aPushTheServerRefusesIsNotReportedAsConfirmed() throws Exception {
        bound();
        String[] token = new String[1];
        HUEDialogActivity dialog = instructionDialog("echo", token);
        // the server no longer takes this device's TSC codes
        hue.setUserTokens((deviceId, account) -> null);
        view(dialog, "pgs_hue_dialog_commit").performClick();
        // The dialog reports the wrong code by toast; no callback screen is started, the dialog
        // stays, and the token stays open.
        waitFor(() -> "dynamic code wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(!dialog.isFinishing());
        assertTrue(!hue.done(token[0]));
    }

    @Test
    public void onARootedDeviceTheWarningMustBeAcceptedFirst() throws Exception {
        bound();
        // Build tags of test-keys are what make this device count as rooted here.
        ShadowBuild.setTags("test-keys");
        // A started activity, not the application, is given to authContext as the host for the
        // warning dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.authContext(host, true, hue.authorise(ACCOUNT, "auth", "echo"), new Outcome());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Only continuing on the warning lets the SDK start the instruction dialog, which next
        // then expects.
        warning.findViewById(app.getResources().getIdentifier("pgs_hue_root_continue_text", "id", app.getPackageName())).performClick();
        assertTrue(!warning.isShowing());
        next(HUEDialogActivity.class);
    }

    @Test
    public void aGestureInstructionIsAuthorisedByDrawingTheGesture() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        String[] token = new String[1];
        HUEDialogActivity dialog = instructionDialog("gesture", token);
        // Choosing the gesture opens the check screen; drawing the kept gesture completes the
        // instruction, reported with scenario transfer.
        view(dialog, "hue_gesture_set_now_lly").performClick();
        SIDGestureConfirmPasswordActivity check = gestureCheck();
        draw(check, GESTURE);
        Intent result = result();
        assertEquals(0, result.getIntExtra("HUEStatus", -1));
        assertEquals("transfer", result.getStringExtra("HUEScenarioId"));
        assertTrue(hue.done(token[0]));
    }

    /** The next request to path gets no answer the SDK can read; those after it are answered. */
    void failOnce(String path) throws Exception {
        // The handler already registered for path is read from SignedServer's private signed map
        // by reflection before route replaces it, so the wrapper can pass later calls on to the
        // original.
        Field routes = SignedServer.class.getDeclaredField("signed");
        routes.setAccessible(true);
        SignedServer.Handler handler = ((Map<String, SignedServer.Handler>) routes.get(hue)).get(path);
        // A one-element array because the lambda may capture only effectively final locals yet
        // must flip the flag.
        boolean[] failed = new boolean[1];
        hue.route(path, (params, headers) -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("down");
            }
            return handler.handle(params, headers);
        });
    }

    @Test
    public void aTscCheckThatFailsToGetThroughOffersARetryThatAuthorises() throws Exception {
        bound();
        // Breaks only the first TSC check, so the SDK shows its retry screen; the retry's request
        // then reaches the original handler.
        failOnce("/v3/validateTSC");
        String token = hue.authorise(ACCOUNT, "auth", "tsc");
        sdk.authContext(app, false, token, new Outcome());
        HUEValidateFailedDialogActivity retry = next(HUEValidateFailedDialogActivity.class);
        assertTrue(!hue.done(token));
        view(retry, "pgs_hue_try_again_text_ly").performClick();
        assertEquals(0, result().getIntExtra("HUEStatus", -1));
        assertTrue(hue.done(token));
    }

    @Test
    public void aWrongGestureDoesNotAuthorise() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        String[] token = new String[1];
        view(instructionDialog("gesture", token), "hue_gesture_set_now_lly").performClick();
        draw(gestureCheck(), OTHER_GESTURE);
        // Any non-zero status counts as a failure; a missing extra would give the default 0 and
        // fail this assertion, so the extra must be present.
        assertTrue(result().getIntExtra("HUEStatus", 0) != 0);
        assertTrue(!hue.done(token[0]));
    }

    @Test
    public void aPinThatDiffersFromItsRepeatIsRefused() throws Exception {
        bound();
        // A resetPin instruction opens the PIN screen directly, with no dialog.
        sdk.authContext(app, false, hue.authorise(ACCOUNT, "resetPin", ""), new Outcome());
        HUEPinActivity pin = next(HUEPinActivity.class);
        ((TextView) view(pin, "pgs_hue_pin_input")).setText("123456");
        ((TextView) view(pin, "pgs_hue_pin_input_again")).setText("123465");
        view(pin, "pgs_hue_pin_commit").performClick();
        // The two entries differ only in their last two digits, and that alone gives the mismatch
        // toast.
        assertEquals(str(pin, "hue_pin_input_validate_error"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Flow 5: types the PIN twice on the PIN screen; once the server holds the key it seals, the
     * SDK starts the screen again, which closes it (singleTop).
     */
    void setPin(ActivityController<HUEPinActivity> screen, String digits) throws Exception {
        // Both fields get the same digits before commit; the wait ends once the sealed key is
        // kept, and only then is the SDK's restart of the screen expected.
        HUEPinActivity pin = screen.get();
        ((TextView) view(pin, "pgs_hue_pin_input")).setText(digits);
        ((TextView) view(pin, "pgs_hue_pin_input_again")).setText(digits);
        view(pin, "pgs_hue_pin_commit").performClick();
        waitFor(() -> HUEPinUtils.hasThisPrivateKey(SYSTEM, ACCOUNT));
        Intent again = nextStarted();
        assertEquals(HUEPinActivity.class.getName(), again.getComponent().getClassName());
        // newIntent hands the restart to the live instance instead of building a new one, and the
        // screen finishes in response.
        screen.newIntent(again);
        assertTrue(pin.isFinishing());
    }

    /** The PIN fragment of an instruction dialog, once the server's challenge has come. */
    static HUEPinFragment pinFragment(HUEDialogActivity dialog) throws InterruptedException {
        // Found by its container id, so the fragment must already be attached; if it is not, the
        // cast gives null and the wait throws.
        HUEPinFragment fragment = (HUEPinFragment) dialog.getSupportFragmentManager()
                .findFragmentById(dialog.getResources().getIdentifier("pgs_hue_frag_push_or_pin", "id", dialog.getPackageName()));
        waitFor(() -> fragment.challengeModel != null);
        return fragment;
    }

    @Test
    public void aResetPinAuthorisesAPinInstruction() throws Exception {
        bound();
        sdk.authContext(app, false, hue.authorise(ACCOUNT, "resetPin", ""), new Outcome());
        next(HUEPinActivity.class);
        // open holds the PIN screen built by next, cast to its known type so setPin can send it
        // the new intent.
        setPin((ActivityController<HUEPinActivity>) open, "135790");
        String[] token = new String[1];
        HUEDialogActivity dialog = instructionDialog("pin", token);
        pinFragment(dialog);
        ((TextView) view(dialog, "pgs_hue_pin_input")).setText("135790");
        Intent result = result();
        assertEquals(0, result.getIntExtra("HUEStatus", -1));
        assertEquals("transfer", result.getStringExtra("HUEScenarioId"));
        assertTrue(hue.done(token[0]));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aPinSetFromTheDialogRefusesAWrongPin() throws Exception {
        bound();
        String[] token = new String[1];
        HUEDialogActivity dialog = instructionDialog("pin", token);
        pinFragment(dialog);
        // no key kept: the PIN screen opens over the dialog
        Intent started = nextStarted();
        assertEquals(HUEPinActivity.class.getName(), started.getComponent().getClassName());
        // Built directly rather than with next, so open and the dialog stay as they are and the
        // dialog is read afterwards.
        ActivityController<HUEPinActivity> pin = Robolectric.buildActivity(HUEPinActivity.class, started).setup();
        setPin(pin, "135790");
        pin.pause().stop().destroy();
        TextView info = (TextView) view(dialog, "pgs_hue_pin_info");
        // The prompt before typing is kept so the wait can see it change; the wrong PIN turns the
        // info line red and nothing is started.
        String prompt = info.getText().toString();
        ((TextView) view(dialog, "pgs_hue_pin_input")).setText("135791");
        waitFor(() -> !prompt.equals(info.getText().toString()));
        assertEquals(Color.RED, info.getCurrentTextColor());
        assertTrue(!hue.done(token[0]));
        assertTrue(!dialog.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theBindDialogLeadsToSettingTheGesture() throws Exception {
        Outcome outcome = new Outcome();
        // Without a phone number, userBind first opens the service dialog offering the bind.
        sdk.userBind(hue.bindToken(ACCOUNT), outcome);
        HUEServiceDialogActivity offer = next(HUEServiceDialogActivity.class);
        view(offer, "pgs_hue_main_bind").performClick();
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        draw(set, GESTURE);
        draw(set, GESTURE);
        // Binding completes on the server after the screens move on, so the bound device id is
        // polled.
        waitFor(() -> HUEDeviceUtil.getDeviceId().equals(hue.boundDevice(ACCOUNT)));
    }

    @Test
    public void thePhoneCodeIsTypedOnTheSdksNumberPad() throws Exception {
        sdk.userBind2PhoneGesture(hue.bindToken(ACCOUNT), "13800000000", new Outcome());
        HUEPhoneValidateSetActivity screen = next(HUEPhoneValidateSetActivity.class);
        assertTrue(text(screen, "pgs_hue_phonevalidate_info").contains("13800000000"));
        TextView code = (TextView) view(screen, "pgs_hue_phonevalidate_et");
        long time = SystemClock.uptimeMillis();
        // A touch down on the code field, at 1,1 in its own coordinates, shows the SDK's number
        // pad.
        code.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, view(screen, "pgs_hue_rl_keyboard_view").getVisibility());
        for (char digit : "1234567".toCharArray()) {
            view(screen, "pgs_hue_num_key_" + digit).performClick();
        }
        // Seven digits, then delete, then 0 leave 123450: delete removes the 7 and the 0 is
        // appended.
        view(screen, "pgs_hue_num_key_delete").performClick();
        view(screen, "pgs_hue_num_key_0").performClick();
        assertEquals("123450", code.getText().toString());
        view(screen, "pgs_hue_num_key_done").performClick();
        assertEquals(View.GONE, view(screen, "pgs_hue_num_keyboard").getVisibility());
    }

    @Test
    public void aPhoneCodeCheckedLeadsToSettingTheGestureAndBinding() throws Exception {
        sdk.userBind(hue.bindToken(ACCOUNT), "13800000000", new Outcome());
        HUEPhoneValidateActivity screen = next(HUEPhoneValidateActivity.class);
        view(screen, "pgs_hue_phonevalidate_btnvalidate").performClick();
        // The code the server recorded as sent is typed back into the field.
        waitFor(() -> hue.sentCode() != null);
        ((TextView) view(screen, "pgs_hue_phonevalidate_et")).setText(hue.sentCode());
        view(screen, "pgs_hue_phonevalidate_btnnext").performClick();
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        screen.counting = false; // ends the resend countdown's thread
        draw(set, GESTURE);
        draw(set, GESTURE);
        waitFor(() -> HUEDeviceUtil.getDeviceId().equals(hue.boundDevice(ACCOUNT)));
    }

    @Test
    public void aPhoneCodeTypedOnTheNumberPadIsSealedAndLeadsToBinding() throws Exception {
        sdk.userBind2PhoneGesture(hue.bindToken(ACCOUNT), "13800000000", new Outcome());
        HUEPhoneValidateSetActivity screen = next(HUEPhoneValidateSetActivity.class);
        // the hint follows the channel /preAuth names
        waitFor(() -> text(screen, "pgs_hue_phonevalidate_info").contains("1069"));
        view(screen, "pgs_hue_phonevalidate_btnvalidate").performClick();
        waitFor(() -> hue.sentCode() != null);
        // Each digit of the sent code is clicked on the pad, so the code must be digits only, or
        // the key view is not found.
        for (char digit : hue.sentCode().toCharArray()) {
            view(screen, "pgs_hue_num_key_" + digit).performClick();
        }
        view(screen, "pgs_hue_phonevalidate_btnnext").performClick();
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        screen.counting = false;
        draw(set, GESTURE);
        draw(set, GESTURE);
        waitFor(() -> HUEDeviceUtil.getDeviceId().equals(hue.boundDevice(ACCOUNT)));
    }

    @Test
    public void aSetGestureInstructionShowsTheGestureDialog() throws Exception {
        bound();
        sdk.authContext(app, false, hue.authorise(ACCOUNT, "setGesture", ""), new Outcome());
        // The prompt for this instruction is searched across every window root rather than in an
        // activity.
        waitFor(() -> find(app, "hue_gesture_attention_set_now_lly") != null);
        find(app, "hue_gesture_attention_set_now_lly").performClick();
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        // The prompt window is gone once the set screen has opened.
        assertNull(find(app, "hue_gesture_attention_set_now_lly"));
        draw(set, GESTURE);
        draw(set, GESTURE);
        waitFor(set::isFinishing);
        waitFor(() -> HUEPinUtils.hasThisPrivateKey(SYSTEM, ACCOUNT));
    }

    /** The gesture set screen stays until the server has the gesture; drawn again, it is sent again. */
    @Test
    public void aGestureThatFailsToGetThroughCanBeSentAgain() throws Exception {
        failOnce("/setGesture");
        sdk.userBindForSetGesture(hue.bindToken(ACCOUNT), new Outcome());
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        draw(set, GESTURE);
        draw(set, GESTURE);
        // After the failed send the screen toasts and stays open; one more drawing resends, with
        // no second confirmation.
        waitFor(() -> str(set, "error_network_or_server_exception").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!set.isFinishing());
        draw(set, GESTURE);
        waitFor(set::isFinishing);
        waitFor(() -> HUEDeviceUtil.getDeviceId().equals(hue.boundDevice(ACCOUNT)));
    }

    @Test
    public void aChangedGestureThatFailsToGetThroughCanBeSentAgain() throws Exception {
        bound();
        setGestureByScan(GESTURE);
        // Only the first change request fails; the check of the old gesture still goes through.
        failOnce("/changeGesture");
        sdk.changeGesture(new Outcome());
        draw(gestureCheck(), GESTURE);
        SIDGestureSetPasswordActivity set = next(SIDGestureSetPasswordActivity.class);
        draw(set, OTHER_GESTURE);
        draw(set, OTHER_GESTURE);
        waitFor(() -> str(set, "error_network_or_server_exception").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!set.isFinishing());
        draw(set, OTHER_GESTURE);
        waitFor(set::isFinishing);
    }

    @Test
    public void aCodeRequestThatFailsToGetThroughCanBeMadeAgain() throws Exception {
        failOnce("/authCodeGetV2");
        sdk.userBind2PhoneGesture(hue.bindToken(ACCOUNT), "13800000000", new Outcome());
        HUEPhoneValidateSetActivity screen = next(HUEPhoneValidateSetActivity.class);
        View getCode = view(screen, "pgs_hue_phonevalidate_btnvalidate");
        getCode.performClick();
        // This failure shows the data-exception message, and the button stays enabled so the code
        // can be asked for again.
        waitFor(() -> str(screen, "error_server_data_exception").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isEnabled());
        assertTrue(!screen.isFinishing());
        getCode.performClick();
        waitFor(() -> hue.sentCode() != null);
        // Stops the countdown started by the second, successful request.
        screen.counting = false;
    }

    /** A screen on BaseActivity: its requests are cancelled and its queue's threads end when it is destroyed. */
    @Test
    public void aBaseActivityReleasesItsRequestQueueWhenDestroyed() throws Exception {
        // Counted before the screen exists, so the wait at the end checks that the screen's own
        // dispatchers are gone, not that none exist.
        long before = dispatchers();
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        // A socket that is bound but never answers keeps the request from completing, so it is
        // still in flight when the screen is destroyed.
        try (ServerSocket silent = new ServerSocket(0)) {
            StringRequest request = new StringRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", response -> { }, error -> { });
            screen.get().getRequestQueue().add(request);
            screen.pause().stop().destroy();
            assertTrue(request.isCanceled());
        }
        // Dispatcher threads end after the queue is stopped, not at once, so the count is polled;
        // <= also allows other queues to end meanwhile.
        waitFor(() -> dispatchers() <= before);
    }

    /** The live Volley dispatcher threads, of every request queue not yet stopped. */
    public static long dispatchers() {
        // Counts every live NetworkDispatcher in the process, including those of other queues
        // still running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void aMaskedPasswordShowsNoTypedCharacterInAnyPart() {
        // The middle slice, indices 1 to 3, covers the characters 357 of 135790, and it must come
        // out as three mask characters.
        CharSequence masked = new CustomPasswordTransformationMethod("*").getTransformation("135790", null);
        assertEquals("***", new StringBuilder(masked.subSequence(1, 4)).toString());
    }

    /** A view of a window the SDK laid over the screen. */
    static View find(Application app, String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        // Walks every root view the window manager holds and returns the first match; an unknown
        // id name gives 0 from getIdentifier.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(res);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
