/*
 * Records the logged-in account and starts HUE initialisation when a broadcast carries it. The uId
 * from the userdata JSON is stored in ApplicationHelper.account and set as the Bugly user id. It
 * is then passed with the context to HUEInit.initHUE.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.ApplicationHelper;
import com.talrenex.huefunction.HUEInit;
import com.tencent.bugly.crashreport.CrashReport;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class HUEInitBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "HUEInitBroadcastReceiver"; //LOG的TAG

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);
            String account = json.getString("uId");
            // HUEBindNewBroadcastReceiver reads this shared field when it tags its log records.
            ApplicationHelper.account = account;
            CrashReport.setUserId(account);
            LOG.d(TAG, "登录的账号account:" + account);
            HUEInit.getInstance().initHUE(context, account);
        } catch (JSONException e) {
            //do nothing
        }
    }
}
