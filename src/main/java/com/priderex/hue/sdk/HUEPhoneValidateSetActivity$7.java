package com.priderex.hue.sdk;

import android.text.TextUtils;
import android.view.View;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.HUEPhoneValidateSecretAlgorithmUtil;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * Next button handler. It encrypts the entered code and sends it for verification.
 */
final class HUEPhoneValidateSetActivity$7 implements View.OnClickListener {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$7(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        DebugLog.i("huesdk", this.activity.tag + " initView   next");
        if (HUENetworkUtils.isNetworkAvaiable(this.activity.context)) {
            String code = this.activity.codeEditText.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                // The empty check reads the field text, but the encrypted value comes from
                // validateCode, the trimmed text kept by the watcher.
                this.activity.validateCode = HUEPhoneValidateSecretAlgorithmUtil.getSecretAlgorithm(this.activity.algorithm, this.activity.validateCode, "", HUESdkAdd.getSystemNo(), this.activity.account);
                DebugLog.i("huesdk", this.activity.tag + " onCreate validateCode= ***");
                HUEPhoneValidateSetActivity activity = this.activity;
                DebugLog.d("huesdk", activity.tag + " authCodeVerifyv2API");
                // The token is captured into the callback so gesture setup gets the same one.
                activity.sdk.authCodeVerifyV2(activity.token, this.activity.validateCode, new HUEPhoneValidateSetActivity$10(activity, activity.token));
            } else {
                ToastUtil.showToast(this.activity.context, "验证码不能为空");
            }
        } else {
            ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity.context, "network_error")));
        }

    }
}
