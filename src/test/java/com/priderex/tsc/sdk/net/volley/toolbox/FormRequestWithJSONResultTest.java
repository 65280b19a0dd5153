/*
 * Sends a signed, AES-encrypted form POST through a Volley queue to a local signing server whose
 * /echo route returns the requestData it received. The tests then check the decrypted reply, the
 * log, and refusal of a wrong key. Each test calls send, which blocks by polling until one of the
 * two listeners stores a response or an error in the shared result slot. setUp builds a fresh
 * server and queue before each test, and tearDown stops both.
 */
package com.priderex.tsc.sdk.net.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.SignedServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormRequestWithJSONResultTest {
    private static final String APP_ID = "app-1";
    private static final String APP_KEY = "secret-1";

    private SignedServer server;
    private RequestQueue queue;
    /**
     * Holds whichever arrives first, a JSONObject from the success listener or a VolleyError from
     * the error listener, so tests cast or type-check it. JUnit creates a new instance per test,
     * so it starts null each time.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        // The route returns requestData unchanged, so the test can compare it with what was sent.
        server = new SignedServer(APP_ID, APP_KEY).route("/echo", (params, headers) ->
                SignedServer.ok(new JSONObject().put("requestData", params.get("requestData"))));
        queue = Volley.newRequestQueue3(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    private void send(String appKey) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", "{\"account\":\"张三\"}");
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST,
                server.url() + "/echo", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        result[0] = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        result[0] = error;
                    }
                });
        // Only the signing key varies with appKey. The AES key below always comes from APP_KEY, so
        // with "wrong-key" the encryption stays valid and only the signature is wrong.
        request.setNeedAuth(true, APP_ID, appKey, String.valueOf(System.currentTimeMillis()));
        request.setNeedAES(true, PGSAES.generateKey(APP_ID, APP_KEY));
        queue.add(request);
        // Polls up to 400 rounds of 25 ms, about 10 s, idling the main looper so Volley's delivery
        // to the listeners runs.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signed, encrypted form in; the encrypted envelope comes back decrypted to the listener. */
    @Test
    public void signedEncryptedRoundTrip() throws Exception {
        send(APP_KEY);
        // If an error arrived instead, this cast throws ClassCastException rather than failing an
        // assertion.
        JSONObject reply = (JSONObject) result[0];
        assertEquals("0", reply.getString("status"));
        assertEquals("{\"account\":\"张三\"}", reply.getJSONObject("data").getString("requestData"));
    }

    /** Neither the form nor the decrypted reply goes to the log. */
    @Test
    public void plainTextIsNotLogged() throws Exception {
        send(APP_KEY);
        // Only entries under this tag are checked. The name appears in both the sent form and the
        // echoed reply, so one search covers both directions.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FormRequestWithJSONResult")) {
            assertFalse(item.msg, item.msg.contains("张三"));
        }
    }

    /** A request signed with another key is refused and reaches the error listener. */
    @Test
    public void badSignatureIsRefused() throws Exception {
        send("wrong-key");
        // The message argument prints the result, so a timeout reports "null" and a different
        // error shows its type.
        assertTrue(String.valueOf(result[0]), result[0] instanceof AuthFailureError);
    }
}
