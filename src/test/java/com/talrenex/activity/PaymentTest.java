/*
 * Tests paying for an order, from MainActivity's local broadcasts through PayInfoWebViewActivity,
 * the pay server, WeChat pay and WXPayEntryActivity. Each test starts MainActivity with
 * Host.startMain, sends a "startPay" or "forThreePay" broadcast whose userdata JSON carries the
 * order as a string, builds the pay page from the intent MainActivity started, and waits for the
 * form that page posts. PostingWebView records those posts, and answer replays them to the pay
 * server to read the HTML it returns. Page buttons are pressed by calling the "orderPayInfo"
 * JavaScript bridges by reflection, and mainPage reads what MainActivity's web view was then told
 * to load. One TokenPayServer serves all tests, and every controller built is destroyed after each
 * test.
 */
package com.talrenex.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talrenex.ApplicationHelper;
import com.talrenex.Host;
import com.talrenex.MainActivity;
import com.talrenex.R;
import com.talrenex.cache.PayCacheUtil;
import com.talrenex.wxapi.WXPayEntryActivity;
import com.talrenex.wxapi.WeChatHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.PayServer;

/** Paying for an order: the pay page, the pay server, WeChat pay and its answer, and the buttons of both pages. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk", shadows = PaymentTest.PostingWebView.class)
public class PaymentTest {
    /** Robolectric's WebView records no postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds only the latest post; both stay null until postUrl runs, which posted() polls for.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded as UTF-8 so tests can compare it with "data=" plus the URL-encoded order.
            postedData = new String(postData, UTF_8);
        }
    }

    /**
     * The order the pages pass around; quoted() embeds it in userdata as a JSON string.
     */
    private static final String ORDER = "{\"data\":{\"actionType\":\"1\",\"orderSaleId\":\"S1\",\"paymentParam\":\"p\",\"paymentFee\":\"9.90\",\"pv\":\"3\",\"orderCreateBy\":\"u1\"},\"flag\":\"0\"}";

    /**
     * Every controller a test builds, with MainActivity's first, so destroyActivities can tear
     * them all down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;
    private MainActivity main;

    /** The pay server stand-in, noting the token each logRemainBalance request names. */
    static class TokenPayServer extends PayServer {
        /**
         * Written by the HTTP server's handler thread and read by the test thread, hence volatile;
         * it holds the raw query, e.g. "token=tk-2".
         */
        volatile String token;

        TokenPayServer() throws IOException {
            super(0);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (exchange.getRequestURI().getPath().endsWith("/payment/logRemainBalance")) {
                token = exchange.getRequestURI().getQuery();
            }
            // The request is still answered normally after its token is noted.
            super.handle(exchange);
        }
    }

    private static TokenPayServer payServer;

    @Before
    public void startMainActivityAndThePayServer() throws Exception {
        // Built on the first test and reused by later ones, so the paybaseip property is set only
        // once.
        if (payServer == null) {
            payServer = new TokenPayServer();
            payServer.start();
            System.setProperty("talrenex.paybaseip", payServer.url() + "/app-mobile/");
        }
        app = RuntimeEnvironment.getApplication();
        // startMain runs the launch against its own AppServer offering nothing newer and returns
        // the MainActivity controller.
        controllers.add(Host.startMain(app));
        main = (MainActivity) controllers.get(0).get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    private void page(String action, String userdata) {
        // sendBroadcastSync delivers to MainActivity's local receivers before returning; idling
        // then runs whatever they posted, including the start of the pay page.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(action).putExtra("userdata", userdata));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String quoted(String json) {
        // Gson turns a string into a JSON string literal: {"a":1} becomes "{\"a\":1}" with the
        // quotes escaped.
        return new Gson().toJson(json);
    }

    private PayInfoWebViewActivity payPage() {
        // Takes the next started activity and fails unless it is the pay page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayInfoWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return start(Robolectric.buildActivity(PayInfoWebViewActivity.class, intent));
    }

    private static PostingWebView web(Activity activity, int id) {
        // Shadow.extract gives a PostingWebView because this class's config shadows every WebView
        // with it.
        return Shadow.extract(activity.findViewById(id));
    }

    /** Waits for the pay server's answer (delivered on the main looper) and the page post it leads to. */
    private static PostingWebView posted(PayInfoWebViewActivity pay) throws InterruptedException {
        PostingWebView web = web(pay, R.id.payinfo_webview);
        // Up to 500 rounds of 10 ms, about 5 seconds; the web view is returned even if nothing was
        // posted, so the caller's assertions fail on a null postedUrl.
        for (int i = 0; i < 500 && web.postedUrl == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return web;
    }

    /** The pay server's answer to the form a web view posted, as the web view would send it; "HTTP <code>" on an error. */
    private static String answer(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the already URL-encoded form as its
        // body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.getBytes(UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            // A non-200 answer becomes text such as "HTTP 500", so a contains check fails instead
            // of throwing.
            return "HTTP " + connection.getResponseCode();
        }
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(html);
        }
        return html.toString("UTF-8");
    }

    private static void call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        // Every argument is a String, so two arguments look up method(String, String).
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible lets the bridge's method be invoked even when its class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        // Idling runs what the bridge method posted to the main thread before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String mainPage() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the last URL loaded by MainActivity's view with id 100.
        return shadowOf((WebView) main.findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void startPayAndForThreePayLogTheOrderWithTheirTokenThenShowItsSettlementPage() throws Exception {
        // flag 0 with a token: the pay page is expected to log the balance with that token and
        // post the order to the apppayment settlement page.
        page("startPay", "{\"data\":" + quoted(ORDER) + ",\"flag\":0,\"token\":\"tk-member-3321\"}");
        PostingWebView web = posted(payPage());
        assertEquals("token=tk-member-3321", payServer.token);
        assertEquals(PayInfoWebViewActivity.BASEIP + "app/apppayment/settlementIndex", web.postedUrl);
        assertEquals("data=" + URLEncoder.encode(ORDER, "UTF-8"), web.postedData);

        String orders = "{\"data\":{\"actionType\":\"1\",\"orderIds\":[\"S1\",\"S2\"],\"paymentParam\":\"p\",\"paymentFee\":\"19.80\",\"pv\":\"6\",\"orderCreateBy\":\"u1\"},\"flag\":\"1\"}";
        // forThreePay carries the order under payInfo; flag 1 reaches the same settlement page.
        page("forThreePay", "{\"payInfo\":" + quoted(orders) + ",\"flag\":1,\"token\":\"tk-2\"}");
        web = posted(payPage());
        assertEquals("token=tk-2", payServer.token);
        assertEquals(PayInfoWebViewActivity.BASEIP + "app/apppayment/settlementIndex", web.postedUrl);
        assertEquals("data=" + URLEncoder.encode(orders, "UTF-8"), web.postedData);

        page("startPay", "{\"data\":" + quoted(ORDER) + ",\"token\":\"tok-1\"}"); // no flag: no pay page
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void packagePaymentPostsThePageJsonToPackageSettlement() throws Exception {
        // flag 2 posts the page's JSON to the packagePayment settlement page instead.
        page("forThreePay", "{\"payInfo\":" + quoted("{\"packageId\":\"P9\",\"fee\":\"30\"}") + ",\"flag\":2,\"token\":\"tok-1\"}");
        PostingWebView web = posted(payPage());
        assertEquals(PayInfoWebViewActivity.BASEIP + "app/packagePayment/settlementIndex", web.postedUrl);
        assertEquals("data=" + URLEncoder.encode("{\"packageId\":\"P9\",\"fee\":\"30\"}", "UTF-8"), web.postedData);

        page("forThreePay", "{\"payInfo\":" + quoted("{\"packageId\":\"P9\"}") + ",\"flag\":2}"); // no token: no pay page
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void invokeWxPayHandsTheSettlementPagesPrepayToWeChat() throws Exception {
        WeChatHost.install(app);
        page("forThreePay", "{\"payInfo\":" + quoted(ORDER) + ",\"flag\":2,\"token\":\"tok-1\"}");
        PayInfoWebViewActivity pay = payPage();
        PostingWebView web = posted(pay);

        // the host's WebView: load the settlement page and press its WeChat pay button
        Matcher button = Pattern.compile("invokeWxPay\\(encodeURIComponent\\((\".*?\")\\)\\)").matcher(answer(web.postedUrl, web.postedData));
        assertTrue(button.find());
        // Gson decodes the captured literal back into the raw prepay JSON.
        String payJson = new Gson().fromJson(button.group(1), String.class);
        // The bridge gets the URL-encoded form, as encodeURIComponent would hand it over in a
        // page.
        call(web.getJavascriptInterface("orderPayInfo"), "invokeWxPay", URLEncoder.encode(payJson, "UTF-8"));

        // The prepay JSON is cached, which WXPayEntryActivity later posts as the order.
        assertEquals(payJson, new PayCacheUtil(app).getValue());
        JsonObject prepay = JsonParser.parseString(payJson).getAsJsonObject();
        Bundle request = WeChatHost.nextRequest(app);
        // Each prepay field has to reach the WeChat pay request unchanged.
        assertEquals(prepay.get("appid").getAsString(), request.getString("_wxapi_payreq_appid"));
        assertEquals(prepay.get("partnerid").getAsString(), request.getString("_wxapi_payreq_partnerid"));
        assertEquals(prepay.get("prepayid").getAsString(), request.getString("_wxapi_payreq_prepayid"));
        assertEquals(prepay.get("noncestr").getAsString(), request.getString("_wxapi_payreq_noncestr"));
        assertEquals(prepay.get("timestamp").getAsString(), request.getString("_wxapi_payreq_timestamp"));
        // The package value is fixed, not taken from the prepay JSON.
        assertEquals("Sign=WXPay", request.getString("_wxapi_payreq_packagevalue"));
        assertEquals(prepay.get("sign").getAsString(), request.getString("_wxapi_payreq_sign"));

        call(web.getJavascriptInterface("orderPayInfo"), "invokeWxPay", URLEncoder.encode(ORDER, "UTF-8")); // no prepay in it
        // An order without prepay fields must not produce any WeChat request.
        assertNull(WeChatHost.nextRequest(app));
    }

    @Test
    public void ordersWithPlusAmpersandOrPercentReachThePayServerWhole() throws Exception {
        // Puts &, + and % into paymentParam; each would change the form body if it were not
        // URL-encoded.
        String order = ORDER.replace("\"p\"", "\"Tea & cake+tip 10%\"");
        page("startPay", "{\"data\":" + quoted(order) + ",\"flag\":0,\"token\":\"tok-1\"}");
        PostingWebView web = posted(payPage());
        Matcher button = Pattern.compile("invokeWxPay\\(encodeURIComponent\\((\".*?\")\\)\\)").matcher(answer(web.postedUrl, web.postedData));
        assertTrue(button.find());
        String settled = new Gson().fromJson(button.group(1), String.class);
        // The settlement page holds the value exactly as sent, so the order crossed the form
        // encoding intact.
        assertEquals("Tea & cake+tip 10%", JsonParser.parseString(settled).getAsJsonObject().getAsJsonObject("data").get("paymentParam").getAsString());

        page("forThreePay", "{\"payInfo\":" + quoted(order) + ",\"flag\":2,\"token\":\"tok-1\"}");
        web = posted(payPage());
        assertTrue(answer(web.postedUrl, web.postedData).contains("Tea \\u0026 cake+tip 10%"));

        // WXPayEntryActivity takes the order it posts from this cache.
        new PayCacheUtil(app).saveValue(order);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        result.onResp(paid);
        // the app's server address is fixed when its class loads: the pay server stands in for it here
        assertTrue(answer(payServer.url() + "/mobile/app/apppayment/wxCallBack", web(result, R.id.wxWebview).postedData).contains("订单未支付"));
    }

    @Test
    public void linksInThePayPageOpenOnlyThePayServersPages() throws Exception {
        page("startPay", "{\"data\":" + quoted(ORDER) + ",\"flag\":0,\"token\":\"tok-1\"}");
        PayInfoWebViewActivity pay = payPage();
        WebView view = pay.findViewById(R.id.payinfo_webview);
        PostingWebView web = posted(pay);
        // A page on the pay server's own base address.
        String orders = PayInfoWebViewActivity.BASEIP + "app/apppayment/orderList";

        // A pay server URL is loaded in the web view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, orders);
        assertEquals(orders, web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example/today");
        // A link to another host is not loaded, so the last loaded URL stays the orders page.
        assertEquals(orders, web.getLastLoadedUrl());
    }

    @Test
    public void weChatSuccessPostsTheCachedOrderToTheCallBackPage() throws Exception {
        // The cached order is what WXPayEntryActivity posts after a successful payment.
        new PayCacheUtil(app).saveValue(ORDER);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;

        // typeNum chooses the call-back page: 0 goes to apppayment, 2 to packagePayment.
        PayInfoWebViewActivity.typeNum = 0;
        WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        result.onResp(paid);
        assertEquals(ApplicationHelper.BASEIP + "app/apppayment/wxCallBack", web(result, R.id.wxWebview).postedUrl);
        assertEquals("data=" + URLEncoder.encode(ORDER, "UTF-8"), web(result, R.id.wxWebview).postedData);
        // After a success the result page stays open to show the call-back page.
        assertFalse(result.isFinishing());

        PayInfoWebViewActivity.typeNum = 2;
        result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        result.onResp(paid);
        assertEquals(ApplicationHelper.BASEIP + "app/packagePayment/wxCallBack", web(result, R.id.wxWebview).postedUrl);
    }

    @Test
    public void weChatErrorsShowTheDialogWhoseButtonClosesThePage() {
        // Each error code with the message its dialog is expected to show.
        String[][] errors = {{"-1", "一般错误,请重新结算!"}, {"-3", "发送失败,请重新结算!"}, {"-4", "认证被否决,请重新结算!"},
                {"-5", "不支持错误,请重新结算!"}, {"-6", "未知错误,请重新结算!"}};
        for (String[] error : errors) {
            WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
            PayResp failed = new PayResp();
            failed.errCode = Integer.parseInt(error[0]);
            result.onResp(failed);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(error[1], shadowOf(dialog).getMessage().toString());
            // The dialog's negative button is expected to close the result page.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(result.isFinishing());
        }

        // Clears the recorded dialogs, so a null latest dialog below means none was shown.
        ShadowAlertDialog.reset();
        WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel closes the result page without a dialog.
        result.onResp(cancelled);
        assertTrue(result.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        // A response that is not a payment response is ignored: the page stays open and no dialog
        // appears.
        SendMessageToWX.Resp notPay = new SendMessageToWX.Resp();
        notPay.errCode = BaseResp.ErrCode.ERR_COMM;
        result.onResp(notPay);
        assertFalse(result.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCallBackPagesButtonsDriveMainActivity() throws Exception {
        // Each row is bridge method, argument or null, and the URL MainActivity is expected to
        // load; the two lookOrder rows show that the order id alone chooses between the two order
        // detail functions.
        String[][] buttons = {{"closePay", null, "javascript:window.gotoHome()"},
                {"continueGo", null, "javascript:window.backToIndex()"},
                {"lookOrder", "CEB7", "javascript:window.toOrderDetail_change('CEB7')"},
                {"lookOrder", "S1", "javascript:window.toOrderDetail('S1')"}};
        for (String[] button : buttons) {
            page("startPay", "{\"data\":" + quoted(ORDER) + ",\"flag\":0,\"token\":\"tok-1\"}");
            PayInfoWebViewActivity pay = payPage();
            WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
            Object bridge = web(result, R.id.wxWebview).getJavascriptInterface("orderPayInfo");
            if (button[1] == null) {
                call(bridge, button[0]);
            } else {
                call(bridge, button[0], button[1]);
            }
            assertEquals(button[2], mainPage());
            assertTrue(result.isFinishing());
            // Only closePay leaves the pay page open; the other buttons also close it.
            assertEquals(!"closePay".equals(button[0]), pay.isFinishing());
        }

        page("forThreePay", "{\"payInfo\":" + quoted(ORDER) + ",\"flag\":2,\"token\":\"tok-1\"}");
        PayInfoWebViewActivity pay = payPage();
        WXPayEntryActivity result = start(Robolectric.buildActivity(WXPayEntryActivity.class));
        call(web(result, R.id.wxWebview).getJavascriptInterface("orderPayInfo"), "continueGo");
        // With flag 2, continueGo shows a toast instead of a page and closes the pay page.
        assertEquals("充值完成", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theSettlementPagesButtonsDriveMainActivity() throws Exception {
        // The fourth column is the order's flag; continueGo opens a different asset page for flag
        // 0 and flag 1.
        String[][] buttons = {{"closePay", null, "javascript:gotoHome()", "0"},
                {"lookOrder", "CEB7", "javascript:toOrderDetail_change('CEB7')", "0"},
                {"lookOrder", "S1", "javascript:toOrderDetail('S1')", "0"},
                {"continueGo", null, "file:///android_asset/www/html/purchase_dealer.html", "0"},
                {"continueGo", null, "file:///android_asset/www/html/order_changeandreturn_item.html", "1"}};
        for (String[] button : buttons) {
            page("startPay", "{\"data\":" + quoted(ORDER) + ",\"flag\":" + button[3] + ",\"token\":\"tok-1\"}");
            PayInfoWebViewActivity pay = payPage();
            Object bridge = web(pay, R.id.payinfo_webview).getJavascriptInterface("orderPayInfo");
            if (button[1] == null) {
                call(bridge, button[0]);
            } else {
                call(bridge, button[0], button[1]);
            }
            assertEquals(button[2], mainPage());
            if (button[2].startsWith("file:///android_asset/")) {
                // open throws if the asset is missing, so this shows the page MainActivity is told
                // to load exists in the app.
                app.getAssets().open(button[2].substring("file:///android_asset/".length())).close();
            }
            assertTrue(pay.isFinishing());
        }

        page("forThreePay", "{\"payInfo\":" + quoted(ORDER) + ",\"flag\":2,\"token\":\"tok-1\"}");
        PayInfoWebViewActivity pay = payPage();
        // A package payment's continueGo on the settlement page also shows a toast and closes the
        // pay page.
        call(web(pay, R.id.payinfo_webview).getJavascriptInterface("orderPayInfo"), "continueGo");
        assertEquals("充值完成", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
