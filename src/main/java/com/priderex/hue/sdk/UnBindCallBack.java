/*
 * Drives an unbind once the preceding call succeeds. It asks sdk.checkIsBind for the current bind
 * status and calls sdk.unBind with the stored token and the TSC value only when that status is
 * 3004. Status 3001 fails the caller with the pgs_hue_message_notbind resource text. Any other
 * status, a failed check or a failed preceding call is toasted and fails the caller. Once unBind
 * is called, the caller is handed to it and this class reports nothing more.
 */
package com.priderex.hue.sdk;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class UnBindCallBack implements HUECallBack {
    final HUESdk sdk;
    final String token;
    final HUECallBack callback;

    UnBindCallBack(HUESdk sdk, String token, HUECallBack callback) {
        this.sdk = sdk;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk userUnBindNOSetGesture ----tscLoginAgainForApm actionSucceed");
        sdk.checkIsBind(new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage hueMessage) {
                DebugLog.i("huesdk", HUESdk.logTag + " userUnBindNOSetGesture checkIsBind actionSucceed");
                final int bindStatus = hueMessage.getStatus();
                switch (bindStatus) {
                    // 已绑定
                    case 3004:
                        // getTSC is read at this point, after the check has replied. The caller is
                        // passed on so that unBind reports directly to it.
                        sdk.unBind(token, sdk.getTSC(), callback);
                        break;
                    // 未绑定
                    case 3001:
                        // Unlike the other failing cases there is no toast here, and the caller
                        // gets the resource text rather than the server's message.
                        String dataNoUnbind = sdk.context.getString(ResourceUtil.getStringId(sdk.context, "pgs_hue_message_notbind"));
                        HUESdk.failWithMessage(callback, dataNoUnbind);
                        break;
                    // 绑定设备与当前设备不符
                    case 3003:
                        ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                        HUESdk.failWithMessage(callback, hueMessage.getMessage());
                        break;
                    // Status 3003 and all unknown statuses are handled the same way: a toast, then
                    // a failure with the server's message.
                    default:
                        ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                        HUESdk.failWithMessage(callback, hueMessage.getMessage());
                        break;
                }
            }

            @Override
            public void actionFailed(HUEMessage hueMessage) {
                DebugLog.e("huesdk", HUESdk.logTag + " userUnBindNOSetGesture checkIsBind actionFailed");
                // A message starting with "java" is replaced by a fixed text in both the toast and
                // the failure; any other message is used as received.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    ToastUtil.showToast(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                    HUESdk.failWithMessage(callback, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                } else {
                    ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callback, hueMessage.getMessage());
                }
            }
        });
    }

    /**
     * A failed login is toasted and fails the caller.
     */
    @Override
    public void actionFailed(HUEMessage hueMessage) {
        ToastUtil.showToast(sdk.context, hueMessage.getMessage());
        HUESdk.failWithMessage(callback, hueMessage.getMessage());
    }
}
