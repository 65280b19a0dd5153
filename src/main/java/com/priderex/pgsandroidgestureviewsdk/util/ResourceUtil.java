package com.priderex.pgsandroidgestureviewsdk.util;

import android.content.Context;

/**
 * Looks the gesture SDK's resources up by name in the host app's package.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
