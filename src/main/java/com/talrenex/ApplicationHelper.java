/*
 * Starts app-wide services when the process is created and holds shared static settings. onCreate
 * picks one of two Bugly ids by the app's display name, starts push and xUtils, writes the device
 * model and Android release into the shared AppLog record, and stores the installed version code
 * in BaseConfig as android_local. The static URLs are built from BASEIP when the class loads.
 */
package com.talrenex;

import android.app.Application;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.talrenex.utils.APKVersionCodeUtils;
import com.priderex.hue.sdk.HUESdk;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import org.xutils.x;

public class ApplicationHelper extends Application {
    /**
     * The app server; the system property talrenex.baseip overrides it (e.g. for a local stand-in).
     */
    public static String BASEIP = System.getProperty("talrenex.baseip", "https://biz.shop.example/mobile/");
    /**
     * Shared HUE SDK handle; MainActivity.onActivityResult calls it, so it must be assigned before
     * a binding scan returns.
     */
    public static HUESdk sdk;

    // HUE业务标识
    public static final String HUE_bind = "bind";
    public static final String HUE_transfer = "transfer";
    public static final String HUE_appUnbind = "appUnbind";

    /**
     * 储存常规地址
     */
    public static String account;
    /**
     * Built once from BASEIP when the class loads, so later changes to BASEIP do not reach this or
     * the URLs built from it.
     */
    public static String httpHost = BASEIP + "service/appservice/";
    public static final String httpHost_Log = httpHost + "payment/commonAppLog?token=";

    public static final String httpHost_Pos = "https://dev.shop.example/web/orderThirdPartyPayment/intelligentPayment";

    public static String httpHost_RemainBalance = httpHost + "payment/logRemainBalance?token=";

    /**
     * 判断HUE状态
     */
    public static boolean isInitHUE = false;

    @Override
    public void onCreate() {
        super.onCreate();

        //APP名称为金士小助手时在bugly平台上注册
        String appName = APKVersionCodeUtils.getInstance().getAppName(this);
        if (appName.equals("金士小助手")) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_1", true);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_1", true);
        } else {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_2", true);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID_2", true);
        }


        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(true); // 是否输出debug日志
        // This first getInstance call also creates the shared upload_log record that setPhone and
        // setSystem write into.
        AppLog.getInstance().setPhone(Build.MODEL);
        AppLog.getInstance().setSystem(Build.VERSION.RELEASE);
        BaseConfig.getInstance().setAndroid_local(APKVersionCodeUtils.getInstance().getVersionCode(x.app()));
    }


}
