/*
 * Reads, checks, writes and clears one gesture password kept under a single key in a private
 * SharedPreferences file. Every method reopens that file by name from the given Context, so the
 * helpers share no state in memory and can be called in any order.
 */
package com.priderex.pgsandroidgestureviewsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.priderex.pgsandroidgestureviewsdk.util.PGSGestureStringUtil;

class PGSGesturePasswordUtil {

	static final String GESTURE_PASSWORD_PREFERENCE = "pgs_gesture_password_preference";

	static final String VALUE_DEFAULT_GESTURE_PASSWORD = "";

	static final String KEY_GESTURE_PASSWORD = "key_gesture_password";


	static String getGesturePassword(Context context) {
		return context.getSharedPreferences(GESTURE_PASSWORD_PREFERENCE, Context.MODE_PRIVATE)
				.getString(KEY_GESTURE_PASSWORD, VALUE_DEFAULT_GESTURE_PASSWORD);
	}

	static boolean isGesturePasswordSet(Context context) {
		return !PGSGestureStringUtil.isEmpty(getGesturePassword(context));
	}

	static boolean verifyGesturePassword(Context context, String enteredPwd) {
		return PGSGestureStringUtil.isNotEmpty(enteredPwd) && enteredPwd.equals(getGesturePassword(context));
	}

	static void setGesturePassWord(Context context, String password) {
		SharedPreferences.Editor editor = context.getSharedPreferences(GESTURE_PASSWORD_PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_GESTURE_PASSWORD, password);
		// commit writes synchronously, so a read made right after this call sees the new value.
		editor.commit();
	}

	static void clearGesturePassword(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(GESTURE_PASSWORD_PREFERENCE, Context.MODE_PRIVATE).edit();
		// clear removes every key in this preferences file, not only the password key.
		editor.clear();
		editor.commit();
	}

}
