package com.dorsatec.tsc.sdk.base;

import android.content.Context;

import com.dorsatec.sdk.security.base.EGISActionCallback;

/**
 * 内部类，为安全SDK提供的基类
 */
 abstract class EGISTSCSDKAbstract {
     protected String baseBindUrl;
    /**
     * 安全SDK的初始化方法
     *
     * @param context            {@link Context}
     * @param pgsContext         安全SDK的上下文
     * @param pgsActionCallback  执行结果回调
     */
    protected abstract void init(Context context, EGISTSCContext pgsContext, EGISActionCallback pgsActionCallback);

    /**
     * 安全SDK的绑定方法
     *
     * @param codeType           第三方编号，有百度传入百度的BDID，视频为手机号等
     * @param userAccount        用户实名，可为空
     * @param pgsActionCallback  执行结果回调
     */
    protected abstract void login(String codeType, String userAccount, EGISActionCallback pgsActionCallback);




    /**
     * 安全SDK的注销方法
     *
     * @param pgsActionCallback  执行结果回调
     */
    protected abstract void logout(EGISActionCallback pgsActionCallback);

    /**
     * 安全SDK的销毁方法
     */
    protected abstract void destroy();
}
