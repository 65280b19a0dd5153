package com.priderex.caesar.sdksync.common;

import android.content.Context;

/**
 * The device-id SDK's preference file: the device id, its score ("repScore") and the device token
 * the device-id server last gave.
 */
public class LocalStore {
	public static final String deviceIdKey = "deviceId";
	public static final String scoreKey = "repScore";
	public static final String deviceTokenKey = "deviceToken";
	private static final String FILE_NAME = "priderex_did";

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	static void putValue(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public String getDeviceToken(Context context) {
		return getValue(context, deviceTokenKey);
	}
}
