/*
 * On success, builds a HUEConfirmBroadcastModel from the SDK's scenarioIdSDK, the message's bind
 * status, the stored token and the message text, and sends it as a broadcast through
 * HUECallBackPageUtils. The success result therefore reaches broadcast listeners, not callBack. On
 * failure it shows a toast and fails callBack.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$25 implements HUECallBack {
    private HUESdk hueSdk;
    private String token;
    private HUECallBack callBack;

    HUESdk$25(final HUESdk hueSdk, final String token, final HUECallBack callBack) {
        this.hueSdk = hueSdk;
        this.token = token;
        this.callBack = callBack;
    }

    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.d("huesdk",
                "HUESdk startAuthNOSetGesture hueMessage.getBindStatus()= " + hueMessage.getBindStatus());
        HUEConfirmBroadcastModel mConfirmBroadcastModel = new HUEConfirmBroadcastModel();
        mConfirmBroadcastModel.setScenarioId(hueSdk.scenarioIdSDK);
        // Listeners receive the bind status here, not the value of getStatus().
        mConfirmBroadcastModel.setStatus(hueMessage.getBindStatus());
        mConfirmBroadcastModel.setToken(this.token);
        mConfirmBroadcastModel.setMessage(hueMessage.getMessage());

        HUECallBackPageUtils.sendBroadcast(this.hueSdk.context, mConfirmBroadcastModel);
    }

    public final void actionFailed(
            HUEMessage hueMessage) {
        // Only the toast text is replaced for messages starting with "java"; in both branches
        // callBack still gets the original message.
        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
            ToastUtil.showToast(this.hueSdk.context, "网络不可用或服务错误");
            HUESdk.failWithMessage(callBack, hueMessage.getMessage());
        } else {
            ToastUtil.showToast(this.hueSdk.context, hueMessage.getMessage());
            HUESdk.failWithMessage(callBack, hueMessage.getMessage());
        }
    }
}
