/*
 * Continues a scan-transfer flow once the preceding call succeeds. It reads the TSC value,
 * validates the stored token under the "scanTransfer" action and, on status 0, hands that TSC
 * value and the caller's callback to sdk.tscLoginForApp. Every other outcome shows a toast and
 * fails the caller with a message. That covers any other status, a failed validation and a failed
 * preceding call.
 */
package com.priderex.hue.sdk;

import android.widget.Toast;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class ScanTransferCallBack implements HUECallBack {

    final HUESdk sdk;

    /**
     * The token passed to validateToken; nothing else here uses it.
     */
    private String token;

    /**
     * The caller. On status 0 it is handed to tscLoginForApp, which reports to it from then on; on
     * any other outcome, failWithMessage reports to it here.
     */
    final HUECallBack callback;

    ScanTransferCallBack(HUESdk sdk, String token, HUECallBack callback) {
        this.sdk = sdk;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanTransfer ----tscLoginAgainForApm actionSucceed");

        // Read before validation and captured for the later tscLoginForApp call.
        final String tscForApp = sdk.getTSC();

        sdk.validateToken(
                "scanTransfer",
                this.token,
                new HUECallBack() {
                    @Override
                    public void actionSucceed(HUEMessage hueMessage) {
                        DebugLog.i("huesdk", "HUESdk scanTransfer hueMessage.getStatus()= " + hueMessage.getStatus());
                        // Only status 0 continues to the app login. Any other status is toasted
                        // and fails the caller.
                        if (hueMessage.getStatus() == 0) {
                            sdk.tscLoginForApp(tscForApp, callback);
                        } else {
                            ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                            HUESdk.failWithMessage(callback, hueMessage.getMessage());
                        }
                    }

                    @Override
                    public void actionFailed(HUEMessage hueMessage) {
                        // A message starting with "java" gets a fixed text, in the toast and in the
                        // caller's failure.
                        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                            ToastUtil.showToast(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                            HUESdk.failWithMessage(callback, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                            return;
                        }
                        ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                        HUESdk.failWithMessage(callback, hueMessage.getMessage());
                    }
                });
    }

    @Override
    public void actionFailed(HUEMessage hueMessage) {
        // A failure of the preceding call gets a short toast and is passed to the caller as
        // message text only.
        Toast.makeText(sdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
        HUESdk.failWithMessage(callback, hueMessage.getMessage());
    }
}
