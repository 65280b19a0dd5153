/*
 * Starts binding an HUE when the broadcast arrives, but only if the shared
 * ApplicationHelper.isInitHUE flag is set; otherwise the broadcast is ignored.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrenex.ApplicationHelper;
import com.talrenex.huefunction.HUEBind;

//绑定已修改手势的HUE
public class HUEBindBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "HUEBindBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ApplicationHelper.isInitHUE) {
            HUEBind.getInstance().bind();
        }
    }
}
