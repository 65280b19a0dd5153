package com.talrenex.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrenex.utils.AppManagerUtil;

/**
 * The H5 bundle's download and unzip progress on the top activity: 0 shows "message", 1 sets
 * "progress" (0-100), 2 closes it, 3 closes it and shows the "Exception" text.
 */
public class UpdateHtml extends Handler {
    private ProgressDialog progressDialog;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                progressDialog = new ProgressDialog(AppManagerUtil.getInstance().getTopActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(msg.getData().getString("message"));
                progressDialog.setMax(100);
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
                Toast.makeText(AppManagerUtil.getInstance().getTopActivity(),
                        "数据包更新失败：" + msg.getData().getString("Exception"), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
