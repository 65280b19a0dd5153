package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * preAuth callback. It fills the session fields the activity needs later.
 */
final class HUEPhoneValidateSetActivity$2 implements HUECallBack {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$2(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final void actionSucceed(HUEMessage message) {
        String scenarioId = message.getScenarioId();
        // algorithm is used later to encrypt the entered code. channel picks which hint is shown.
        this.activity.txnProcess = message.getTxnProcess();
        this.activity.channel = message.getChannel();
        this.activity.algorithm = message.getAlgorithm();
        DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed scenarioId= " + scenarioId);
        DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed txnProcess= " + this.activity.txnProcess);
        DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed channel= " + this.activity.channel);
        DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed algorithm= " + this.activity.algorithm);
        // equals on the "sms" constant means a null channel shows the voice hint.
        if (this.activity.smsChannel.equals(this.activity.channel)) {
            this.activity.showSmsHint();
        } else {
            this.activity.showVoiceHint();
        }

    }

    /**
     * Failure only shows a toast and leaves the page open.
     */
    public final void actionFailed(HUEMessage message) {
        DebugLog.e("huesdk", this.activity.tag + " preAuthAPI  actionFailed ");
        ToastUtil.showToast(this.activity.context, message.getMessage());
    }
}
