/*
 * Checks how PriderexDidSdk obtains a device id: first from DidServer, then refusing a second
 * request while one is running, and after a reset with the server stopped, from LocalStore. It
 * also checks that EGISTSCSessionManager either shares that id or, with no HUE flag set, makes and
 * keeps its own. Each test starts with TscSdkTest.resetSingletons and a fresh DidServer. waitFor
 * polls for at most 400 rounds of 25 ms, moving the main looper each time.
 */
package com.priderex.caesar.sdksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dorsatec.tsc.TscSdkTest;
import com.dorsatec.tsc.sdk.base.EGISTSCSessionManager;
import com.priderex.caesar.sdksync.common.LocalStore;
import com.priderex.caesar.sdksync.common.SdkState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DidServer;

/** The device id: PriderexDidSdk (memory, local store, server) and EGISTSCSessionManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriderexDidSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DidServer did;

    @Before
    public void setUp() throws Exception {
        TscSdkTest.resetSingletons();
        did = new DidServer("did-app", "did-key");
    }

    @After
    public void tearDown() {
        did.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Unlike TscSdkTest's Outcome it has no await; tests read message and failed directly.
     */
    static final class Outcome implements PriderexDidCallback {
        PriderexDidMessage message;
        boolean failed;

        @Override
        public void actionSucceed(PriderexDidMessage message) {
            this.message = message;
        }

        @Override
        public void actionFailed(PriderexDidMessage message) {
            this.message = message;
            failed = true;
        }
    }

    /**
     * Returns at once with the Outcome. Its message may already be set, as the refusal and
     * local-store cases show, or arrive later from the server.
     */
    private Outcome getDeviceId() {
        PriderexBaseContext base = new PriderexBaseContext(app);
        base.setAppId("did-app");
        base.setAppKey("did-key");
        base.setDidServerUrl(did.url());
        Outcome outcome = new Outcome();
        PriderexDidSdk.getInstance().getDeviceId(base, outcome);
        return outcome;
    }

    @Test
    public void deviceIdComesFromTheServerThenFromMemoryAndTheLocalStore() throws Exception {
        Outcome fromServer = getDeviceId();
        waitFor(() -> fromServer.message != null);
        assertFalse(fromServer.message.getMessage(), fromServer.failed);
        String deviceId = PriderexDidSdk.getInstance().getDeviceId();
        // The id from the server is 32 lowercase hex characters; String.valueOf turns a null into
        // "null" so the match fails with a readable message.
        assertTrue(String.valueOf(deviceId), String.valueOf(deviceId).matches("[0-9a-f]{32}"));
        // The score is the one stored locally under "repScore".
        assertEquals(LocalStore.getValue(app, "repScore"), PriderexDidSdk.getInstance().getScore());
        assertEquals(deviceId, LocalStore.getValue(app, LocalStore.deviceIdKey));
        // The server call also leaves a non-empty device token.
        assertFalse(PriderexDidSdk.getInstance().getDeviceToken().isEmpty());

        // while a request runs, a second call is refused
        Outcome again = getDeviceId();
        // The first extra call is accepted and does not fail at once.
        assertFalse(again.failed);
        assertTrue(SdkState.initializing);
        // The next call is refused synchronously: its message is already set when getDeviceId
        // returns, with status 101.
        assertEquals(101, getDeviceId().message.getStatus());
        // The running request has to finish before the reset, or the flag would carry into the
        // next part.
        waitFor(() -> !SdkState.initializing);

        // a new process with the server gone answers from the local store at once
        did.stop();
        TscSdkTest.resetSingletons();
        Outcome fromStore = getDeviceId();
        // With the server stopped, the answer is already there when the call returns, so it came
        // from the local store.
        assertNotNull(fromStore.message);
        assertFalse(fromStore.failed);
        assertEquals(deviceId, PriderexDidSdk.getInstance().getDeviceId());
        // With the HUEDID flag set, the session manager reports the device-id SDK's id.
        EGISTSCSessionManager.getInstance().setHUEDID(true);
        assertEquals(deviceId, EGISTSCSessionManager.getInstance().getDeviceId(app));
        // Lets any background request end, so the flag is false when the test finishes.
        waitFor(() -> !SdkState.initializing);
    }

    @Test
    public void withoutTheHueSdkTheSessionManagerMakesAndKeepsItsOwnId() throws Exception {
        // The session manager's own id path is run with the phone-state permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String deviceId = EGISTSCSessionManager.getInstance().getDeviceId(app);
        // Its own id is 64 uppercase hex characters, a different format from the 32-character
        // server id.
        assertTrue(String.valueOf(deviceId), String.valueOf(deviceId).matches("[0-9A-F]{64}"));
        TscSdkTest.resetSingletons();
        // After the singletons are cleared it returns the same id, so the id outlives the instance
        // that made it.
        assertEquals(deviceId, EGISTSCSessionManager.getInstance().getDeviceId(app));
    }
}
