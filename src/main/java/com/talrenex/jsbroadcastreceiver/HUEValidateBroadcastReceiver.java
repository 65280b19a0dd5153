/*
 * Authenticates through HUE with a token fetched for the broadcast's account. onReceive reads flag
 * and uId from the userdata JSON. When ApplicationHelper.isInitHUE is set, it sends message 0 to
 * HUEHandler and requests a token, using flag as the request type. getToken passes the result to
 * HUEAuth.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.ApplicationHelper;
import com.talrenex.huefunction.HUEAuth;
import com.talrenex.huefunction.HUEHandler;
import com.talrenex.huefunction.HUEToken;
import com.talrenex.hueinterface.HUETokenPost;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEValidateBroadcastReceiver extends BroadcastReceiver implements HUETokenPost{
    private String TAG = "HUEValidateBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);
            // All three keys are required. A missing flag, uId or routerBack throws before the
            // isInitHUE check, so no token is requested.
            int flag = json.getInt("flag");
            String account  = json.getString("uId");
            String routerBack = json.getString("routerBack");

            if (ApplicationHelper.isInitHUE) {
                HUEHandler.getInstance().sendEmptyMessage(0);
                HUEToken.getInstance().getToken(this, account, flag); //获取令牌然后认证
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getToken(String token) {
        HUEAuth.getInstance().auth(token);
    }
}
