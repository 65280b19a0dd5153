/*
 * Stand-in for the scan-verify service's two routes (EGISScanManager's server can't be had),
 * added to the TSC stand-in, whose host EGISScanManager.setHostUrl is given (verify signed and
 * encrypted, history plain, as EGISScanManagerController sends them):
 *
 *   ScanServer.addTo(tscServer);
 *
 * POST /rest/authority/qrcodeSecurityvalidate (deviceId, partnerCode, appId, qrCode, userId):
 * tells what the code is, answers that as data {type, subtype, securitylevel} and records the
 * scan in the user's history. A TSC dynamic code as EGISScanManager sends it (20 digits and the
 * yyyyMMddHHmmss time it was read at) is checked as the HUE stand-in checks one: recomputed with
 * EncryptDC from each user token the TSC stand-in issued, with the device and partner code it was
 * registered for (algorithm: the TSC SDK's first), at each second within a minute of that time.
 * One that matches none is refused with status "30003"; one that matches is type "tsc", subtype
 * "dynamic", securitylevel "1". An http(s) link is type "url", subtype its scheme, securitylevel
 * "1" for https, else "0"; anything else "text", "", "0".
 * POST /rest/authority/getScanHistory (deviceId, partnerCode, appId, [scanHistoryId], userId,
 * isBefore, pageSize): the user's records, newest first, as data: those before (isBefore "true")
 * or after scanHistoryId, or the newest without it; at most pageSize.
 * A missing field is refused with status "1".
 */
package standin;

import com.dorsatec.tsc.EGISSDKSoController;
import com.priderex.sdk.jni.EncryptDC;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScanServer {

    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private final TscServer tsc;

    private ScanServer(TscServer tsc) {
        this.tsc = tsc;
    }

    public static ScanServer addTo(TscServer tsc) throws Exception {
        Field field = TscServer.class.getDeclaredField("server");
        field.setAccessible(true);
        SignedServer server = (SignedServer) field.get(tsc);
        final ScanServer scans = new ScanServer(tsc);
        server.route("/rest/authority/qrcodeSecurityvalidate", new SignedServer.Handler() {
            @Override
            public SignedServer.Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception {
                return scans.validate(params);
            }
        });
        server.routePlain("/rest/authority/getScanHistory", new SignedServer.Handler() {
            @Override
            public SignedServer.Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception {
                return scans.history(params);
            }
        });
        return scans;
    }

    private static boolean missing(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    synchronized SignedServer.Reply validate(Map<String, String> params) throws Exception {
        if (missing(params, "deviceId", "partnerCode", "appId", "qrCode", "userId")) {
            return SignedServer.fail("1", "missing parameter");
        }
        String code = params.get("qrCode");
        JSONObject data = new JSONObject();
        if (code.matches("[0-9]{20}[0-9]{14}")) {
            if (!issued(code)) {
                return SignedServer.fail("30003", "dynamic code wrong");
            }
            data.put("type", "tsc").put("subtype", "dynamic").put("securitylevel", "1");
        } else if (code.matches("(?i)https?://.*")) {
            String scheme = code.substring(0, code.indexOf(':')).toLowerCase();
            data.put("type", "url").put("subtype", scheme).put("securitylevel", "https".equals(scheme) ? "1" : "0");
        } else {
            data.put("type", "text").put("subtype", "").put("securitylevel", "0");
        }
        JSONObject record = new JSONObject(data.toString());
        record.put("scanHistoryId", String.valueOf(records.size() + 1));
        record.put("userId", params.get("userId"));
        record.put("qrCode", code);
        record.put("time", System.currentTimeMillis());
        records.add(record);
        return SignedServer.ok(data);
    }

    /** Whether a user token the TSC stand-in issued made the TSC code (see the top of the file). */
    private boolean issued(String code) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long read;
        try {
            read = format.parse(code.substring(20)).getTime();
        } catch (ParseException e) {
            return false;
        }
        for (Map.Entry<String, String[]> token : tsc.registrations().entrySet()) {
            for (int second = -60; second <= 60; second++) {
                String time = format.format(new Date(read + second * 1000L));
                if (code.startsWith(EncryptDC.generateDynamicCode(token.getValue()[0], time, token.getKey(),
                        token.getKey(), token.getValue()[1], EGISSDKSoController.SO_FIRST_VERSION))) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized SignedServer.Reply history(Map<String, String> params) throws Exception {
        if (missing(params, "deviceId", "partnerCode", "appId", "userId", "isBefore", "pageSize")) {
            return SignedServer.fail("1", "missing parameter");
        }
        int pageSize;
        try {
            pageSize = Integer.parseInt(params.get("pageSize"));
        } catch (NumberFormatException e) {
            return SignedServer.fail("1", "bad pageSize");
        }
        String from = params.get("scanHistoryId");
        boolean before = "true".equals(params.get("isBefore"));
        JSONArray page = new JSONArray();
        for (int i = records.size() - 1; i >= 0 && page.length() < pageSize; i--) {
            JSONObject record = records.get(i);
            if (!record.getString("userId").equals(params.get("userId"))) {
                continue;
            }
            if (from != null) {
                long id = Long.parseLong(record.getString("scanHistoryId"));
                long mark = Long.parseLong(from);
                if (before ? id >= mark : id <= mark) {
                    continue;
                }
            }
            page.put(record);
        }
        return SignedServer.ok(page);
    }
}
