/*
 * Singleton that starts MyScanActivity for a result from MainActivity's static context under
 * request code 200. The binding itself happens when that result comes back.
 */
package com.talrenex.huefunction;

import android.content.Intent;

import com.talrenex.MainActivity;
import com.talrenex.tongfudun.MyScanActivity;

/**
 * Opens the scan screen; MainActivity.onActivityResult binds with the scanned code (request 200).
 */
public class HUEBind {
    private static HUEBind hueBind;

    private HUEBind() {
    }

    public static HUEBind getInstance() {
        if (hueBind == null) {
            hueBind = new HUEBind();
        }
        return hueBind;
    }

    public void bind() {
        MainActivity.context.startActivityForResult(new Intent(MainActivity.context, MyScanActivity.class), 200);
    }
}
