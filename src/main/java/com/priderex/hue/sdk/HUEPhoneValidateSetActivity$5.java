package com.priderex.hue.sdk;

import android.view.View;

/**
 * Back button: closes the page with no result set.
 */
final class HUEPhoneValidateSetActivity$5 implements View.OnClickListener {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$5(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
