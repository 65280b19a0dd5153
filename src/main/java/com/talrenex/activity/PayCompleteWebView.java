/*
 * Builds the payment-result page address from the intent extras and shows it in an in-app WebView
 * with JavaScript and DOM storage on.
 */
package com.talrenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrenex.ApplicationHelper;
import com.talrenex.R;

/**
 * 支付结果: shows the server's pay-result page for the extras PayFinishBroadcastReceiver hands on
 * (status, fee, pv, orderId, flag, optional orderType).
 */
public class PayCompleteWebView extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        webView = findViewById(R.id.pay_complete_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        Bundle bundle = getIntent().getExtras();
        // Values are concatenated without URL encoding, and a missing extra becomes the text
        // "null". For example status "1" and fee "10.00" give BASEIP +
        // "app/apppayment/paymentResult?msg=success&status=1&fee=10.00&pv=…".
        String url = ApplicationHelper.BASEIP + "app/apppayment/paymentResult?msg=success&status=" + bundle.getString("status")
                + "&fee=" + bundle.getString("fee") + "&pv=" + bundle.getString("pv") + "&orderId=" + bundle.getString("orderId")
                + "&flag=" + bundle.getString("flag");
        // orderType is appended only when present, so no "&orderType=null" is sent.
        if (bundle.getString("orderType") != null) {
            url += "&orderType=" + bundle.getString("orderType");
        }
        webView.loadUrl(url);
    }
}
