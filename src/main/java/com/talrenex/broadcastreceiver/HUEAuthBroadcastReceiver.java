/*
 * Handles two kinds of broadcast that share the routerBack field. One kind has no hue_message; for
 * it the userdata JSON is parsed and routerBack is stored. The other kind carries hue_message; its
 * status fields are logged and sent to the crash reporter. When the status is 0, the user is also
 * prompted for a wallet password, which is broadcast onward together with the routerBack stored
 * earlier.
 */
package com.talrenex.broadcastreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.jsbroadcastsender.HUESendBroadcast;
import com.talrenex.module.Logcat;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class HUEAuthBroadcastReceiver extends BroadcastReceiver
{

    /**
     * Kept between broadcasts on this receiver instance; stays 0 until a userdata broadcast
     * supplies it.
     */
    private int routerBack = 0;

    private String TAG = "HUEAuthBroadcastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        String hue_message = intent.getStringExtra("hue_message");

        if (hue_message == null)
        {
            try
            {
                // The flag and uId values are discarded, but getString throws if either key is
                // missing, and then routerBack keeps its old value.
                JSONObject jsonObject = new JSONObject(intent.getExtras().getString("userdata"));
                jsonObject.getString("flag");
                jsonObject.getString("uId");
                routerBack = jsonObject.getInt("routerBack");
                LOG.e(TAG, "onReceive routerBack= " + routerBack);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // A missing hue_status defaults to 0, which leads to the password prompt below.
            int hue_status = intent.getIntExtra("hue_status", 0);
            String hue_token = intent.getStringExtra("hue_token");
            String hue_scenarioid = intent.getStringExtra("hue_scenarioid");
            // the token itself is never written to logs or crash reports
            String maskedToken = hue_token == null ? "null" : "***";
            LOG.i(TAG, "onReceive hue_status= " + hue_status);
            LOG.i(TAG, "onReceive hue_message= " + hue_message);
            LOG.i(TAG, "onReceive hue_token= " + maskedToken);
            LOG.i(TAG, "onReceive hue_scenarioid= " + hue_scenarioid);
            final Logcat logcat = new Logcat();
            logcat.setFunc("HUEAuthBroadcastReceiver.onReceive");
            logcat.setTAG(TAG);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            logcat.setTimeStamp(df.format(new Date()));// new Date()为获取当前系统时间
            logcat.setLogJson("hue_status=" + hue_status + " hue_message=" + hue_message + " hue_token=" + maskedToken + " hue_scenarioid=" + hue_scenarioid);
            logcat.setuId(ApplicationHelper.account);
            // The log is wrapped in a Throwable and reported as a caught exception, so it shows up
            // in Bugly even though nothing failed.
            CrashReport.postCatchedException(new Throwable(logcat.toString()));

            if (hue_status == 0)
            {
                // The dialog uses MainActivity.context rather than the receiver's context, since a
                // dialog needs an activity window.
                final EditText et = new EditText(MainActivity.context);
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et.setText("");
                et.setHint("请输入电子钱包密码");
                new AlertDialog.Builder(MainActivity.context).setTitle("请输入密码").setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // routerBack is read when the button is clicked, so it is the value from
                        // the latest userdata broadcast. The entered password is trimmed first.
                        HUESendBroadcast.getInstance().sendBroadcast(routerBack, et.getText().toString().trim(), context);
                    }
                }).setNegativeButton("取消", null).show();
            }
        }
    }
}
