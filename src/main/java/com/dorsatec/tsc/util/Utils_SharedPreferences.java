/*
 * Wraps one private preference file of string values. Each put is written to disk with commit
 * before it returns.
 */
package com.dorsatec.tsc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The TSC SDK's own preference file.
 */
public class Utils_SharedPreferences {
    public static final String sharePreference_didKey = "tsc_did";
    private static final String FILE_NAME = "tsc_sdk_preferences";
    private SharedPreferences preferences;

    public Utils_SharedPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(String key, String value) {
        // commit blocks the calling thread until the write is done, and its boolean result is
        // dropped.
        preferences.edit().putString(key, value).commit();
    }
}
