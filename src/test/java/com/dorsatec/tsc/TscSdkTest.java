/*
 * Exercises EGISTSCSDK, its NTP sync, its algorithm-file updater and its code view under
 * Robolectric. Each test runs against fresh local TscServer, DidServer and NtpServer instances,
 * created only after resetSingletons has cleared the SDKs' static instances. Most tests call init,
 * which gets a device id from PriderexDidSdk, sets the session context and then runs initTsc, so
 * preGenerate, syncTime and generateTSCView all rely on that order. Asynchronous answers land in
 * Outcome or ViewCodes and are polled by waitFor. Results are checked against what the servers
 * recorded and against codes the test computes itself with EncryptDC.
 */
package com.dorsatec.tsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorsatec.tsc.ntp.EGISTSCNtpConfigModel;
import com.dorsatec.tsc.ntp.EGISTSCNtpSync;
import com.dorsatec.tsc.sdk.base.EGISTSCBaseSDK;
import com.dorsatec.tsc.sdk.base.EGISTSCContext;
import com.dorsatec.tsc.sdk.base.EGISTSCSDKBaseController;
import com.dorsatec.tsc.sdk.base.EGISTSCSessionManager;
import com.dorsatec.tsc.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.priderex.caesar.sdksync.PriderexBaseContext;
import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.caesar.sdksync.common.SdkState;
import com.priderex.sdk.jni.EncryptDC;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DidServer;
import standin.NtpServer;
import standin.TscServer;

