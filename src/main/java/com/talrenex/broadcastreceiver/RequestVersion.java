/*
 * Copies the server's Android and H5 version names and numbers, plus the force-update flag, from
 * the broadcast into the BaseConfig singleton. It then passes the result of
 * CheckVersionUtils.judgeDownLoad() to the VersionConfig given at construction.
 */
package com.talrenex.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrenex.BaseConfig;
import com.talrenex.localinterface.VersionConfig;
import com.talrenex.utils.CheckVersionUtils;

public class RequestVersion extends BroadcastReceiver
{

    private VersionConfig versionConfig;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        BaseConfig.getInstance().setAndroid_server(intent.getStringExtra("androidVersion"));
        BaseConfig.getInstance().setAndroid_name(intent.getStringExtra("androidName"));
        BaseConfig.getInstance().setH5_server(intent.getStringExtra("h5Version"));
        BaseConfig.getInstance().setH5_name(intent.getStringExtra("h5Name"));
        // A missing forceUpdate extra counts as true.
        BaseConfig.getInstance().setForceUpdate(intent.getBooleanExtra("forceUpdate",true));

        // Runs only after all BaseConfig fields above are set.
        versionConfig.getConfig(new CheckVersionUtils().judgeDownLoad());
    }

    public RequestVersion(VersionConfig versionConfig)
    {
        this.versionConfig = versionConfig;
    }
}
