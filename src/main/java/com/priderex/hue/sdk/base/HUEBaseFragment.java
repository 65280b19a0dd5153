/*
 * Empty support-library Fragment subclass with no members of its own.
 */
package com.priderex.hue.sdk.base;

import android.support.v4.app.Fragment;

public class HUEBaseFragment extends Fragment {
}
