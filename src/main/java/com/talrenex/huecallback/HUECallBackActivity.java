package com.talrenex.huecallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The HUE SDK starts this screen by name with an authorisation's outcome (HUECallBackPageUtils);
 * it hands the outcome on as the "hueAuthResult" broadcast that HUEAuthBroadcastReceiver reads,
 * and closes.
 */
public class HUECallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent result = new Intent("hueAuthResult");
        result.putExtra("hue_status", intent.getIntExtra("HUEStatus", -1));
        result.putExtra("hue_message", intent.getStringExtra("HUEMessage"));
        result.putExtra("hue_token", intent.getStringExtra("HUEToken"));
        result.putExtra("hue_scenarioid", intent.getStringExtra("HUEScenarioId"));
        sendBroadcast(result);
        finish();
    }
}
