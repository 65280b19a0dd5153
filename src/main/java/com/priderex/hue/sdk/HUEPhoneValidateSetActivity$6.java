package com.priderex.hue.sdk;

import android.view.View;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * Get-code button handler. It starts the 60-second countdown and requests a code for the
 * activity's token.
 */
final class HUEPhoneValidateSetActivity$6 implements View.OnClickListener {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$6(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        DebugLog.i("huesdk", this.activity.tag + " initView   btnvalidate");
        // This is set before the network check, so the next button can later enable even when
        // offline.
        this.activity.validateRequested = true;
        if (HUENetworkUtils.isNetworkAvaiable(this.activity.context)) {
            // The countdown starts before the request. The failure callback stops it.
            this.activity.countdown = 60;
            this.activity.counting = true;
            this.activity.codeButton.setEnabled(false);
            this.activity.codeButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_gray"));
            (this.activity.countdownThread = new Thread(this.activity.countdownTask)).start();
            HUEPhoneValidateSetActivity activity = this.activity;
            DebugLog.d("huesdk", activity.tag + " authCodeGetV2API");
            activity.sdk.authCodeGetV2(activity.token, new HUEPhoneValidateSetActivity$9(activity));
        } else {
            ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity.context, "network_error")));
        }

    }
}
