package com.priderex.hue.sdk;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * Get-code callback. Success only shows the server message.
 */
final class HUEPhoneValidateSetActivity$9 implements HUECallBack {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$9(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final void actionSucceed(HUEMessage message) {
        DebugLog.i("huesdk", this.activity.tag + " authCodeGetV2API  actionSucceed " + message.getStatus());
        ToastUtil.showToast(this.activity.context, message.getMessage());
    }

    public final void actionFailed(HUEMessage message) {
        DebugLog.e("huesdk", this.activity.tag + " authCodeGetV2API  actionFailed " + message.getStatus());
        this.activity.codeButton.setText("获取验证码");
        // Clearing counting ends the countdown loop on its next pass; the page stays for a retry.
        this.activity.counting = false;
        this.activity.codeButton.setEnabled(true);
        this.activity.codeButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
        ToastUtil.showToast(this.activity.context, message.getMessage());
    }
}
