/*
 * Opens the transaction-info screen for a payment request that arrives by broadcast. The userdata
 * extra is parsed as JSON. Its payInfo, flag and token values are copied into the json, type and
 * token extras of the launched activity's intent.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.activity.PayInfoWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ForThreePayBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "ForThreePayBroadcastReceiver"; //LOG的TAG

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key or malformed JSON ends in the empty catch, so no screen opens and no error
        // is shown.
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);
            Intent payIntent = new Intent(context, PayInfoWebViewActivity.class); //交易信息界面
            payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //从非Activity的Context启动Activity需要此标志
            Bundle payExtras = new Bundle();
            payExtras.putString("json", json.getString("payInfo")); //交易信息界面对应的json
            payExtras.putInt("type", json.getInt("flag")); // 商品购买的类型
            payExtras.putString("token", json.getString("token")); //交易信息界面所需的token
            payIntent.putExtras(payExtras);
            context.startActivity(payIntent);
        } catch (JSONException e) {
            //do nothing
        }
    }
}
