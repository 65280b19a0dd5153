/*
 * Singleton wrapper over the SDK's checkIsBind. On success only the status code reaches the
 * caller's HUECheckResult. On failure the HUEHandler wait dialog is closed and the SDK message is
 * toasted instead, so checkResult is not called.
 */
package com.talrenex.huefunction;

import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.hueinterface.HUECheckResult;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;

/**
 * Asks the HUE server whether this device is bound to the account; the answer's status code
 * (3001 not bound, 3004 bound, 3003, 4001, 10009, 10022) goes to checkResult.
 */
public class HUECheck {
    private static HUECheck hueCheck;

    private HUECheck() {
    }

    public static HUECheck getInstance() {
        if (hueCheck == null) {
            hueCheck = new HUECheck();
        }
        return hueCheck;
    }

    /**
     * ApplicationHelper.sdk is assigned in HUEInit.initHUE, so that must run first.
     */
    public void checkHUE(final HUECheckResult checkResult) {
        ApplicationHelper.sdk.checkIsBind(new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                // The wait dialog is left open here; the receiver of the status decides what
                // follows.
                checkResult.checkResult(message.getStatus());
            }

            @Override
            public void actionFailed(HUEMessage message) {
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, message.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
