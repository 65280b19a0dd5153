/*
 * On receiving a broadcast, sets permissions on the APK path given at construction and then
 * installs it through InstallUtil.
 */
package com.talrenex.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talrenex.utils.InstallUtil;
import com.talrenex.utils.SystemManager;

public class DownloadApkFinishReceiver extends BroadcastReceiver
{
    /**
     * Never changed in this class, so install is always asked for the non-root route.
     */
    private boolean mIsRoot = false;
    private String absolutePath;

    public DownloadApkFinishReceiver(String path)
    {
        absolutePath = path;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // The path must be non-null, because isEmpty is called on it directly.
        if (!absolutePath.isEmpty())
        {
            SystemManager.setPermission(absolutePath);
            InstallUtil.install(context, absolutePath, mIsRoot);
        }
        else
        {
            Log.e("DownloadFinishReceiver", "apkPath is null");
        }

    }
}
