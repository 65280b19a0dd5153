package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.activity.CustomService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getNV580SSO: the page hands the NV580 single-sign-on address, which opens in the app's web
 * screen.
 */
public class NV580BroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);

            Intent intent2 = new Intent(context, CustomService.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //从非Activity的Context启动Activity需要此标志
            intent2.putExtra("url", json.getString("url"));
            context.startActivity(intent2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
