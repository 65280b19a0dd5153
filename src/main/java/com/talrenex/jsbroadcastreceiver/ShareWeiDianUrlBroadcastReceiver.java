/*
 * Shares a link through WxShareTools when a broadcast arrives. title, content, shareType and the
 * address stored under urlKey are read from the userdata JSON and passed to sendHttpUrl.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrenex.wxapi.WxShareTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWeiDianUrlBroadcastReceiver extends BroadcastReceiver {
    /** The userdata field that holds the address to share. */
    protected String urlKey = "qrCodeUrl";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);
            String title = json.getString("title"); //分享的标题
            String content = json.getString("content"); //分享的内容
            String urlAddress = json.getString(urlKey); //分享的地址
            String shareType = json.getString("shareType"); //分享的地方
            WxShareTools.getInstance(context).sendHttpUrl(title,content,urlAddress,shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
