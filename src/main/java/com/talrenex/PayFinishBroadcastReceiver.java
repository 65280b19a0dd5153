/*
 * Reads the userdata extra as JSON and turns its five fields into a payment-result URL with a
 * success message on BASEIP.
 */
package com.talrenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFinishBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //获取数据
            Bundle bundle = intent.getExtras();
            String userData = bundle.getString("userdata");
            // Malformed JSON or any missing key among the five throws JSONException, which is
            // printed and ends handling.
            JSONObject jsonObject = new JSONObject(userData);
            String status = jsonObject.getString("status");
            String orderPrice = jsonObject.getString("orderPrice");
            String orderPv = jsonObject.getString("orderPv");
            String orderSaleId = jsonObject.getString("orderSaleId");
            String flag = jsonObject.getString("flag");
            String baseUrl = ApplicationHelper.BASEIP + "app/apppayment/paymentResult?";
            // For status 1, orderPrice 9.9, orderPv 2, orderSaleId A1 and flag 0 the query becomes
            // msg=success&status=1&fee=9.9&pv=2&orderId=A1&flag=0.
            String getParams = "msg=success&status=" + status + "&fee=" + orderPrice + "&pv=" + orderPv + "&orderId=" + orderSaleId + "&flag=" + flag;
            baseUrl += getParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
