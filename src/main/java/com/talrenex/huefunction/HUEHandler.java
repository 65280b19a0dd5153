/*
 * Singleton Handler holding the one ProgressDialog that every HUE helper shows and closes by
 * posting messages. The no-argument Handler constructor binds to the calling thread's looper, so
 * getInstance must first run on the main thread. SDK callbacks then close the dialog on that
 * thread.
 */
package com.talrenex.huefunction;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.talrenex.MainActivity;

/**
 * The wait indicator of the HUE requests on MainActivity: 0 shows it while a request runs,
 * 1 closes it.
 */
public class HUEHandler extends Handler {
    private static HUEHandler hueHandler;
    private ProgressDialog progressDialog;

    private HUEHandler() {
    }

    public static HUEHandler getInstance() {
        if (hueHandler == null) {
            hueHandler = new HUEHandler();
        }
        return hueHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Any dialog still showing is dismissed first, so two never stack and the earlier
                // one is not left open.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(MainActivity.context);
                progressDialog.setMessage("请稍候...");
                // The user cannot cancel it; only message 1 closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }
}
