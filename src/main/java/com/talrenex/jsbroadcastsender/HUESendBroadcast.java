package com.talrenex.jsbroadcastsender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hue send broadcast to notify js
 * */
public class HUESendBroadcast {
    private String TAG = "HUESendBroadcast";

    private HUESendBroadcast() {
    }

    private static HUESendBroadcast hueSendBroadcast;

    public static HUESendBroadcast getInstance() {
        if (hueSendBroadcast == null) {
            hueSendBroadcast = new HUESendBroadcast();
        }
        return hueSendBroadcast;
    }

    /**
     * According to different types to send different broadcasts
     * */
    public void sendBroadcast(int broadcastType, String password, Context context) {
        Intent intent = new Intent();
        //define a bundle to store password, escaped so it stays inside the quoted literal
        String escapedPassword = password == null ? null : password.replace("\\", "\\\\").replace("'", "\\'");
        Bundle bundle = new Bundle();
        bundle.putString("userdata", "{ password:'" + escapedPassword + "' }");
        intent.putExtras(bundle);

        switch (broadcastType) {
            case 0:
                //Local broadcast: only receivers inside this app get it
                intent.setAction("withrechargeByResult");//receive Set Broadcasting matched action
                break;
            case 1:
                intent.setAction("netmoney_redrawByResult");
                break;
            case 2:
                intent.setAction("discount_withdrawByResult");
                break;
            case 3:
                intent.setAction("wechat_principal_withdrawByResult");
                break;
            case 4:
                intent.setAction("wechat_commission_withdrawByResult");
                break;
            case 5:
                intent.setAction("purchase_ewallet_online");
                break;
            case 6:
                intent.setAction("purchase_ewallet_offline");
                break;
            case 7:
                intent.setAction("discount_transfer");
                break;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }
}
