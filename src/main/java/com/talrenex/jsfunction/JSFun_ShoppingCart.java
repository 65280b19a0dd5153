/*
 * Lets page script toggle the WebView animation through the InitWebView singleton: firstPage shows
 * it and secondPage hides it.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.talrenex.instance.InitWebView;

public class JSFun_ShoppingCart
{
    @JavascriptInterface
    public void secondPage()
    {
        InitWebView.getInstance().hideAnimation();
    }

    @JavascriptInterface
    public void firstPage()
    {
        InitWebView.getInstance().showAnimation();
    }
}
