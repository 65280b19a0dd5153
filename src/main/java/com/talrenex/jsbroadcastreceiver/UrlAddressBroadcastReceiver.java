/*
 * Chooses which copy of the web app MainActivity loads, based on a from value in a broadcast's
 * userdata JSON. When from equals "package", the bundled asset page is used. Otherwise the copy
 * under the app's files directory is set through MainActivity.changeUrl.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrenex.MainActivity;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlAddressBroadcastReceiver extends BroadcastReceiver {
    public void onReceive(Context ctx, Intent intent) {
        // Because from starts as an empty string, a parse failure or a missing from key falls
        // through to the files-directory page.
        String from = "";
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject jsonObj = new JSONObject(data);
            from = jsonObj.getString("from");
            Log.d("CDVBroadcaster", String.format("Native event [%s] received with data [%s]", intent.getAction(), from));
        } catch (JSONException e) {
            //do nothing
        }

        if ("package".equals(from)) { //js对比完成
            LOG.e("", "经过js的对比，需要读取打包的文件");
            MainActivity.changeUrl("file:///android_asset/www/build/index.html"); //设置MainActivity的Url的属性
        } else { //js对比完成
            LOG.e("", "经过js的对比，需要读取本地的文件");
            MainActivity.changeUrl("file://"+ctx.getFilesDir().getAbsolutePath()+"/www/build/index.html"); //设置MainActivity的Url的属性
        }

    }
}
