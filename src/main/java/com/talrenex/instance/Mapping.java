/*
 * Exposes four fixed key strings to JavaScript, so web pages and Java use the same register,
 * update, shopping and exchange identifiers. Each getter returns its constant unchanged, and the
 * singleton holds no state.
 */
package com.talrenex.instance;

import android.webkit.JavascriptInterface;

/**
 * 安卓端定义js端使用的常量.
 */
public class Mapping {
    
    public static final String CUSTOM_REGISTER = "custom_register";
    public static final String CUSTOM_UPDATE = "custom_update";
    public static final String CUSTOM_SHOPPING = "custom_shopping";
    public static final String INTEGRAL_EXCHANGE = "integral_exchange";

    
    private static Mapping mapping;

    private Mapping() {

    }

    /**
     * Creates the object on the first call and returns that same object afterwards, from a static
     * field with no synchronization.
     */
    public static Mapping getInstance() {
        if (mapping == null) {
            mapping = new Mapping();
        }
        return mapping;
    }

    
    /**
     * 注册客户
     */
    @JavascriptInterface
    public static String getCustomRegister() {
        return CUSTOM_REGISTER;
    }

    /**
     * 更新客户
     */
    @JavascriptInterface
    public static String getCustomUpdate() {
        return CUSTOM_UPDATE;
    }

    /**
     * 客户购物
     */
    @JavascriptInterface
    public static String getCustomShopping() {
        return CUSTOM_SHOPPING;
    }

    /**
     * 商品兑换
     */
    @JavascriptInterface
    public static String getIntegralExchange() {
        return INTEGRAL_EXCHANGE;
    }


}
