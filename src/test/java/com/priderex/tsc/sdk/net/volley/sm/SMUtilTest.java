/*
 * Runs SMUtil's built-in self-check under Robolectric and waits for its callback, then asserts on
 * both the success flag and the message it reports.
 */
package com.priderex.tsc.sdk.net.volley.sm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SMUtilTest {

    /** SMUtil's own known-answer checks (SM4, SM3, HMAC-SM3, SM2) against the GMCryptoTSC stand-in. */
    @Test
    public void selfCheckPasses() throws Exception {
        // A one-element array lets the anonymous callback store its result, because it can only
        // capture effectively final locals.
        final String[] result = new String[1];
        SMUtil.selfCheck(new SelfCheckCallback() {
            @Override
            public void selfCheckComplete(boolean succeed, String message) {
                result[0] = succeed + " " + message;
            }
        });
        // Polls up to 200 times at 25 ms, about 5 s, and idles the main looper each round so
        // callbacks posted to it run. It stops as soon as the callback has fired.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the result is still null and fails here.
        assertEquals("true 算法自检成功！", result[0]);
    }
}
