/*
 * Handler callback that receives the HUESdkScanController result in the scan-bind flow and
 * branches on the result code in msg.arg1. The userBind started for code 1 passes its outcome to
 * scanBindCallBack as success or failure. Toast text for the listed codes is either a fixed string
 * or the String carried in msg.obj. Any unlisted code is shown and failed with the
 * server-data-exception string resource. Every path returns false.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$6$1$1
implements Handler.Callback {
    /**
     * Chain back to the SDK: this$2 is HUESdk$6$1, its this$1 is HUESdk$6, and that object's
     * this$0 holds context and scanBindCallBack.
     */
    final HUESdk$6$1 this$2;

    HUESdk$6$1$1(HUESdk$6$1 outer) {
        this.this$2 = outer;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        DebugLog.i("huesdk", "HUESdk scanBind validateToken actionSucceed msg.arg1= " + msg.arg1);
        // Only arg1 == 1 goes on to userBind with the global TOKEN and reports to
        // scanBindCallBack. The listed codes below just show a toast and never reach
        // scanBindCallBack.
        if (msg.arg1 == 1) {
            this.this$2.this$1.this$0.userBind(HUEGlobalVariables.TOKEN, new HUECallBack(){

                @Override
                public final void actionSucceed(HUEMessage hueMessage) {
                    DebugLog.i("hue", HUESdk.logTag + " scanBind decodingType userBind  actionSucceed hueMessage.getMessage()= " + hueMessage.getMessage());
                    HUESdk.deliverSucceed(this$2.this$1.this$0.scanBindCallBack, hueMessage);
                }

                @Override
                public final void actionFailed(HUEMessage hueMessage) {
                    DebugLog.e("hue", HUESdk.logTag + " scanBind  decodingType userBind actionFailed");
                    // A message starting with "java" is replaced by a fixed text in both the toast
                    // and the failure; any other message is passed through unchanged.
                    if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                        ToastUtil.showToast(this$2.this$1.this$0.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                        HUESdk.failWithMessage(this$2.this$1.this$0.scanBindCallBack, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                        return;
                    }
                    ToastUtil.showToast(this$2.this$1.this$0.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(this$2.this$1.this$0.scanBindCallBack, hueMessage.getMessage());
                }
            });
        } else if (msg.arg1 == 3004) {
            ToastUtil.showToast(this.this$2.this$1.this$0.context, "\u4e1a\u52a1\u8d26\u53f7\u4e0e\u5f53\u524d\u8bbe\u5907\u5df2\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u91cd\u590d\u7ed1\u5b9a!");
        } else if (msg.arg1 == 3001) {
            ToastUtil.showToast(this.this$2.this$1.this$0.context, "\u8d26\u53f7\u5c1a\u672a\u7ed1\u5b9a\u8bbe\u5907\uff0c\u8bf7\u7ed1\u5b9a\u8bbe\u5907\u540e\u91cd\u8bd5");
        } else if (msg.arg1 == 10013) {
            // For codes 10013, 7001 and -3 the text to show comes from msg.obj, which must be a
            // String or the cast throws ClassCastException.
            String strMeg = (String)msg.obj;
            ToastUtil.showToast(this.this$2.this$1.this$0.context, strMeg);
        } else if (msg.arg1 == 3003) {
            ToastUtil.showToast(this.this$2.this$1.this$0.context, "\u8d26\u6237\u7684\u7ed1\u5b9a\u8bbe\u5907\u4e0e\u5f53\u524d\u8bbe\u5907\u4e0d\u7b26\uff0c\u8bf7\u66f4\u6362\u8bbe\u5907\u540e\u91cd\u8bd5");
        } else if (msg.arg1 == 10025) {
            ToastUtil.showToast(this.this$2.this$1.this$0.context, "Web\u7aef\u8d26\u53f7\u4e0eAPP\u7aef\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u66f4\u6362\u8d26\u53f7\u540e\u91cd\u8bd5");
        } else if (msg.arg1 == 7001) {
            String strMeg = (String)msg.obj;
            ToastUtil.showToast(this.this$2.this$1.this$0.context, strMeg);
        } else if (msg.arg1 == -3) {
            String strMeg = (String)msg.obj;
            ToastUtil.showToast(this.this$2.this$1.this$0.context, strMeg);
        } else {
            // Unlisted codes build an error message from the "error_server_data_exception" string
            // resource, which is shown and fails scanBindCallBack.
            String errorMessage = this.this$2.this$1.this$0.context.getString(ResourceUtil.getStringId(this.this$2.this$1.this$0.context, "error_server_data_exception"));
            HUEMessage messageInfo = new HUEMessage();
            messageInfo.setStatus(1);
            messageInfo.setMessage(errorMessage);
            ToastUtil.showToast(this.this$2.this$1.this$0.context, errorMessage);
            HUESdk.failWithMessage(this.this$2.this$1.this$0.scanBindCallBack, errorMessage);
        }
        // Returning false marks the message as not handled, so the Handler's own handleMessage
        // also runs.
        return false;
    }
}
