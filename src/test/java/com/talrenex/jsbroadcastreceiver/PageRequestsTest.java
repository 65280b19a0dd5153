/*
 * Drives a running MainActivity the way its page does, then checks what each request produced.
 * Most tests send a local broadcast whose "userdata" extra holds a JSON string, drain the main
 * looper, and then inspect the last URL loaded into a WebView, the next activity the app started,
 * Bugly user data, or the request WeChatHost recorded. One test reaches the same receivers through
 * the broadcaster plugin instead. Every activity a test starts goes into one list, with
 * MainActivity always first, so teardown can close them all.
 */
package com.talrenex.jsbroadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.talrenex.ApplicationHelper;
import com.talrenex.Host;
import com.talrenex.MainActivity;
import com.talrenex.R;
import com.talrenex.activity.CustomService;
import com.talrenex.activity.PayCompleteWebView;
import com.talrenex.activity.PayInfoWebViewActivity;
import com.talrenex.wxapi.WeChatHost;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The page's requests to a running MainActivity: each broadcast reaches its receiver and the result shows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class PageRequestsTest {
    /**
     * Index 0 is always the MainActivity started in startMainActivity; start() appends the others,
     * and destroyActivities closes each of them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;
    private MainActivity main;

    @Before
    public void startMainActivity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controllers.add(Host.startMain(app));
        // Later tests reach MainActivity's controller as controllers.get(0), which holds only
        // because it is added first here.
        main = (MainActivity) controllers.get(0).get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop and destroy each activity in the order started, so no activity's
            // receivers outlive the test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Registers the controller for teardown before setup() creates, starts and resumes the
     * activity.
     */
    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    /**
     * Without userdata the intent carries no extra at all, as opposed to an empty one.
     */
    private void page(String action, String userdata) {
        Intent intent = new Intent(action);
        if (userdata != null) {
            intent.putExtra("userdata", userdata);
        }
        // sendBroadcastSync delivers to every registered receiver before it returns; the idle that
        // follows runs any work those receivers posted to the main thread.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(android.app.Activity activity, int webViewId) {
        // Drains the main looper first so a load posted by a receiver has happened before the URL
        // is read; the view with that id must be a WebView, or the cast fails.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The screen the page's request opened, started the way the app starts it; null when none. */
    private <T extends android.app.Activity> T opened(Class<T> screen) {
        // Each call removes the intent it returns, so a second call sees the next started activity
        // or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent the app sent, so its extras reach the activity as
        // they would in the app.
        return start(Robolectric.buildActivity(screen, intent));
    }

    @Test
    public void nativePostUrlAddressLoadsThePackagedOrTheDownloadedPage() {
        page("nativePostUrlAddress", "{\"from\":\"package\"}");
        assertEquals("file:///android_asset/www/build/index.html", loaded(main, 100));

        page("nativePostUrlAddress", "{\"from\":\"download\"}");
        String downloaded = "file://" + app.getFilesDir().getAbsolutePath() + "/www/build/index.html";
        assertEquals(downloaded, loaded(main, 100));

        page("nativePostUrlAddress", "{\"from\":\"package\"}");
        // The packaged page was loaded just before, so a downloaded URL here shows that a missing
        // "from" picks the downloaded page rather than keeping the last choice.
        page("nativePostUrlAddress", "{}"); // no "from": the downloaded page
        assertEquals(downloaded, loaded(main, 100));
    }

    @Test
    public void buglyLogReachesBugly() {
        // logJson is itself a JSON string inside userdata, so after unescaping Bugly should hold
        // {"id":7}.
        page("buglyLog", "{\"env\":\"test\",\"level\":\"ERROR\",\"tag\":\"order\",\"logJson\":\"{\\\"id\\\":7}\"}");
        assertEquals("test", CrashReport.getUserData(app, "env"));
        assertEquals("ERROR", CrashReport.getUserData(app, "level"));
        assertEquals("order", CrashReport.getUserData(app, "tag"));
        assertEquals("{\"id\":7}", CrashReport.getUserData(app, "logJson"));

        page("buglyLog", "{\"env\":\"prod\",\"level\":\"ERROR\",\"tag\":\"order\"}"); // no logJson: nothing posted
        // env still reads "test" rather than "prod", which shows that the second request set no
        // user data.
        assertEquals("test", CrashReport.getUserData(app, "env"));
    }

    /** The page's side of the broadcaster plugin: a call as Cordova's bridge delivers it. */
    private void plugin(String action, String args) {
        ((SystemWebView) main.findViewById(100)).getCordovaWebView().getPluginManager().exec("broadcaster", action, "broadcaster1", args);
    }

    @Test
    public void thePageReachesTheAppThroughTheBroadcasterPlugin() throws Exception {
        // fireNativeEvent's arguments are the event name and an object whose userdata string is
        // handed to the receiver as the "userdata" extra.
        plugin("fireNativeEvent", "[\"jumpService\",{\"userdata\":\"{\\\"url\\\":\\\"https://service.example/chat\\\"}\"}]");
        Intent service = Host.started(app, 2000, CustomService.class);
        // The intent returned for CustomService builds the screen, whose WebView should load the
        // chat URL taken from userdata.
        assertEquals("https://service.example/chat", loaded(start(Robolectric.buildActivity(CustomService.class, service)), R.id.custom_service_webview));

        plugin("fireNativeEvent", "[\"startPay\",{\"userdata\":\"{\\\"data\\\":\\\"{}\\\",\\\"flag\\\":0,\\\"token\\\":\\\"tk-1\\\"}\"}]");
        assertEquals("tk-1", Host.started(app, 2000, PayInfoWebViewActivity.class).getStringExtra("token"));

        // After the page registers for getOnResume, pausing and resuming MainActivity should load
        // a javascript: URL that fires the event with an empty object.
        plugin("addEventListener", "[\"getOnResume\"]");
        controllers.get(0).pause().resume();
        assertEquals("javascript:window.broadcaster.fireEvent( 'getOnResume', {} );", loaded(main, 100));
    }

    @Test
    public void aRecreatedMainActivityRunsEachRequestOnce() {
        // recreate() replaces the activity, so main and controllers.get(0) refer to the new
        // instance from here on.
        main = (MainActivity) controllers.get(0).recreate().get();
        page("jumpService", "{\"url\":\"https://service.example/chat\"}");

        assertEquals(CustomService.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean that a receiver of the destroyed instance also
        // handled the request.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getNV580SSOOpensTheSignOnPage() {
        page("getNV580SSO", "{\"url\":\"https://nv580.example/sso?ticket=t1\"}");
        CustomService service = opened(CustomService.class);
        assertEquals("https://nv580.example/sso?ticket=t1", loaded(service, R.id.custom_service_webview));

        // Without a url the request opens nothing.
        page("getNV580SSO", "{}");
        assertNull(opened(CustomService.class));
    }

    @Test
    public void payFinishShowsTheResultPage() {
        page("payFinish", "{\"status\":\"1\",\"orderPrice\":\"9.90\",\"orderPv\":\"3\",\"orderSaleId\":\"S1\",\"flag\":\"0\",\"orderType\":\"2\"}");
        PayCompleteWebView result = opened(PayCompleteWebView.class);
        // The fields map as status to status, orderPrice to fee, orderPv to pv, orderSaleId to
        // orderId; status "1" gives msg=success, and orderType is appended last when present.
        assertEquals(ApplicationHelper.BASEIP + "app/apppayment/paymentResult?msg=success&status=1&fee=9.90&pv=3&orderId=S1&flag=0&orderType=2",
                loaded(result, R.id.pay_complete_webview));

        // The same request without orderType gives the same URL minus the trailing orderType
        // parameter.
        page("payFinish", "{\"status\":\"1\",\"orderPrice\":\"9.90\",\"orderPv\":\"3\",\"orderSaleId\":\"S1\",\"flag\":\"0\"}");
        result = opened(PayCompleteWebView.class);
        assertEquals(ApplicationHelper.BASEIP + "app/apppayment/paymentResult?msg=success&status=1&fee=9.90&pv=3&orderId=S1&flag=0",
                loaded(result, R.id.pay_complete_webview));

        page("payFinish", "{\"status\":\"1\",\"orderPrice\":\"9.90\",\"orderSaleId\":\"S1\",\"flag\":\"0\"}");
        // Without orderPv, no result page opens.
        assertNull(opened(PayCompleteWebView.class));
    }

    @Test
    public void shareWechatShopURLSharesThePageThroughWeChat() throws Exception {
        // Installs WeChatHost before sharing; nextRequest returns the next request the app sent to
        // WeChat as a Bundle, or null when there is none.
        WeChatHost.install(app);
        page("shareWechatShopURL", "{\"title\":\"My shop\",\"content\":\"Come in\",\"qrCodeUrl\":\"https://shop.example/s/1\",\"shareType\":\"1\"}");
        Bundle request = WeChatHost.nextRequest(app);
        assertEquals("https://shop.example/s/1", request.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("My shop", request.getString("_wxobject_title"));
        assertEquals("Come in", request.getString("_wxobject_description"));
        assertEquals(1, request.getInt("_wxapi_sendmessagetowx_req_scene")); // moments

        page("shareWechatShopURL", "{\"title\":\"My shop\",\"content\":\"Come in\",\"qrCodeUrl\":\"https://shop.example/s/1\",\"shareType\":\"0\"}");
        assertEquals(0, WeChatHost.nextRequest(app).getInt("_wxapi_sendmessagetowx_req_scene")); // a chat

        // Without qrCodeUrl nothing is sent to WeChat.
        page("shareWechatShopURL", "{\"title\":\"My shop\",\"content\":\"Come in\",\"shareType\":\"1\"}");
        assertNull(WeChatHost.nextRequest(app));
    }

    @Test
    public void shareMessageSharesThePageThroughWeChat() throws Exception {
        WeChatHost.install(app);
        // This action takes the page address from "url", where shareWechatShopURL takes it from
        // "qrCodeUrl".
        page("shareMessage", "{\"title\":\"News\",\"content\":\"Read this\",\"url\":\"https://shop.example/n/2\",\"shareType\":\"0\"}");
        Bundle request = WeChatHost.nextRequest(app);
        assertEquals("https://shop.example/n/2", request.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("News", request.getString("_wxobject_title"));
        assertEquals(0, request.getInt("_wxapi_sendmessagetowx_req_scene"));

        page("shareMessage", "{\"title\":\"News\",\"content\":\"Read this\",\"shareType\":\"0\"}");
        // Without url nothing is sent to WeChat.
        assertNull(WeChatHost.nextRequest(app));
    }
}
