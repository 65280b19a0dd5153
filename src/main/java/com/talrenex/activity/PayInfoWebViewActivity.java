/*
 * Shows a payment settlement page in its own WebView and sends the user's choices back to the main
 * WebView of MainActivity. onCreate loads the page in one of two ways. For type 2 it posts the
 * cached JSON directly. Otherwise it first posts the JSON with a token to the balance-log service,
 * then posts the cached reply. Page scripts call the "orderPayInfo" bridge to close, go on, open
 * an order or start WeChat payment. Each of these steps runs on the UI thread and ends the
 * activity, except the payment step. Navigation inside the page is limited to URLs on the pay
 * server.
 */
package com.talrenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrenex.AppLog;
import com.talrenex.MainActivity;
import com.talrenex.R;
import com.talrenex.cache.PayCacheUtil;
import com.talrenex.instance.AppContext;
import com.talrenex.instance.HttpUrl;
import com.talrenex.instance.InitWebView;
import com.talrenex.instance.Mapping;
import com.talrenex.model.DealerOrStation;
import com.talrenex.wxapi.WxFunc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayInfoWebViewActivity extends Activity {

    /**
     * Static handle to the latest created instance, set in onCreate.
     */
    public static PayInfoWebViewActivity instance = null;
    /**
     * The system property can override the default base; every service and page URL here is built
     * from it.
     */
    public static final String BASEIP = System.getProperty("talrenex.paybaseip", "https://biz.shop.example/app-mobile/");
    // the pay server's scheme, host and port ("https://biz.shop.example/"): the pages the pay page may open
    private static final String PAY_SERVER = BASEIP.substring(0, BASEIP.indexOf('/', BASEIP.indexOf("//") + 2) + 1);

    private PayInfoWebViewActivity context;
    /**
     * Static, so other classes can reach it; the bridge methods below drive navigation through it.
     */
    public static WebView otherWebView;
    WebView webView;
    private  String logRemainBalance =BASEIP + "service/appservice/payment/logRemainBalance";

    /**
     * Static copy of the launch type, passed to WxFunc so the payment flow knows which kind of
     * order started it.
     */
    public static int typeNum = 0;
    private PayCacheUtil payCacheUtil;

    private AppContext appContext = AppContext.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info_web_view);
        instance = this;
        context = this;
        appContext.setDbContext(getApplicationContext());
        // Must come before MyWebViewClient is built on the next lines, because its progress dialog
        // takes its context from appContext.
        appContext.setContext(MainActivity.context);
        otherWebView = MainActivity.context.findViewById(100); // Cordova gives its WebView the id 100
        webView = findViewById(R.id.payinfo_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        payCacheUtil = new PayCacheUtil(this);
        Bundle bundle = this.getIntent().getExtras();
        String json = bundle.getString("json");
        int type = bundle.getInt("type");
        typeNum = type;
        // Type 2 needs no server round trip: the JSON is cached and the post data built from it is
        // sent straight to the package settlement page.
        if(2==type){
            payCacheUtil.saveValue(json);
            webView.postUrl(BASEIP + "app/packagePayment/settlementIndex", payCacheUtil.getPostData());
        }else {
            LogUtil.e("支付作用");
            String token = bundle.getString("token"); //交易信息界面所需的token
                // Without a token no request is sent, so no page is loaded.
                if(token!=null){
                    AppLog.getInstance().log1(json);
                    LogUtil.e("访问新接口入参="+json);
                    RequestParams params = new RequestParams(logRemainBalance);
                    params.addHeader("Content-Type","application/json");
                    params.addQueryStringParameter("token", token);
                    params.setBodyContent(json);
                    // The request runs asynchronously; the settlement page loads only from
                    // onSuccess, after the reply has been cached.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            AppLog.getInstance().log1(result);
                            payCacheUtil.saveValue_Pay(result);
                            webView.postUrl(BASEIP + "app/apppayment/settlementIndex", payCacheUtil.getPostData());
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Errors and cancellation are only logged, so no page is loaded.
                            LogUtil.e(ex.getMessage());
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            LogUtil.e("cancelled");
                        }

                        @Override
                        public void onFinished() {
                        }
                    });

                }
        }
        // These objects become global JavaScript names ("mapping", "httpUrl", "orderPayInfo") for
        // scripts running in this page.
        webView.addJavascriptInterface(Mapping.getInstance(), "mapping");

        webView.addJavascriptInterface(HttpUrl.getInstance(), "httpUrl");
        webView.addJavascriptInterface(new Object() {
            //去主页
            @JavascriptInterface
            public void closePay() {
                // Bridge methods are called off the UI thread, so WebView and activity work is
                // posted back to it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the main page to go home, then closes this screen.
                        otherWebView.loadUrl("javascript:gotoHome()");
                        context.finish();

                    }
                });
            }

            //取消支付或更换电池
            @JavascriptInterface
            public void continueGo() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (otherWebView != null) {
                            // Type 2 only shows a toast. Type 0 opens a purchase page chosen by
                            // station flag 1. Any other type opens the change-and-return page.
                            if(2==type){
                                Toast.makeText(context,"充值完成",Toast.LENGTH_LONG).show();
                            }else if (type == 0) {
                                int loginType = DealerOrStation.getInstance().getStation();
                                if (loginType == 1) {//经销配件商
                                    otherWebView.loadUrl("file:///android_asset/www/html/purchase_station.html");
                                } else {//非经销配件商
                                    otherWebView.loadUrl("file:///android_asset/www/html/purchase_dealer.html");
                                }

                            } else {//更换电池
                                otherWebView.loadUrl("file:///android_asset/www/html/order_changeandreturn_item.html");

                            }

                            InitWebView.getInstance().showAnimation();
                        }
                        context.finish();
                    }
                });
            }

            //查看订单
            @JavascriptInterface
            public void lookOrder(final String orderId) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (otherWebView != null) {
                            // 转义后再拼入脚本字符串
                            String safeOrderId = orderId.replace("\\", "\\\\").replace("'", "\\'");
                            // Ids containing "CEB" open the change-order detail, and all others
                            // open the normal order detail.
                            if (orderId.contains("CEB")) {
                                otherWebView.loadUrl("javascript:toOrderDetail_change('" + safeOrderId + "')");
                            } else {
                                otherWebView.loadUrl("javascript:toOrderDetail('" + safeOrderId + "')");
                            }
                        }

                        context.finish();
                    }
                });
            }
            //微信支付
            @JavascriptInterface
            public void invokeWxPay(final String json) {

                AppLog.getInstance().log1(json);

                // If decoding fails, decoded stays empty, and that empty value is what gets
                // cached.
                String decoded="";
                try {
                    decoded= URLDecoder.decode(json,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Clearing first makes the cache hold only this payment's data when WxFunc reads
                // it.
                payCacheUtil.clearCache();
                payCacheUtil.saveValue(decoded);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // This bridge call does not finish the activity.
                        new WxFunc(context, typeNum).startWx();
                    }
                });
            }
        }, "orderPayInfo");

        // The plain WebChromeClient set here is replaced by the one set below.
        webView.setWebChromeClient(new WebChromeClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages loaded from file URLs cannot read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        /**
         *设置对话框
         */

        webView.setWebChromeClient(new WebChromeClient() {
            // Shows the message as a toast. Returning false leaves the alert to the WebView's
            // default handling as well.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(appContext.getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }

            // Returning true means this code must resolve the JsResult. The page's confirm() waits
            // until OK calls confirm or Cancel calls cancel.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext.getContext());
                builder.setTitle("confirm");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                // Not cancelable, so the dialog can only close through a button and the JsResult
                // is always resolved.
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Registers this WebView with the shared InitWebView helper.
        if (webView != null) {
            InitWebView.getInstance().setWebView(webView);
        }

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press and release, the view takes focus if it lacks it, so page inputs can
                // receive key input.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false lets the WebView still handle the touch itself.
                return false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pay_info_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    final class MyWebViewClient extends WebViewClient {
        /**
         * Created when the client is constructed in onCreate, so it uses whatever context
         * appContext holds at that moment.
         */
        ProgressDialog proDlg = new ProgressDialog(appContext.getContext());

        public MyWebViewClient() {
            this.proDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.proDlg.setMessage("请稍等");
            this.proDlg.setIndeterminate(false);
            this.proDlg.setCancelable(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.regionMatches(true, 0, "file:", 0, 5) || !url.startsWith(PAY_SERVER)) {
                return true;
            }
            // Allowed URLs load in this same view; returning true in both branches means the
            // WebView never navigates on its own.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            proDlg.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on each page start and dismissed in onPageFinished, so the spinner covers
            // every page load.
            proDlg.show();
        }
    }
}
