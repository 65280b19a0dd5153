package com.priderex.hue.sdk.base;

import android.app.Activity;

/**
 * Base of the SDK's own screens (scan, phone validation); they use only what Activity gives.
 */
public class SDCBaseActivity extends Activity {
}
