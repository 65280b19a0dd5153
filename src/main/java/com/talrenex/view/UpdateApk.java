package com.talrenex.view;

import android.os.Message;

/**
 * The APK download's progress; a failure tells that version "androidName" failed.
 */
public class UpdateApk extends UpdateProgress {
    @Override
    String startText(Message msg) {
        return "正在下载新版本，请稍等";
    }

    @Override
    String failureText(Message msg) {
        return "新版本" + msg.getData().getString("androidName") + "下载失败";
    }
}
