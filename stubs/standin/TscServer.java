/*
 * Stand-in for the TSC server (EGISTSCContext.getUrl()), which can't be had: on net's
 * SignedServer (loopback HTTP, signed and SM4-encrypted like the real one) it answers
 *   POST /v2/registerToken       requestData {deviceId, externalId, appPartner, appId, securityKey,
 *                                account} -> {"uid": the user token of that device, external
 *                                id and account; the same on a repeat}; kept with the device
 *                                and partner (appPartner) it was registered for
 *   POST /v2/checkAlgorithm      -> {"id","md5","fileSize","version"} of the last published
 *                                algorithm file ({} while none is)
 *   GET  /v2/downloadAlgorithm/{id} -> that file's bytes
 *
 *   TscServer tsc = new TscServer(appId, appKey);   // tsc.url() is the TSC base URL
 *   tsc.publishAlgorithm("3.1", bytes, md5Hex);     // what an operator uploads, with its MD5
 *   tsc.userToken(deviceId, externalId, account);    // the token registered, for code checks
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TscServer {
    private static final String DOWNLOAD = "/v2/downloadAlgorithm/";
    private final SignedServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String[]> registered = new ConcurrentHashMap<String, String[]>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private volatile JSONObject algorithm = new JSONObject();

    public TscServer(String appId, String appKey) throws Exception {
        server = new SignedServer(appId, appKey);
        server.route("/v2/registerToken", new SignedServer.Handler() {
            @Override
            public SignedServer.Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception {
                JSONObject request = new JSONObject(params.get("requestData"));
                String deviceId = request.optString("deviceId");
                String externalId = request.optString("externalId");
                String account = request.optString("account");
                if (deviceId.isEmpty() || account.isEmpty()) {
                    return SignedServer.fail("1", "deviceId and account are required");
                }
                String key = key(deviceId, externalId, account);
                String uid = tokens.get(key);
                if (uid == null) {
                    uid = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(key, uid);
                    registered.put(uid, new String[] {deviceId, request.optString("appPartner")});
                }
                return SignedServer.ok(new JSONObject().put("uid", uid));
            }
        });
        server.route("/v2/checkAlgorithm", new SignedServer.Handler() {
            @Override
            public SignedServer.Reply handle(Map<String, String> params, Map<String, String> headers) {
                return SignedServer.ok(algorithm);
            }
        });
        // SignedServer answers routes with a JSON envelope; the download is the file itself, on a
        // context of its HTTP server.
        Field field = SignedServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((HttpServer) field.get(server)).createContext(DOWNLOAD, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = files.get(exchange.getRequestURI().getPath().substring(DOWNLOAD.length()));
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                OutputStream out = exchange.getResponseBody();
                if (file != null) {
                    out.write(file);
                }
                out.close();
            }
        });
    }

    private static String key(String deviceId, String externalId, String account) {
        return deviceId + "\n" + externalId + "\n" + account;
    }

    public String url() {
        return server.url();
    }

    public void stop() {
        server.stop();
    }

    /**
     * Makes a new algorithm file the one checkAlgorithm reports; version like "3.1".
     */
    public void publishAlgorithm(String version, byte[] file, String md5) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, file);
        algorithm = new JSONObject().put("id", id).put("md5", md5)
                .put("fileSize", String.valueOf(file.length)).put("version", version);
    }

    /** Each user token registered, with the device id and partner code it was registered for. */
    Map<String, String[]> registrations() {
        return registered;
    }

    /**
     * The user token registered for a device, external id and account, or null.
     */
    public String userToken(String deviceId, String externalId, String account) {
        return tokens.get(key(deviceId, externalId, account));
    }
}
