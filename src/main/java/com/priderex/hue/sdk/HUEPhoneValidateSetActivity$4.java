package com.priderex.hue.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Code field touch listener that shows the in-app numeric keyboard.
 */
final class HUEPhoneValidateSetActivity$4 implements View.OnTouchListener {
    private HUEPhoneValidateSetActivity activity;

    HUEPhoneValidateSetActivity$4(HUEPhoneValidateSetActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.keyboardLayout.setVisibility(View.VISIBLE);
        this.activity.keyboardUtil.showKeyboard();
        // Returning false leaves focus and cursor handling to the EditText.
        return false;
    }
}
