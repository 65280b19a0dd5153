/*
 * Wraps one private SharedPreferences file, writing values by their runtime type and reading ints
 * and longs back with a default.
 */
package com.priderex.hue.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, named by the caller.
 */
public class HUEUtils_SharedPreferences {
    private SharedPreferences preferences;

    public HUEUtils_SharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Integer, Long, Boolean and Float keep their own type, and anything else, null included,
        // is stored as String.valueOf text, so null becomes "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while reads through this file see the new value
        // at once.
        editor.apply();
    }

    /**
     * A key stored as another type throws ClassCastException instead of returning the default,
     * e.g. put(key, 5) stores an Integer that getLong rejects.
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
