/*
 * Opens the CustomService activity for the url given in a broadcast's userdata JSON, passing it as
 * the url extra and starting the activity in a new task.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.activity.CustomService;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceJump extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);

            Intent serviceIntent = new Intent(context, CustomService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //从非Activity的Context启动Activity需要此标志
            // A missing url key throws before startActivity, so the screen is not opened.
            serviceIntent.putExtra("url", json.getString("url"));
            context.startActivity(serviceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
