/*
 * Responds to a broadcast by showing a modal dialog over the current top activity. The dialog
 * explains that installing needs the unknown-sources permission and offers either to exit the app
 * or to open the matching settings screen.
 */
package com.talrenex.broadcastreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrenex.utils.AppManagerUtil;

public class RequestPermissionDenied extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Built on the top activity from AppManagerUtil because the receiver's context cannot host
        // a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppManagerUtil.getInstance().getTopActivity());
        builder.setTitle("权限管理");
        builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限。");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                AppManagerUtil.getInstance().finishAllActivity();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The result returns to the top activity's onActivityResult with request code
                // 10086.
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                AppManagerUtil.getInstance().getTopActivity().startActivityForResult(intent, 10086);
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick exit or
        // settings.
        builder.setCancelable(false);
        builder.show();
    }
}
