/*
 * Drives unbinding after registration. On success it takes the token from the message and runs
 * preAuth with it. If preAuth succeeds, it opens SIDGestureConfirmPasswordActivity with an
 * SIDInstructionModel for scenario "appUnbind" and a hint string from resources. A failure of
 * either step shows a toast and fails callBack, and a message starting with "java" becomes a fixed
 * network-or-service error text in both places. callBack gets no success from this class; the flow
 * goes on in the started activity.
 */
package com.priderex.hue.sdk;

import android.content.Intent;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$43 implements HUECallBack {
    final HUESdk hueSdk;
    final HUECallBack callBack;

    HUESdk$43(HUESdk hueSdk, HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.callBack = callBack;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk",
                HUESdk.logTag + " startRegisterUnBind actionSucceed Message= " + hueMessage.getMessage());
        // The token comes from the incoming message, not from a field, and the inner callback
        // captures it for the activity model.
        final String token = hueMessage.getTokenString();
        //预认证
        this.hueSdk.preAuth(token, new HUECallBack() {
            public final void actionFailed(
                    HUEMessage hueMessage) {
                // A message starting with "java" becomes the fixed text, in the toast and in
                // callBack's failure, as in the outer handler below.
                if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                    ToastUtil.showToast(HUESdk$43.this.hueSdk.context, "网络不可用或服务错误");
                    HUESdk.failWithMessage(callBack, "网络不可用或服务错误");
                } else {
                    ToastUtil.showToast(HUESdk$43.this.hueSdk.context, hueMessage.getMessage());
                    HUESdk.failWithMessage(callBack, hueMessage.getMessage());
                }
            }

            public final void actionSucceed(HUEMessage hueMessage) {

                DebugLog.d("huesdk",
                        "HUESdk handlemessage  XAPM_REGISTER_UNBIND hueMessage.getBindStatus()= " + hueMessage.getBindStatus());
                //显示手势页面
                SIDInstructionModel sidInstructionModel = new SIDInstructionModel();
                sidInstructionModel.setScenarioId("appUnbind");
                // The token also serves as the transaction id.
                sidInstructionModel.setTransactionId(token);
                sidInstructionModel.setToken(token);
                Intent intent = new Intent();
                intent.setClass(HUESdk$43.this.hueSdk.context, SIDGestureConfirmPasswordActivity.class);
                // The model travels under the "data" extra, so putExtra needs SIDInstructionModel
                // to be Parcelable or Serializable.
                intent.putExtra("data", sidInstructionModel);
                intent.putExtra("tip", HUESdk$43.this.hueSdk.context.getString(ResourceUtil.getStringId(HUESdk$43.this.hueSdk.context, "pgs_hue_gesture_check_hint_change_password")));
                // hueSdk.context may not be an Activity, and Android requires this flag to start
                // an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HUESdk$43.this.hueSdk.context.startActivity(intent);

            }
        });

    }

    public final void actionFailed(
            HUEMessage hueMessage) {
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            ToastUtil.showToast(hueSdk.context, "网络不可用或服务错误");
            HUESdk.failWithMessage(callBack, "网络不可用或服务错误");
        } else {
            ToastUtil.showToast(hueSdk.context, hueMessage.getMessage());
            HUESdk.failWithMessage(callBack, hueMessage.getMessage());
        }
    }
}
