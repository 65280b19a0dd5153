/*
 * Lets JavaScript hide or show the native tab bar by forwarding to InitWebView's handler, as
 * JSFun_Form's firstPage and secondPage also do.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.talrenex.instance.InitWebView;

/**
 * js调用安卓方法,主页相关
 *
 */
public class JSFun_Home {
    
    /**
     * 安卓端页面消失,表示二级页面
     */
    @JavascriptInterface
    public void secondPage()
    {
        InitWebView.getInstance().hideAnimation();
        
    }
    
    /**
     * 安卓端页面显示,表示一级页面
     */
    @JavascriptInterface
    public void firstPage()
    {
        InitWebView.getInstance().showAnimation();
    }
}
