/*
 * Drives a modal progress dialog from Handler messages, so a download can report through messages
 * that run on this handler's looper. Subclasses only supply the start and failure texts from the
 * message data. The first message must be 0, because 1, 2 and 3 use the dialog that 0 creates.
 */
package com.talrenex.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrenex.utils.AppManagerUtil;

/**
 * A download's progress on the top activity: 0 shows it with startText, 1 sets "progress"
 * (0-100), 2 closes it, 3 closes it and shows failureText.
 */
abstract class UpdateProgress extends Handler {
    /**
     * A new dialog is created for each what=0 message; it stays null until the first one arrives.
     */
    private ProgressDialog progressDialog;

    abstract String startText(Message msg);

    abstract String failureText(Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                progressDialog = new ProgressDialog(AppManagerUtil.getInstance().getTopActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(startText(msg));
                progressDialog.setMax(100);
                // Not cancelable, so the user cannot close it; only a 2 or 3 message dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case 1:
                progressDialog.setProgress(msg.getData().getInt("progress"));
                break;
            case 2:
                progressDialog.dismiss();
                break;
            case 3:
                progressDialog.dismiss();
                Toast.makeText(AppManagerUtil.getInstance().getTopActivity(), failureText(msg), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
