/*
 * Turns a JSON log record sent in a broadcast's userdata extra into a Bugly log entry and a
 * reported caught exception. onReceive reads env, level, tag and logJson, and writes logJson
 * through the BuglyLog method that matches level. It then stores all four values as Bugly user
 * data and posts a Throwable whose message is logJson.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyBroadcastReceiver extends BroadcastReceiver {

    public void onReceive(Context ctx, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("userdata");
            JSONObject jsonObj = new JSONObject(data);
            // getString throws JSONException if any of the four keys is missing, so in that case
            // nothing is logged or reported.
            String env = jsonObj.getString("env");
            String level = jsonObj.getString("level");
            String tag = jsonObj.getString("tag");
            String logJson = jsonObj.getString("logJson");
            // Level matching is exact and case-sensitive. A level outside these five, such as
            // "warn", skips the BuglyLog call but still reaches the reporting steps below.
            if ("VERBOSE".equals(level)) {
                BuglyLog.v(tag, logJson);
            }else if ("DEBUG".equals(level)) {
                BuglyLog.d(tag, logJson);
            }else if ("INFO".equals(level)) {
                BuglyLog.i(tag, logJson);
            }else if ("WARNING".equals(level)) {
                BuglyLog.w(tag, logJson);
            }else if ("ERROR".equals(level)) {
                BuglyLog.e(tag, logJson);
            }
            CrashReport.setCrashFilter(tag);
            CrashReport.putUserData(ctx, "env", env);
            CrashReport.putUserData(ctx, "level", level);
            CrashReport.putUserData(ctx, "tag", tag);
            CrashReport.putUserData(ctx, "logJson", logJson);
            CrashReport.postCatchedException(new Throwable(logJson));
        } catch (JSONException e) {
            //do nothing
        }
    }
}
