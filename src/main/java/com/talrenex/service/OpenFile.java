/*
 * Starts installing a downloaded APK as soon as it is constructed with a non-null file. On Android
 * 8.0 and later it first checks whether the app may request package installs. If it may not, it
 * sends a BROADCAST_PERMISSIONDENIED local broadcast instead of installing; otherwise, and on
 * older versions, it opens the system installer through installApk.
 */
package com.talrenex.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talrenex.BaseConfig;

import java.io.File;
import java.io.FileInputStream;

import org.xutils.x;

public class OpenFile {
    public OpenFile(File file) {
        if (file != null) {
            //Printing file size information
            try {
                // The size is logged for diagnosis only. A failure to read it is printed and does
                // not stop the install.
                Log.e("openFile", "file size:" + getFileSize(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android 8.0+ needs permission to install unknown apps
                boolean installationPermitted = x.app().getPackageManager().canRequestPackageInstalls();
                //No authorized
                if (!installationPermitted) {
                    Intent intent = new Intent(BaseConfig.BROADCAST_PERMISSIONDENIED);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                } else {
                    installApk(file);
                }
            } else {
                installApk(file);
            }

        }
    }

    /**
     * Install the apk file
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Before Android 7.0 a plain file uri is accepted. From 7.0 on, exposing a file uri to
        // another app throws, so a FileProvider content uri is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            //"com.talrenex.fileProvider" corresponds to the android:authorities in AndroidManifest.xml
            Uri apkUri = FileProvider.getUriForFile(x.app(), "com.talrenex.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //grant the installer temporary read access to the content uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }

    /**
     * Get the file size, for testing
     */
    private long getFileSize(File file) throws Exception {
        long size = 0;
        if (file == null) {
            return size;
        }
        // A missing file reports 0, as a null one does.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
            return size;
        } else {
            return size;
        }
    }
}
