package com.talrenex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class IOUtils {
    /**
     * Deletes an earlier download of the APK from the app's external Download folder.
     */
    public static void clearApk(Context context, String apkName) {
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }
}
