/*
 * Full-screen WebView activity that loads the address in the launching intent's "url" extra.
 * JavaScript and DOM storage are enabled so script-driven pages can run.
 */
package com.talrenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrenex.R;

/**
 * 客服: shows the page at the "url" extra (ServiceJump, NV580BroadcastReceiver).
 */
public class CustomService extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        webView = findViewById(R.id.custom_service_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
