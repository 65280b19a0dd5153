/*
 * Turns the reply of a scan-transfer request, delivered as a Message, into an outcome. When arg1
 * == 1 it asks sdk.authContext to authorize with HUEGlobalVariables.TOKEN. Every other arg1
 * becomes a HUEMessage failure for the wrapped callback. The branches cover the same arg1 values
 * as the handler in ScanBindCallBack, except that the fallback here keeps the received arg1 as its
 * status. A successful authContext only shows its message in a toast and does not reach the
 * callback.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;

final class ScanTransferAuthHandler implements Handler.Callback {
    final HUESdk sdk;

    /**
     * Receives every failure produced here, including a failed authContext.
     */
    final HUECallBack callback;

    ScanTransferAuthHandler(HUESdk sdk, HUECallBack callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        DebugLog.i("huesdk", "HUESdk scanTransferScanAuth validateToken actionSucceed msg.arg1= " + msg.arg1);
        if (msg.arg1 == 1) {
            // Keeps a reference to this handler so the anonymous callback can reach sdk through
            // it.
            final ScanTransferAuthHandler outer = this;
            sdk.authContext(HUEGlobalVariables.TOKEN, new HUECallBack() {
                @Override
                public void actionSucceed(HUEMessage hueMessage) {
                    DebugLog.i("huesdk", HUESdk.logTag + " scanTransferScanAuth authContext actionSucceed" + " hueMessage=" + hueMessage.getMessage());
                    Toast.makeText(outer.sdk.context, hueMessage.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void actionFailed(HUEMessage hueMessage) {
                    DebugLog.e("huesdk", HUESdk.logTag + " scanTransferScanAuth authContext actionSucceed" + " hueMessage=" + hueMessage.getMessage());
                    // The failure is wrapped again with status 1. Whatever status authContext
                    // reported is dropped, and only its message is kept.
                    HUEMessage hueMessage1 = new HUEMessage();
                    hueMessage1.setStatus(1);
                    hueMessage1.setMessage(hueMessage.getMessage());
                    callback.actionFailed(hueMessage1);
                }
            });
        } else if (msg.arg1 == 3004) {
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage("业务账号与当前设备已绑定，无法重复绑定!");
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == 3001) {
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage("账号尚未绑定设备，请绑定设备后重试");
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == 10013) {
            // For 10013, 7001 and -3 the text comes from msg.obj, which must be a String or null,
            // or the cast throws ClassCastException.
            String obj = (String) msg.obj;
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage(obj);
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == 3003) {
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage("账户的绑定设备与当前设备不符，请更换设备后重试");
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == 10025) {
            //web端账号与app端账号不一致
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage("Web端账号与APP端账号不一致，请更换账号后重试");
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == 7001) {
            String obj = (String) msg.obj;
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage(obj);
            callback.actionFailed(hueMessage);
        } else if (msg.arg1 == -3) {
            String obj = (String) msg.obj;
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage(obj);
            callback.actionFailed(hueMessage);
        } else {
            // Unlisted arg1 values use the error_server_data_exception resource text but keep arg1
            // as the status; for example, arg1 = 5 gives status 5.
            String obj = sdk.context.getString(ResourceUtil.getStringId(sdk.context, "error_server_data_exception"));
            HUEMessage hueMessage = new HUEMessage();
            hueMessage.setStatus(msg.arg1);
            hueMessage.setMessage(obj);
            callback.actionFailed(hueMessage);
        }
        // Returning false lets the owning Handler's own handleMessage run too.
        return false;
    }
}
