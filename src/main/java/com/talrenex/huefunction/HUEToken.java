/*
 * Singleton that asks the SDK's APM controller for a register token and routes the reply. The
 * controller gets this object as its Handler.Callback. When arg1 is 1, handleMessage passes the
 * token string to the HUETokenPost from the last getToken call. Otherwise it closes the wait
 * dialog and toasts the message.
 */
package com.talrenex.huefunction;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.hueinterface.HUETokenPost;
import com.priderex.hue.sdk.HUESdkAdd;
import com.priderex.hue.sdk.controller.HUESdkAPMController;

/**
 * Gets a business token for the account from the HUE server's /register through the SDK's
 * register requests, for the scenario the flag names: 1 bind, 2 unbind (appUnbind), any other an
 * authorisation (transfer).
 */
public class HUEToken implements Handler.Callback {
    private static HUEToken hueToken;
    /**
     * Only the latest caller's listener is kept, so a reply to an earlier overlapping request
     * reaches the newer listener.
     */
    private HUETokenPost tokenPost;

    private HUEToken() {
    }

    public static HUEToken getInstance() {
        if (hueToken == null) {
            hueToken = new HUEToken();
        }
        return hueToken;
    }

    public void getToken(HUETokenPost tokenPost, String account, int flag) {
        // Stored before the request is sent so handleMessage can find it when the reply arrives.
        this.tokenPost = tokenPost;
        HUESdkAPMController controller = new HUESdkAPMController(MainActivity.context, this, ApplicationHelper.sdk.getmRequestQueue());
        switch (flag) {
            case 1:
                controller.doRequest(HUESdkAPMController.XAPM_REGISTER_BIND, HUESdkAdd.getAppId(), HUESdkAdd.getSystemNo(), account);
                break;
            case 2:
                // The unbind request passes the account twice, then appId and
                // ApplicationHelper.HUE_appUnbind, an argument order unlike the other two
                // scenarios.
                controller.doRequest(HUESdkAPMController.XAPM_REGISTER_UNBIND, account, account, HUESdkAdd.getAppId(), ApplicationHelper.HUE_appUnbind);
                break;
            default:
                controller.doRequest(HUESdkAPMController.XAPM_REGISTER_TRANSFER, HUESdkAdd.getAppId(), HUESdkAdd.getSystemNo(), account);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only in this branch is obj cast to String; in the other branch it is shown through
        // String.valueOf.
        if (msg.arg1 == 1) {
            tokenPost.getToken((String) msg.obj);
        } else {
            HUEHandler.getInstance().sendEmptyMessage(1);
            Toast.makeText(MainActivity.context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
        }
        // Returning true tells the Handler the message is handled, so its own handleMessage is
        // skipped.
        return true;
    }
}
