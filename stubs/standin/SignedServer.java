/*
 * Stand-in server base (the SDKs' own servers can't be had). A loopback HTTP server speaking what
 * FormRequestWithJSONResult sends and reads, for the SDK stand-ins (TscServer, DidServer,
 * HueServer...) to build on:
 *
 *   SignedServer server = new SignedServer(appId, appKey);          // listens on 127.0.0.1, free port
 *   server.route("/config/android", (params, headers) ->
 *           SignedServer.ok(new JSONObject().put("ntpHosts", "127.0.0.1")));
 *   server.routePlain("/x", ...);    // a route for requests sent without setNeedAuth/setNeedAES
 *   String base = server.url();      // "http://127.0.0.1:<port>", no trailing slash
 *   server.stop();
 *
 * route(): the request must carry x-hmac-auth-date and x-hmac-auth-signature = appId + ":" +
 * HMAC-SM3 over the form as sent (FormRequestWithJSONResult.getSig); a missing or wrong one is
 * refused with HTTP 401 (Volley: AuthFailureError). The form values are SM4-decrypted with
 * PGSAES.generateKey(appId, appKey) and handed to the handler; the handler's Reply becomes
 * {"status","message","data"}, answered SM4-CBC-encrypted (as hex text of GMCryptoTSC's hex, the
 * form SMUtil.sm4Decrypt takes). routePlain(): the form and the JSON reply as they are.
 * Handler params: the form fields; headers: the request headers, names in lower case (e.g.
 * "token", "txnToken" -> "txntoken"). An unknown path answers 404, a handler exception 500.
 */
package standin;

import com.priderex.tsc.sdk.net.volley.sm.SMUtil;
import com.priderex.tsc.sdk.net.volley.sm.Util;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignedServer {

    public interface Handler {
        Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception;
    }

    /** The envelope's status (compared as a string by the SDKs, "0" = success), message and data. */
    public static final class Reply {
        public final String status;
        public final String message;
        public final Object data;

        public Reply(String status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    public static Reply ok(Object data) {
        return new Reply("0", "success", data);
    }

    public static Reply fail(String status, String message) {
        return new Reply(status, message, null);
    }

    private final String appId;
    private final String appKey;
    private final String key;
    private final HttpServer server;
    private final Map<String, Handler> signed = new ConcurrentHashMap<String, Handler>();
    private final Map<String, Handler> plain = new ConcurrentHashMap<String, Handler>();

    public SignedServer(String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.key = PGSAES.generateKey(appId, appKey);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public SignedServer route(String path, Handler handler) {
        signed.put(path, handler);
        return this;
    }

    public SignedServer routePlain(String path, Handler handler) {
        plain.put(path, handler);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        try {
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            if (signed.containsKey(path)) {
                String date = headers.get("x-hmac-auth-date");
                String signature = headers.get("x-hmac-auth-signature");
                if (date == null || signature == null || !signature.equals(
                        appId + ":" + FormRequestWithJSONResult.getSig(appKey, date, new HashMap<String, String>(form)))) {
                    code = 401;
                    body = "signature mismatch";
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        params.put(e.getKey(), new String(Hex.decode(
                                SMUtil.sm4Decrypt(Util.str2HexStr(e.getValue()), key)), "UTF-8"));
                    }
                    String json = envelope(signed.get(path).handle(params, headers));
                    body = Util.str2HexStr(SMUtil.sm4Encrypt(json, key));
                }
            } else if (plain.containsKey(path)) {
                body = envelope(plain.get(path).handle(form, headers));
            } else {
                code = 404;
                body = "no route " + path;
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String envelope(Reply reply) throws Exception {
        JSONObject json = new JSONObject();
        json.put("status", reply.status);
        json.put("message", reply.message);
        json.put("data", reply.data);
        return json.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
