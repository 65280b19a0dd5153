/*
 * Singleton wrapper over the SDK's userUnBindNOSetGesture. Both outcomes close the HUEHandler wait
 * dialog and toast the SDK's message. The caller gets nothing back, and success differs from
 * failure only in the text shown.
 */
package com.talrenex.huefunction;

import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;

/**
 * Unbinds this device from the account with an unbind token, and shows the SDK's answer.
 */
public class HUEUnBind {
    private static HUEUnBind hueUnBind;

    private HUEUnBind() {
    }

    public static HUEUnBind getInstance() {
        if (hueUnBind == null) {
            hueUnBind = new HUEUnBind();
        }
        return hueUnBind;
    }

    public void unBind(String token) {
        // Needs ApplicationHelper.sdk from HUEInit.initHUE; before that it is not assigned.
        ApplicationHelper.sdk.userUnBindNOSetGesture(token, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, message.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void actionFailed(HUEMessage message) {
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, message.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
