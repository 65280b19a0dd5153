/*
 * Opens the payment-complete web view using a broadcast's userdata JSON. status, orderPrice,
 * orderPv, orderSaleId and flag are copied as strings into the status, fee, pv, orderId and flag
 * extras. orderType is added when present, and the activity starts in a new task.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.activity.PayCompleteWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFinishBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    private static String TAG = "PayFinishBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);

            Bundle resultExtras = new Bundle();
            resultExtras.putString("status",json.getString("status"));
            resultExtras.putString("fee",json.getString("orderPrice"));
            resultExtras.putString("pv",json.getString("orderPv"));
            resultExtras.putString("orderId",json.getString("orderSaleId"));
            resultExtras.putString("flag",json.getString("flag"));
            // The inner catch stops a missing orderType from skipping the launch. A missing
            // required key still jumps to the outer catch, and nothing opens.
            try {
                resultExtras.putString("orderType",json.getString("orderType")); //orderType 商品类型, 可选字段
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent webIntent = new Intent(context, PayCompleteWebView.class);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从非Activity的Context启动Activity需要此标志
            webIntent.putExtras(resultExtras);
            context.startActivity(webIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
