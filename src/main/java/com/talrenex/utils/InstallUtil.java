package com.talrenex.utils;

import android.content.Context;

import com.talrenex.service.OpenFile;

import java.io.File;

public class InstallUtil {
    /**
     * Hands the APK to the package installer through OpenFile. isRoot asks for a silent install,
     * which the app never does (DownloadApkFinishReceiver always passes false).
     */
    public static void install(Context context, String apkPath, boolean isRoot) {
        new OpenFile(new File(apkPath));
    }
}
