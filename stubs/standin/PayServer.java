// Stand-in for the pay server (a billing service that can't be had here). A plain server on
// 127.0.0.1 that answers the pay page's requests from what it is sent:
//   POST .../service/appservice/payment/logRemainBalance?token=  the order JSON back as resData
//   POST .../app/{apppayment|packagePayment}/settlementIndex     (form data=) the settlement page
//   POST .../app/{apppayment|packagePayment}/wxCallBack          (form data=) the WeChat result page
//   GET  .../app/apppayment/paymentResult?status=&fee=&pv=&orderId=&flag=  the pay-result page
// Pages call the app's "orderPayInfo" bridge. Every order counts as unpaid: paid() says false.
// The app reaches it through -Dtalrenex.paybaseip=<url>/app-mobile/ (and the app's base address
// setting, <url>/mobile/, for wxCallBack and paymentResult).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PayServer implements HttpHandler {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String MCH_ID = "standin-merchant";
    static final String MCH_KEY = "standin-merchant-key";

    private final HttpServer server;
    private final Gson gson = new Gson();

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        PayServer payServer = new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        payServer.start();
        System.out.println("PayServer " + payServer.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Whether the order was paid. A billing stand-in answers unpaid. */
    protected boolean paid(JsonObject order) {
        return false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if (path.endsWith("/payment/logRemainBalance")) {
                send(exchange, 200, "application/json", logRemainBalance(body));
            } else if (path.endsWith("/settlementIndex")) {
                send(exchange, 200, "text/html", settlementIndex(formData(body)));
            } else if (path.endsWith("/wxCallBack")) {
                send(exchange, 200, "text/html", wxCallBack(formData(body)));
            } else if (path.endsWith("/apppayment/paymentResult")) {
                send(exchange, 200, "text/html", paymentResult(query(exchange.getRequestURI().getRawQuery())));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"message\":" + gson.toJson(String.valueOf(e.getMessage())) + ",\"resCode\":\"1\"}");
        }
    }

    /** The order the page sent, as resData: flag "1" when it names several orders. */
    private String logRemainBalance(String body) {
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        JsonObject order = sent.has("data") ? sent.getAsJsonObject("data") : sent;
        JsonArray ids = new JsonArray();
        if (order.has("orderIds")) {
            ids = order.getAsJsonArray("orderIds");
        } else if (order.has("orderSaleId")) {
            ids.add(order.get("orderSaleId"));
        }
        JsonObject resData = new JsonObject();
        for (String key : new String[]{"actionType", "orderCreateBy", "paymentFee", "paymentParam", "pv"}) {
            if (order.has(key)) {
                resData.addProperty(key, order.get(key).getAsString());
            }
        }
        resData.add("orderIds", ids);
        resData.addProperty("flag", ids.size() > 1 ? "1" : "0");
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "success");
        reply.addProperty("resCode", "0");
        reply.add("resData", resData);
        return reply.toString();
    }

    /** The order with a WeChat prepay (appid, partnerid, prepayid, noncestr, timestamp, package, sign) added. */
    private String settlementIndex(JsonObject order) {
        TreeMap<String, String> pay = new TreeMap<String, String>();
        pay.put("appid", APP_ID);
        pay.put("partnerid", MCH_ID);
        // The prepay id is made locally from an MD5 of the order and the clock. WeChat Pay's own
        // prepay ids come from its unified-order API, so a real WeChat client would not take this
        // one.
        pay.put("prepayid", "wx" + md5(order.toString() + System.nanoTime()).substring(0, 24));
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        pay.put("sign", md5(signed + "key=" + MCH_KEY).toUpperCase());
        for (Map.Entry<String, String> e : pay.entrySet()) {
            order.addProperty(e.getKey(), e.getValue());
        }
        String json = gson.toJson(order.toString());
        return page("订单结算", "<p>支付金额: " + text(order, "paymentFee") + "</p>"
                + button("微信支付", "orderPayInfo.invokeWxPay(encodeURIComponent(" + json + "))")
                + button("取消支付", "orderPayInfo.continueGo()")
                + button("返回首页", "orderPayInfo.closePay()"));
    }

    private String wxCallBack(JsonObject order) {
        if (!paid(order)) {
            return page("未支付", "<p>订单未支付</p>" + button("继续", "orderPayInfo.continueGo()")
                    + button("返回首页", "orderPayInfo.closePay()"));
        }
        return page("支付成功", "<p>支付成功</p>"
                + button("查看订单", "orderPayInfo.lookOrder(" + gson.toJson(text(order, "orderSaleId")) + ")")
                + button("继续", "orderPayInfo.continueGo()"));
    }

    private String paymentResult(JsonObject query) {
        return page("支付结果", "<p>订单 " + text(query, "orderId") + ": " + text(query, "status")
                + "</p><p>金额 " + text(query, "fee") + " PV " + text(query, "pv") + "</p>");
    }

    private static String text(JsonObject o, String key) {
        JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
        JsonElement e = data.has(key) ? data.get(key) : o.get(key);
        String s = e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String button(String label, String script) {
        return "<button onclick='" + script.replace("&", "&amp;").replace("'", "&#39;") + "'>" + label + "</button>";
    }

    private static JsonObject formData(String body) {
        JsonObject form = query(body);
        return JsonParser.parseString(form.get("data").getAsString()).getAsJsonObject();
    }

    private static JsonObject query(String raw) {
        JsonObject params = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
