/*
 * Logs each broadcast and triggers versionUnzip() on the VersionConfig supplied at construction;
 * the intent's contents are ignored.
 */
package com.talrenex.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrenex.localinterface.VersionConfig;

import org.xutils.common.util.LogUtil;

public class RequestUnzip extends BroadcastReceiver
{


    /**
     * Assigned only by the constructor.
     */
    private VersionConfig versionConfig;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.e("UnzipReceiver onReceive");
        versionConfig.versionUnzip();
    }

    /**
     * versionConfig must be non-null, because every broadcast forwards straight to versionUnzip() on
     * it.
     */
    public RequestUnzip(VersionConfig versionConfig)
    {
        this.versionConfig = versionConfig;
    }
}
