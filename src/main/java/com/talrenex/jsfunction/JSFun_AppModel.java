/*
 * Reports to JavaScript the current value of BaseFragment's static tabIndex, read again on every
 * call.
 */
package com.talrenex.jsfunction;

import android.webkit.JavascriptInterface;

import com.talrenex.framework.BaseFragment;

/**
 * 向js返回当前选中的页面索引
 */
public class JSFun_AppModel {

    @JavascriptInterface
    public int getAppModel() {
        return BaseFragment.tabIndex;
    }
}
