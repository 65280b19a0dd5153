package com.talrenex.view;

import android.os.Message;

/**
 * The H5 bundle's download and unzip progress: it shows "message", and a failure the
 * "Exception" text.
 */
public class UpdateHtml extends UpdateProgress {
    @Override
    String startText(Message msg) {
        return msg.getData().getString("message");
    }

    @Override
    String failureText(Message msg) {
        return "数据包更新失败：" + msg.getData().getString("Exception");
    }
}
