package com.talrenex.huefunction;

import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;

/**
 * Authorises with a business token. The SDK reports an authorisation to
 * huecallback.HUECallBackActivity, which sends it on as the "hueAuthResult" broadcast, but a
 * refusal or failure of its last step only in its own toasts and screens: the wait dialog closes
 * as the SDK takes over.
 */
public class HUEAuth {
    private static HUEAuth hueAuth;

    private HUEAuth() {
    }

    public static HUEAuth getInstance() {
        if (hueAuth == null) {
            hueAuth = new HUEAuth();
        }
        return hueAuth;
    }

    public void auth(String token) {
        HUEHandler.getInstance().sendEmptyMessage(1);
        ApplicationHelper.sdk.authContextNOSetGestureV4115(MainActivity.context, token, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                HUEHandler.getInstance().sendEmptyMessage(1);
            }

            @Override
            public void actionFailed(HUEMessage message) {
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, message.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
