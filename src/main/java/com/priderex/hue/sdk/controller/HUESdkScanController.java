package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;

import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for QR scan authorization. XAPM_SCANAUTH is its only action and is also the what of
 * every reply.
 */
public class HUESdkScanController extends HUEBaseController {

    private String tag = "HUESdkScanController";

    public static final int XAPM_SCANAUTH = 90801;
    /** 二维码扫描授权状态值 */
    
    public static final int scanAuthStatus_Bind = 3004;  //绑定
    /**
     * These status codes are sent back as arg1, so they must stay distinct from 1 and -1, which
     * mean success and generic failure.
     */
    public static final int scanAuthStatus_notBind = 3001;
    public static final int scanAuthStatus_fail = 7001;
    public static final int scanAuthStatus_timeOut = 10013;
    public static final int scanAuthStatus_notTheSame = 3003;
    public static final int scanAuthStatus_notTheSameWeb = 10025;
    
    /**
     * The context is not stored, and this controller's error text comes from the VolleyError
     * rather than a resource.
     */
    public HUESdkScanController(Context context, Handler.Callback callback, RequestQueue requestQueue) {
        super(callback, requestQueue);
    }

    @Override
    protected final void dispatchRequest(int actionId, HashMap<String, String> pMap, HashMap<String, String> extraKvs,
                                   Object... args) {
        switch (actionId) {

            // 处理扫码授权
            case XAPM_SCANAUTH:

                // args[0], the scan result, is sent as "dcCode" and args[1] as "token".
                final String result = (String) args[0];
                String with_deviceId = (String) args[1];
                JSONObject joString = new JSONObject();
                try {
                    joString.put("dcCode", result);
                    joString.put("token", with_deviceId);
                    // If put throws, pMap keeps whatever "requestData" it already held.
                    pMap.put("requestData", joString.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.i("huesdk", tag + " scanAuth");
                FormRequestWithJSONResult bindAccountRequest = new FormRequestWithJSONResult(1,
                        AppConstants.DEFAULT_URL + "/scanAuth", pMap, extraKvs, new HUESdkScanController$1(this),
                        new HUESdkScanController$2(this));

                // Auth and AES are set up the same way as in HUESdkExtensionController, before the
                // request is queued.
                bindAccountRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
                bindAccountRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
                addRequest(bindAccountRequest);
                break;
        }
    }

}
