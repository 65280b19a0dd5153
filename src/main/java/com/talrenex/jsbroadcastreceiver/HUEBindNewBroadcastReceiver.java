/*
 * Binds the user to HUE without setting a gesture, in two asynchronous steps. onReceive reads the
 * uId from the broadcast's userdata JSON and asks HUEToken for a token, passing this receiver as
 * the callback and 1 as the request type. getToken then passes that token to the shared SDK's
 * userBindNOSetGesture. Both SDK outcomes post a Logcat record to Bugly as a caught exception and
 * show the SDK message in a long toast on MainActivity.context.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.huefunction.HUEToken;
import com.talrenex.hueinterface.HUETokenPost;
import com.talrenex.module.Logcat;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEBindNewBroadcastReceiver extends BroadcastReceiver implements HUETokenPost{
    private static String TAG = "userBindNOSetGesture";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject json = new JSONObject(data);
            String account = json.getString("uId");
            Log.e("HUEBindNewBroadcast", "account:" + account);

            // The receiver itself is the HUETokenPost callback, so the bind continues in getToken
            // below rather than here.
            HUEToken.getInstance().getToken(this, account, 1);//获取token

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the bind with the received token. token is final because both anonymous callbacks
     * capture it for their log records.
     */
    @Override
    public void getToken(final String token)
    {
        Log.e("HUEBindNewBroadcast", "token:" + token);
            ApplicationHelper.sdk.userBindNOSetGesture(token, new HUECallBack() {
                @Override
                //绑定成功处理
                public void actionSucceed(HUEMessage hueMessage) {
                    //通过bugly上传日志
                    Logcat logcat = new Logcat();
                    logcat.setFunc("HUEBindNewBroadcastReceiver.userBindNOSetGesture.actionSucceed");
                    logcat.setParams("token:" + token);
                    logcat.setTAG(TAG);
                    // Stamps the record with the device's local time in year-month-day
                    // hour:minute:second form.
                    logcat.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    logcat.setLogJson("userBindNOSetGesture succeed:" + hueMessage.toString());
                    // The record carries ApplicationHelper.account, which HUEInitBroadcastReceiver
                    // sets, rather than the uId read in onReceive; the two values can differ.
                    logcat.setuId(ApplicationHelper.account);
                    CrashReport.postCatchedException(new Throwable(logcat.toString()));
                    Log.e("HUEBindNewBroadcast", "SUCCESS:hueMessage.getMessage()");
                    // The toast uses MainActivity.context because no Context is passed to
                    // getToken.
                    Toast.makeText(MainActivity.context, hueMessage.getMessage() ,Toast.LENGTH_LONG).show();
                }
                //绑定失败处理
                @Override
                public void actionFailed(HUEMessage message) {
                    //通过bugly上传日志
                    Logcat logcat = new Logcat();
                    logcat.setFunc("HUEBindNewBroadcastReceiver.userBindNOSetGesture.actionFailed");
                    logcat.setParams("token:" + token);
                    logcat.setTAG(TAG);
                    logcat.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    logcat.setLogJson("userBindNOSetGesture failed:" + message.toString());
                    logcat.setuId(ApplicationHelper.account);
                    CrashReport.postCatchedException(new Throwable(logcat.toString()));
                    Log.e("HUEBindNewBroadcast", "FAILED:hueMessage.getMessage()");
                    Toast.makeText(MainActivity.context, message.getMessage() ,Toast.LENGTH_LONG).show();
                }
            });

    }

}
