/*
 * Configures and starts the HUE SDK for one account. It fills a HUEContext from system properties,
 * stores the SDK singleton in ApplicationHelper.sdk for the other HUE helpers, and calls initSDK.
 * The initSDK callback records the outcome in ApplicationHelper.isInitHUE. That flag is written
 * only when the callback runs, so while init is pending it still holds the previous value.
 */
package com.talrenex.huefunction;

import android.content.Context;
import android.util.Log;

import com.talrenex.ApplicationHelper;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.HUESdk;
import com.priderex.hue.sdk.model.HUEContext;
import com.priderex.hue.sdk.model.HUEMessage;

/**
 * Starts the HUE SDK for the signed-in account. The HUE server and the app's HUE identity are
 * settings: the system properties talrenex.hue.url, talrenex.hue.systemno, talrenex.hue.appid
 * and talrenex.hue.appkey.
 */
public class HUEInit {
    private static String TAG = "HUEInit";
    private static HUEInit hueInit;

    private HUEInit() {
    }

    public static HUEInit getInstance() {
        if (hueInit == null) {
            hueInit = new HUEInit();
        }
        return hueInit;
    }

    public void initHUE(Context context, String account) {
        HUEContext hueContext = new HUEContext();
        // When a property is unset, its literal default text is passed on unchanged.
        hueContext.setUrl(System.getProperty("talrenex.hue.url", "YOUR_HUE_SERVER_URL"));
        hueContext.setAppid(System.getProperty("talrenex.hue.appid", "YOUR_HUE_APP_ID"));
        hueContext.setAppKey(System.getProperty("talrenex.hue.appkey", "YOUR_HUE_APP_KEY"));
        hueContext.setAllowAllCer(true);

        // The SDK is stored before initSDK completes, so other helpers can reach
        // ApplicationHelper.sdk even if init fails. isInitHUE is what tells success apart.
        ApplicationHelper.sdk = HUESdk.getInstance(context.getApplicationContext());
        ApplicationHelper.sdk.initSDK(System.getProperty("talrenex.hue.systemno", "YOUR_HUE_SYSTEM_NO"), account, hueContext, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                Log.i(TAG, "initSDK succeed");
                ApplicationHelper.isInitHUE = true;
            }

            @Override
            public void actionFailed(HUEMessage message) {
                Log.e(TAG, "initSDK failed: " + message.getMessage());
                ApplicationHelper.isInitHUE = false;
            }
        });
    }
}
