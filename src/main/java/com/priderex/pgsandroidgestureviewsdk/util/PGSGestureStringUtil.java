/*
 * Null-safe emptiness checks: null and "" both count as empty.
 */
package com.priderex.pgsandroidgestureviewsdk.util;

public class PGSGestureStringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