/** The TSC SDK's jobs through its public calls, against the TSC, device-id and NTP stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TscSdkTest {
    /**
     * Both servers and the base context get the same id and key, so what the SDK sends matches
     * what each server checks.
     */
    static final String APP_ID = "tsc-app";
    static final String APP_KEY = "tsc-key";
    /**
     * One hour in milliseconds. NtpServer is built with it, and the sync test expects
     * getDifferTime to come out within 1000 ms of it.
     */
    private static final long SHIFT = 3_600_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private TscServer tsc;
    private DidServer did;
    private NtpServer ntp;
    /**
     * Stays null until init or the decode test sets it, which is why tearDown checks it before
     * stopping a view.
     */
    private EGISTSCSDK sdk;
    /**
     * Set only when init runs with withDeviceId. Tests use it to read the user token TscServer
     * stored under that device.
     */
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        // Runs before the servers start, so no SDK instance left over from an earlier test still
        // holds that test's URLs or ports; each getInstance then builds anew.
        resetSingletons();
        tsc = new TscServer(APP_ID, APP_KEY);
        did = new DidServer(APP_ID, APP_KEY);
        ntp = new NtpServer(SHIFT);
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            // Stops any view of type "000" still refreshing, so its timer does not keep posting
            // codes into the next test.
            sdk.stopTSCView("000");
        }
        // Each server is stopped, so the next test's servers start from nothing.
        tsc.stop();
        did.stop();
        ntp.stop();
    }

    /** The SDKs are process-wide singletons; each test starts from none. */
    /** The TSC and device-id SDKs are process-wide singletons; each test starts from none. */
    public static void resetSingletons() throws Exception {
        set(EGISTSCSDK.class, "instance", null);
        set(EGISTSCSessionManager.class, "sessionManager", null);
        set(EGISSDKSoController.class, "pgsSDKSoController", null);
        set(EGISTSCNtpSync.class, "egisTSCNtpSync", null);
        set(PriderexDidSdk.class, "priderexDidSdk", null);
        set(PriderexDidSdk.class, "obtainListener", null);
        set(PriderexDidSdk.class, "callback", null);
        // A plain static flag. If a test ended while a device-id request was running, it would
        // stay true and the next getDeviceId would be refused with 101, as PriderexDidSdkTest
        // shows.
        SdkState.initializing = false;
    }

    /**
     * Reflection into a private static field; passing null as the target works only for static
     * fields. A renamed field makes getDeclaredField throw, which fails setUp.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Up to 600 rounds of 25 ms, so about 15 s of wall time and as much looper time. Each round
     * sleeps for real, for the SDK's worker threads, and moves the main looper's clock, for
     * callbacks posted to it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // advances the looper's clock too: the NTP result is posted with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // instead of going on with an empty result.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Records the outcome: the message, its status negated on actionFailed. */
    static final class Outcome implements EGISActionCallback {
        /**
         * Set by whichever callback fires last; await only waits until it is non-null.
         */
        EGISMessage message;
        boolean failed;

        @Override
        public void actionSucceed(EGISMessage message) {
            this.message = message;
        }

        @Override
        public void actionFailed(EGISMessage message) {
            this.message = message;
            failed = true;
        }

        int await() throws InterruptedException {
            waitFor(() -> message != null);
            // Success keeps the status and failure negates it, so a failure with status 101
            // returns -101 and a success with status 0 returns 0.
            return failed ? -message.getStatus() : message.getStatus();
        }
    }

    /**
     * The device-id SDK's context, pointed at this test's DidServer; init and the decode test both
     * use it.
     */
    private PriderexBaseContext baseContext() {
        PriderexBaseContext base = new PriderexBaseContext(app);
        base.setAppId(APP_ID);
        base.setAppKey(APP_KEY);
        base.setDidServerUrl(did.url());
        return base;
    }

    /** As HUESdk does: the device id from the device-id SDK, then the TSC SDK's init. */
    private int init(int ntpPort, boolean withDeviceId) throws Exception {
        // Makes EGISTSCSessionManager take its device id from PriderexDidSdk; PriderexDidSdkTest
        // shows it then returns that same id.
        EGISTSCSessionManager.getInstance().setHUEDID(true);
        PriderexBaseContext base = baseContext();
        if (withDeviceId) {
            // The null callback means the result is only polled. The wait also needs
            // SdkState.initializing to be false, so a later device-id request is not refused.
            PriderexDidSdk.getInstance().getDeviceId(base, null);
            waitFor(() -> PriderexDidSdk.getInstance().getDeviceId() != null && !SdkState.initializing);
            deviceId = PriderexDidSdk.getInstance().getDeviceId();
        }
        // The context has to be in place before getInstance, since the TSC SDK is built on the
        // next line.
        EGISSessionManagerHelper.setEgisContext(base);
        sdk = EGISTSCSDK.getInstance(app);
        // Returns the signed status from Outcome: 0 on success, minus the status on failure.
        return initTsc(app, tsc.url(), ntpPort);
    }

    /** The TSC SDK's init against the stand-in at url, synchronising time with 127.0.0.1:ntpPort. */
    static int initTsc(Application app, String url, int ntpPort) throws InterruptedException {
        EGISTSCContext context = new EGISTSCContext();
        context.setUrl(url);
        // Accepts any certificate and pins no key; the empty key matches what
        // aPinnedKeySetAfterNoneIsKept restores.
        context.setAllowAllCer(true, "");
        EGISTSCNtpConfigModel model = new EGISTSCNtpConfigModel();
        model.setEGISTSCTimeSynchronizeHostURL("127.0.0.1");
        // Port 0 gives a host the query cannot reach, which syncTimeFailsWith101WhenTheQueryFails
        // relies on.
        model.setEGISTSCTimeSynchronizeHostPort(ntpPort);
        context.setModels(Collections.singletonList(model));
        Outcome outcome = new Outcome();
        EGISTSCSDK.getInstance(app).init(app, context, outcome);
        return outcome.await();
    }

    /**
     * Logs in with externalId "otp", the same key tsc.userToken is later asked with.
     */
    private int preGenerate(String codeType, String account) throws InterruptedException {
        Outcome outcome = new Outcome();
        sdk.preGenerate(codeType, "otp", account, outcome);
        return outcome.await();
    }

    @Test
    public void initThenPreGenerateStoresTheUserTokenTheServerRegistered() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        assertEquals(0, preGenerate("000", "alice"));
        String token = tsc.userToken(deviceId, "otp", "alice");
        assertNotNull(token);
        assertEquals(token, sdk.getUserToken("000"));
        // Only type "000" logged in, so nothing is stored for "999".
        assertNull(sdk.getUserToken("999"));
    }

    @Test
    public void withoutADeviceIdInitAndLoginFailWith101() throws Exception {
        // Without a device id, init and the later login both fail with 101, and the server holds
        // no token under a null device.
        assertEquals(-101, init(ntp.port(), false));
        assertEquals(-101, preGenerate("000", "alice"));
        assertNull(tsc.userToken(null, "otp", "alice"));
    }

    @Test
    public void aRegistrationTheServerRefusesFailsWith101() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        // no account: the server answers a status without data
        assertEquals(-101, preGenerate("000", ""));
        // A refused registration stores no token for the code type.
        assertNull(sdk.getUserToken("000"));
    }

    @Test
    public void logoutAnswersItsCallback() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        // protected, and called by nothing in the tree
        Method logout = EGISTSCBaseSDK.class.getDeclaredMethod("logout", EGISActionCallback.class);
        logout.setAccessible(true);
        Outcome outcome = new Outcome();
        // Invoked on the live SDK with an Outcome; 0 means actionSucceed came back with status 0.
        logout.invoke(sdk, outcome);
        assertEquals(0, outcome.await());
    }

    @Test
    public void aPinnedKeySetAfterNoneIsKept() {
        EGISTSCContext context = new EGISTSCContext();
        context.setAllowAllCer(false, null);
        context.setAllowAllCer(false, "pinned-key");
        // setAllowAllCer writes the pinned key into a static field of EGISTSCSDKBaseController.
        assertEquals("pinned-key", EGISTSCSDKBaseController.publicKey);
        // Puts the static key back to empty, so later tests in the same process do not inherit the
        // pin.
        context.setAllowAllCer(false, "");
    }

    @Test
    public void syncTimeTakesTheOffsetFromTheNtpHost() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        // init starts a sync of its own
        waitFor(() -> Math.abs(sdk.getDifferTime() - SHIFT) < 1000);
        Outcome outcome = new Outcome();
        sdk.syncTime(outcome);
        assertEquals(0, outcome.await());
        // Third argument is the allowed delta: the offset must lie within SHIFT ± 1000 ms.
        assertEquals(SHIFT, sdk.getDifferTime(), 1000);
        // The offset is also persisted, in the "differ_time_name" preferences under
        // "differ_time_key", defaulting to 0 when absent.
        assertEquals(SHIFT, app.getSharedPreferences("differ_time_name", Context.MODE_PRIVATE)
                .getLong("differ_time_key", 0), 1000);
        // Only the leading 11 characters are compared, so the seconds that pass between the two
        // calls cannot make it fail.
        assertEquals(CommonUtil.getCurrentTimeStr(SHIFT).substring(0, 11), sdk.getCurrentTimeByOffset().substring(0, 11));
    }

    @Test
    public void syncTimeFailsWith101WhenTheQueryFails() throws Exception {
        // a host without a port: the query fails at once
        assertEquals(0, init(0, true));
        Outcome outcome = new Outcome();
        sdk.syncTime(outcome);
        assertEquals(-101, outcome.await());
        // A failed sync leaves the offset at 0 rather than setting any value.
        assertEquals(0, sdk.getDifferTime());
    }

    @Test
    public void syncTimeWithoutANetworkFailsWith101() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        // With no active network info, connectivity reports no network, and syncTime fails before
        // asking any host.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Outcome outcome = new Outcome();
        sdk.syncTime(outcome);
        assertEquals(-101, outcome.await());
    }

    /**
     * A loopback NTP host at the given port; port 0 is a host that fails at once.
     */
    private static EGISTSCNtpConfigModel ntpHost(int port) {
        EGISTSCNtpConfigModel model = new EGISTSCNtpConfigModel();
        model.setEGISTSCTimeSynchronizeHostURL("127.0.0.1");
        model.setEGISTSCTimeSynchronizeHostPort(port);
        return model;
    }

    @Test
    public void ntpSyncAnswersEachQueryOfTheSameInstance() throws Exception {
        List<Integer> results = new ArrayList<>();
        // The singleton instance, queried twice in a row; each query must give exactly one
        // SUCCEED.
        EGISTSCNtpSync sync = EGISTSCNtpSync.getInstance();
        sync.setOnRefreshListener((result, time) -> results.add(result));
        sync.queryTime(Collections.singletonList(ntpHost(ntp.port())));
        waitFor(() -> results.size() == 1);
        sync.queryTime(Collections.singletonList(ntpHost(ntp.port())));
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList(EGISTSCNtpSync.OnRefreshListener.SUCCEED, EGISTSCNtpSync.OnRefreshListener.SUCCEED), results);
    }

    @Test
    public void ntpSyncWithHostsFailingAtOnceReportsOnlyTheOneThatAnswers() throws Exception {
        // the query threads race: a few rounds
        for (int round = 0; round < 4; round++) {
            List<Integer> results = new ArrayList<>();
            // A fresh instance instead of the singleton, so this listener is not shared with any
            // other sync.
            EGISTSCNtpSync sync = new EGISTSCNtpSync();
            sync.setOnRefreshListener((result, time) -> results.add(result));
            // hosts without a port fail at once, often before the last host is asked
            sync.queryTime(Arrays.asList(ntpHost(0), ntpHost(0), ntpHost(ntp.port())));
            waitFor(() -> !results.isEmpty());
            // After the first result, real time and looper time both keep running for 600 ms, so a
            // late second callback would still land and break the single-element assertion.
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(Collections.singletonList(EGISTSCNtpSync.OnRefreshListener.SUCCEED), results);
        }
    }

    /**
     * Lowercase hex, two digits per byte; b & 0xff keeps negative bytes from printing as a
     * sign-extended int.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private File soFile(String version) {
        // Files are named by version without the dot: version "3.1" is looked for as
        // libdcview_31.so.
        return new File(app.getDir("so", Context.MODE_PRIVATE), "libdcview_" + version + ".so");
    }

    @Test
    public void loginChecksDownloadsAndStoresANewAlgorithm() throws Exception {
        byte[] v31 = "algorithm 3.1".getBytes("UTF-8");
        tsc.publishAlgorithm("3.1", v31, md5(v31));
        assertEquals(0, init(ntp.port(), true));
        // Before any update the stored version reads "30".
        assertEquals("30", EGISSDKSoController.getSOVersion(app));
        assertEquals(0, preGenerate("000", "alice"));
        // The algorithm check follows the login on a background thread, so the test polls until
        // the stored version becomes "31".
        waitFor(() -> "31".equals(EGISSDKSoController.getSOVersion(app)));
        assertArrayEquals(v31, Files.readAllBytes(soFile("31").toPath()));

        // a later check runs too, on a new request queue
        byte[] v32 = "algorithm 3.2".getBytes("UTF-8");
        tsc.publishAlgorithm("3.2", v32, md5(v32));
        // A login for type "999" starts the second check that picks up 3.2.
        assertEquals(0, preGenerate("999", "alice"));
        waitFor(() -> "32".equals(EGISSDKSoController.getSOVersion(app)));
        assertArrayEquals(v32, Files.readAllBytes(soFile("32").toPath()));
    }

    @Test
    public void aDownloadWhoseMd5DiffersIsDeletedAndTheVersionKept() throws Exception {
        byte[] v31 = "algorithm 3.1".getBytes("UTF-8");
        // The published checksum is of other bytes, so the downloaded file fails its check.
        tsc.publishAlgorithm("3.1", v31, md5("another file".getBytes("UTF-8")));
        EGISSDKSoController controller = EGISSDKSoController.getInstance();
        // The updater writes into this folder, so it is set before updateSo.
        controller.setSoDir(app.getDir("so", Context.MODE_PRIVATE).getPath());
        Outcome outcome = new Outcome();
        controller.setEGISActionCallback(outcome);
        controller.updateSo(app, tsc.url(), "device-1", "deleted", APP_ID, APP_KEY, "");
        // The mismatch fails with 201, the file is removed and the stored version stays "30".
        assertEquals(-201, outcome.await());
        assertFalse(soFile("31").exists());
        assertEquals("30", EGISSDKSoController.getSOVersion(app));
    }

    @Test
    public void anAlgorithmFileAlreadyOnDiskIsCheckedAndItsVersionStored() throws Exception {
        byte[] v31 = "algorithm 3.1".getBytes("UTF-8");
        tsc.publishAlgorithm("3.1", v31, md5(v31));
        // The file for 3.1 is already on disk with the published bytes before the update runs.
        Files.write(soFile("31").toPath(), v31);
        EGISSDKSoController controller = EGISSDKSoController.getInstance();
        controller.setSoDir(app.getDir("so", Context.MODE_PRIVATE).getPath());
        Outcome outcome = new Outcome();
        controller.setEGISActionCallback(outcome);
        controller.updateSo(app, tsc.url(), "device-1", "deleted", APP_ID, APP_KEY, "");
        // The file on disk passes its checksum, so the update succeeds and stores "31".
        assertEquals(0, outcome.await());
        assertEquals("31", EGISSDKSoController.getSOVersion(app));
    }

    @Test
    public void aDownloadThatCannotBeSavedFailsWith201() throws Exception {
        byte[] v31 = "algorithm 3.1".getBytes("UTF-8");
        tsc.publishAlgorithm("3.1", v31, md5(v31));
        // the so folder given is a plain file
        File notAFolder = new File(app.getFilesDir(), "so-file");
        Files.write(notAFolder.toPath(), v31);
        EGISSDKSoController controller = EGISSDKSoController.getInstance();
        controller.setSoDir(notAFolder.getPath());
        Outcome outcome = new Outcome();
        controller.setEGISActionCallback(outcome);
        controller.updateSo(app, tsc.url(), "device-1", "deleted", APP_ID, APP_KEY, "");
        // The write fails with 201 and the stored version is left at "30".
        assertEquals(-201, outcome.await());
        assertEquals("30", EGISSDKSoController.getSOVersion(app));
    }

    /** Collects what the view reports. */
    static final class ViewCodes implements EGISTSCSDK.GenerateTSCCreateCallback {
        final List<EGISTSCModel> qr = Collections.synchronizedList(new ArrayList<>());
        final List<EGISTSCModel> bar = Collections.synchronizedList(new ArrayList<>());
        final List<EGISTSCModel> digital = Collections.synchronizedList(new ArrayList<>());
        /**
         * Holds the last createFailed message; the view test expects it to stay null.
         */
        EGISMessage error;

        @Override
        public void createTSCQrCode(EGISTSCModel model) {
            qr.add(model);
        }

        @Override
        public void createTSCBarCode(EGISTSCModel model) {
            bar.add(model);
        }

        @Override
        public void createTSCDigitalCode(EGISTSCModel model) {
            digital.add(model);
        }

        @Override
        public void createFailed(EGISMessage error) {
            this.error = error;
        }
    }

    /**
     * A view item of one code type, with all other fields at their defaults.
     */
    static EGISTSCViewItemDesModel item(int type) {
        EGISTSCViewItemDesModel item = new EGISTSCViewItemDesModel();
        item.setCodeTpye(type);
        return item;
    }

    /**
     * Copies the bitmap's ARGB pixels into ZXing's luminance source and binarizes them.
     * QRCodeReader throws when it finds no code, which fails the test.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void tscViewRefreshesItsCodesUntilPausedOrStopped() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        EGISTSCViewItemDesModel qr = item(TscConstants.TYPE_QR_CODE);
        qr.setQrcodeSize(150);
        EGISTSCViewItemDesModel bar = item(TscConstants.TYPE_BAR_CODE);
        bar.setBarcodeWith(320);
        bar.setBarcodeHeight(80);
        EGISTSCViewItemDesModel digital = item(TscConstants.TYPE_DIGITAL_CODE);
        // The digital code's refresh cycle; the last digital model reports it back as 400.
        digital.setDigitalFreshCycle(400);
        ConfigTscViewModel config = new ConfigTscViewModel();
        config.setEgisDCViewItemDesModels(Arrays.asList(qr, bar, digital));
        config.setSidesMargin(2);
        ViewCodes codes = new ViewCodes();
        sdk.generateTSCView("000", APP_ID, APP_KEY, config, codes);
        // Two or more of each type shows that every code was refreshed at least once after the
        // first one.
        waitFor(() -> codes.qr.size() >= 2 && codes.bar.size() >= 2 && codes.digital.size() >= 2);
        assertNull(codes.error);

        // the login generateTSCView made registered externalId APP_ID, account APP_KEY
        String token = tsc.userToken(deviceId, APP_ID, APP_KEY);
        assertEquals(token, sdk.getUserToken("000"));
        EGISTSCModel last = codes.qr.get(codes.qr.size() - 1);
        String code = last.getTscCode();
        // The QR code is the type prefix "000" followed by 20 digits.
        assertTrue(code, code.matches("000\\d{20}"));
        String now = sdk.getCurrentTimeByOffset();
        List<String> expected = new ArrayList<>();
        // The code was made a little before this check, so candidates are built for the current
        // offset time and for 1, 2 and 3 seconds earlier (back = 0, 1000, 2000, 3000), and the
        // shown code must be one of the four.
        for (long back = 0; back <= 3000; back += 1000) {
            expected.add("000" + EncryptDC.generateDynamicCode(deviceId, CommonUtil.getCurrentTimeStr(
                    sdk.getDifferTime() - back), token, token, "deleted", "30"));
        }
        assertTrue(code + " not in " + expected + " at " + now, expected.contains(code));
        // The QR bitmap is exactly the configured qrcodeSize of 150 pixels wide.
        assertEquals(150, last.getTscBitmap().getWidth());
        // The QR image decodes back to the same text the model reports.
        assertEquals(code, decodeQr(last.getTscBitmap()));
        EGISTSCModel barcode = codes.bar.get(codes.bar.size() - 1);
        assertEquals(320, barcode.getTscBitmap().getWidth());
        assertEquals(80, barcode.getTscBitmap().getHeight());
        EGISTSCModel number = codes.digital.get(codes.digital.size() - 1);
        assertTrue(number.getDigitalNumber().matches("\\d{6}"));
        assertEquals(400, number.getDigitalFreshCycle());
        // getTSPCode gives the same six digits the digital callback last showed.
        assertEquals(sdk.getTSPCode("000"), number.getDigitalNumber());
        assertTrue(sdk.getTSCViewCode("000").matches("000\\d{20}"));

        // a login after the view's refreshes still reaches the server
        assertEquals(0, preGenerate("999", "alice"));
        assertEquals(tsc.userToken(deviceId, "otp", "alice"), sdk.getUserToken("999"));

        sdk.pauseTSCView("000");
        // Runs what was already posted, so the count taken next already includes any code that was
        // pending when the view paused.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = codes.qr.size();
        // 1.5 s of real time with the view paused must add no QR code.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, codes.qr.size());
        sdk.startTSCView("000");
        // Restarting brings fresh codes again.
        waitFor(() -> codes.qr.size() > shown);

        sdk.stopTSCView("000");
        // Stopping the view also drops its code and the user token of its type.
        assertNull(sdk.getTSCViewCode("000"));
        assertNull(sdk.getUserToken("000"));
    }

    @Test
    public void aSecondViewOfTheSameTypeStopsTheFirst() throws Exception {
        assertEquals(0, init(ntp.port(), true));
        ConfigTscViewModel config = new ConfigTscViewModel();
        config.setEgisDCViewItemDesModels(Collections.singletonList(item(TscConstants.TYPE_QR_CODE)));
        ViewCodes first = new ViewCodes();
        // Both views use type "000"; the second generateTSCView must leave only itself refreshing.
        sdk.generateTSCView("000", APP_ID, APP_KEY, config, first);
        waitFor(() -> !first.qr.isEmpty());
        ViewCodes second = new ViewCodes();
        sdk.generateTSCView("000", APP_ID, APP_KEY, config, second);
        waitFor(() -> !second.qr.isEmpty());
        int shown = first.qr.size();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the second view starts, the first view's QR list stops growing.
        assertEquals(shown, first.qr.size());
    }

    @Test
    public void decodeTscCodeSplitsA23DigitCodeAndAddsTheTime() throws Exception {
        EGISSessionManagerHelper.setEgisContext(baseContext());
        sdk = EGISTSCSDK.getInstance(app);
        // Needs only the device-id context and an instance, with no init. The 23-digit input
        // splits into the 3-digit type and the 20 digits after it, and 14 digits are appended to
        // the second part.
        String[] decoded = sdk.decodeTscCode("00012345678901234567890");
        assertEquals("000", decoded[0]);
        assertTrue(decoded[1], decoded[1].matches("12345678901234567890\\d{14}"));
        // 22 digits is too short and gives null.
        assertNull(sdk.decodeTscCode("0001234567890123456789"));
        // A letter among the digits gives null.
        assertNull(sdk.decodeTscCode("00012345678901234567a90"));
    }
}
