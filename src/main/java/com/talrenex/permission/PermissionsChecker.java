/*
 * Checks runtime permissions against the application context and answers whether every requested
 * permission is currently granted.
 */
package com.talrenex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept, so the checker holds no reference to the calling
        // activity.
        mContext = context.getApplicationContext();
    }

    // Determine whether all the given permissions are granted
    public boolean judgePermissions(String... permissions) {
        for (String permission : permissions) {
            if (deniedPermission(permission)) {
                // Stops at the first denied permission. With no arguments the loop is skipped and
                // true is returned.
                return false;
            }
        }
        return true;
    }

    // Determine whether the permission is rejected
    private boolean deniedPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
