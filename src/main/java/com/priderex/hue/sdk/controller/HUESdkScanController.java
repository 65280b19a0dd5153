/*
 * Posts a dcCode and its token to /scanAuth and reports the outcome as one XAPM_SCANAUTH message
 * through the base controller's obtainMessage and sendMessage. dispatchRequest builds the request,
 * and two nested listeners, each holding the controller, turn the reply into an arg1 value. arg1
 * is 1 for status 0, the matching scanAuthStatus constant for each status it knows (7001 for
 * status 1), and -1 for anything else or a network error. A JSON parse failure also gives -1 here,
 * with the exception text as obj.
 */
package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HUESdkScanController extends HUEBaseController {

    /**
     * Log prefix used by dispatchRequest.
     */
    private String tag = "HUESdkScanController";

    /**
     * The only action id dispatchRequest handles; any other id queues nothing.
     */
    public static final int XAPM_SCANAUTH = 90801;
    /** 二维码扫描授权状态值 */
    
    public static final int scanAuthStatus_Bind = 3004;  //绑定
    /**
     * These values are both the server's status codes and the arg1 of the reply, except
     * scanAuthStatus_fail, which is sent when the status is 1.
     */
    public static final int scanAuthStatus_notBind = 3001;
    public static final int scanAuthStatus_fail = 7001;
    public static final int scanAuthStatus_timeOut = 10013;
    public static final int scanAuthStatus_notTheSame = 3003;
    public static final int scanAuthStatus_notTheSameWeb = 10025;
    
    public HUESdkScanController(Context context, Handler.Callback callback, RequestQueue requestQueue) {
        super(callback, requestQueue);
    }

    @Override
    protected final void dispatchRequest(int actionId, HashMap<String, String> pMap, HashMap<String, String> extraKvs,
                                   Object... args) {
        switch (actionId) {

            // 处理扫码授权
            case XAPM_SCANAUTH:

                // args[0] is the dcCode and args[1] the token, so args needs two entries; both go
                // into the requestData JSON form field.
                final String dcCode = (String) args[0];
                String token = (String) args[1];
                JSONObject joString = new JSONObject();
                try {
                    joString.put("dcCode", dcCode);
                    joString.put("token", token);
                    pMap.put("requestData", joString.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.i("huesdk", tag + " scanAuth");
                FormRequestWithJSONResult scanAuthRequest = new FormRequestWithJSONResult(Request.Method.POST,
                        AppConstants.DEFAULT_URL + "/scanAuth", pMap, extraKvs, new ScanAuthResponseListener(this),
                        new ScanAuthErrorListener(this));

                // Flags the request with the app id and key and the global TOKEN as read now, and
                // with a key from PGSAES.generateKey, before addRequest queues it.
                scanAuthRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
                scanAuthRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
                addRequest(scanAuthRequest);
                break;
        }
    }

    /**
     * Maps the server status string to arg1 and puts the server message String in obj for each
     * known status, including success; obj is never a model.
     */
    private static final class ScanAuthResponseListener implements Response.Listener<JSONObject> {
        private HUESdkScanController controller;

        ScanAuthResponseListener(HUESdkScanController controller) {
            this.controller = controller;
        }
        @Override
        public final void onResponse(JSONObject response) {
            DebugLog.i("huesdk", "scanAuth response= "+response.toString());
            // A reply without status posts nothing, and one with an unknown status posts only if
            // it has a message.
            if (response.has("status")) {

                try {
                    // Status 0 gives arg1 1, with the message String as obj even on success.
                    if ("0".equals(response.getString("status"))) {
                        String errormsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = 1;
                        msg.obj = errormsg;
                        controller.sendMessage(msg);

                    } else if("1".equals(response.getString("status"))){
                        // Status 1 is reported as scanAuthStatus_fail (7001), not as 1, so it
                        // can't be mistaken for success.
                        String errorMsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_fail;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);

                    } else if(("" + HUESdkScanController.scanAuthStatus_timeOut).equals(response.getString("status"))){
                        //10013表示二维码超时
                        String errorMsg = response.getString("message");
                        // For each known code, such as status "10013", the int constant is turned
                        // into a string for the compare and the same int goes into arg1.
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_timeOut;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);
                    } else if(("" + HUESdkScanController.scanAuthStatus_notTheSameWeb).equals(response.getString("status"))){
                        //手机是绑定的，但是和web端这次扫描的用户信息不对应
                        String errorMsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_notTheSameWeb;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);
                    } else if(("" + HUESdkScanController.scanAuthStatus_notTheSame).equals(response.getString("status"))) {
                        String errorMsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_notTheSame;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);

                    } else if(("" + HUESdkScanController.scanAuthStatus_notBind).equals(response.getString("status"))) {
                        //表示手机没有绑定
                        String errorMsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_notBind;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);
                    } else if(("" + HUESdkScanController.scanAuthStatus_Bind).equals(response.getString("status"))) {
                        String errorMsg = response.getString("message");
                        Message msg = controller.obtainMessage();
                        msg.what = HUESdkScanController.XAPM_SCANAUTH;
                        msg.arg1 = HUESdkScanController.scanAuthStatus_Bind;
                        msg.obj = errorMsg;
                        controller.sendMessage(msg);

                    } else {
                        if (response.has("message")) {

                            String errormsg = response.getString("message");
                            Message msg = controller.obtainMessage();
                            msg.what = HUESdkScanController.XAPM_SCANAUTH;
                            msg.arg1 = -1;
                            msg.obj = errormsg;
                            controller.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error, such as a missing message, is reported as -1 with the
                    // exception text, not as -3.
                    Message msg = controller.obtainMessage();
                    msg.what = HUESdkScanController.XAPM_SCANAUTH;
                    msg.arg1 = -1;
                    msg.obj = e.toString();
                    controller.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }
    }

    private static final class ScanAuthErrorListener implements Response.ErrorListener {
        private HUESdkScanController controller;

        ScanAuthErrorListener(HUESdkScanController controller) {
            this.controller = controller;
        }
        @Override
        public final void onErrorResponse(VolleyError error) {

            // obj is error.getMessage(), which can be null.
            Message msg = controller.obtainMessage();
            msg.what = HUESdkScanController.XAPM_SCANAUTH;
            msg.arg1 = -1;
            msg.obj = error.getMessage();
            controller.sendMessage(msg);
        }
    }
}
