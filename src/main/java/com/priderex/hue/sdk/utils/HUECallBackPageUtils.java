/*
 * sendBroadcast starts an activity rather than sending a broadcast. It copies status, message,
 * token and scenario id from the model into the extras HUEStatus, HUEMessage, HUEToken and
 * HUEScenarioId, then opens the host app's callback activity. A null model is only logged.
 */
package com.priderex.hue.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.priderex.hue.sdk.HUESdkAdd;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;

public class HUECallBackPageUtils {
    private static String TAG = "HUECallBackPageUtils";
    public static void sendBroadcast(Context context,
                                     HUEConfirmBroadcastModel model) {
        DebugLog.i("huesdk",TAG+" sendBroadcast  ");
        if (null != model){
            DebugLog.i("huesdk",TAG+" sendBroadcast model.getStatus()= "+model.getStatus());
            DebugLog.i("huesdk",TAG+" sendBroadcast model.getScenarioId()= "+model.getScenarioId());
            DebugLog.i("huesdk",TAG+" sendBroadcast model.getToken()= "+model.getToken());
            DebugLog.i("huesdk",TAG+" sendBroadcast model.getMessage()= "+model.getMessage());
            Intent intent = new Intent();
            // This flag is needed because context may not be an Activity, and starting an activity
            // from another kind of context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("HUEStatus", model.getStatus());
            intent.putExtra("HUEMessage", model.getMessage());
            intent.putExtra("HUEToken", model.getToken());
            intent.putExtra("HUEScenarioId", model.getScenarioId());
            // The target class is built from HUESdkAdd.getAppPkName(): a package "a.b" gives
            // "a.b.huecallback.HUECallBackActivity", which must exist in that package.
            intent.setClassName(HUESdkAdd.getAppPkName(), HUESdkAdd.getAppPkName() + ".huecallback.HUECallBackActivity");
            context.startActivity(intent);
        }else{
            DebugLog.e("huesdk",TAG+" sendBroadcast model= null");
        }
    }
}
