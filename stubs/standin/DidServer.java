/*
 * Stand-in for the device-id server (PriderexBaseContext.setDidServerUrl, HUE config
 * deviceIdUrl), which can't be had: on net's SignedServer it answers DidClient's POST of the
 * device's traits (requestData {appId, tag, androidId, brand, model, fingerprint, deviceToken})
 * with {"deviceId": the same id for the same app and traits, "score": the share of traits given,
 * 0-100, "deviceToken": one token per device id}.
 *
 *   DidServer did = new DidServer(appId, appKey);   // did.url() is the device-id server URL
 */
package standin;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DidServer {
    private static final String PATH = "/v1/deviceId";
    private static final String[] TRAITS = {"androidId", "brand", "model", "fingerprint"};
    private final SignedServer server;
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();

    public DidServer(String appId, String appKey) throws Exception {
        server = new SignedServer(appId, appKey);
        server.route(PATH, new SignedServer.Handler() {
            @Override
            public SignedServer.Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception {
                JSONObject request = new JSONObject(params.get("requestData"));
                StringBuilder traits = new StringBuilder(request.optString("appId"));
                int given = 0;
                for (String name : TRAITS) {
                    String value = request.optString(name);
                    traits.append('\n').append(value);
                    if (!value.isEmpty() && !"null".equals(value)) {
                        given++;
                    }
                }
                if (given == 0) {
                    return SignedServer.fail("1", "no device traits");
                }
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(traits.toString().getBytes("UTF-8"));
                StringBuilder deviceId = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    deviceId.append(String.format("%02x", hash[i] & 0xff));
                }
                String deviceToken = deviceTokens.get(deviceId.toString());
                if (deviceToken == null) {
                    deviceToken = UUID.randomUUID().toString();
                    deviceTokens.put(deviceId.toString(), deviceToken);
                }
                return SignedServer.ok(new JSONObject().put("deviceId", deviceId.toString())
                        .put("score", String.valueOf(given * 100 / TRAITS.length)).put("deviceToken", deviceToken));
            }
        });
    }

    public String url() {
        return server.url() + PATH;
    }

    public void stop() {
        server.stop();
    }
}
