package com.priderex.hue.sdk;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * Verify-code callback. It holds the activity and the token passed to verification.
 */
final class HUEPhoneValidateSetActivity$10 implements HUECallBack {
    private HUEPhoneValidateSetActivity activity;
    private String token;

    HUEPhoneValidateSetActivity$10(HUEPhoneValidateSetActivity activity, String token) {
        this.activity = activity;
        // The token given here goes to gesture-password setup on success.
        this.token = token;
    }

    public final void actionSucceed(HUEMessage message) {
        DebugLog.i("huesdk", this.activity.tag + " authCodeVerifyv2API  actionSucceed " + message.getStatus());
        // Success starts gesture-password setup, then closes this page.
        this.activity.sdk.startGestureSetPassword(this.activity.systemNo, this.activity.account, this.token);
        this.activity.nextButton.setEnabled(true);
        this.activity.nextButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
        this.activity.finish();
    }

    /**
     * Failure shows the server message and closes the page too.
     */
    public final void actionFailed(HUEMessage message) {
        DebugLog.e("huesdk", this.activity.tag + " authCodeVerifyv2API  actionFailed " + message.getStatus());
        this.activity.nextButton.setEnabled(true);
        this.activity.nextButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
        ToastUtil.showToast(this.activity.context, message.getMessage());
        this.activity.finish();
    }
}
