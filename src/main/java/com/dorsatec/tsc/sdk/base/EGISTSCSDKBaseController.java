/*
 * Base for request controllers: owns a lazily built Volley request queue, a runCount that gates
 * repeated runs, and process-wide certificate settings that decide which queue factory is used.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.Volley;

public class EGISTSCSDKBaseController {
	protected static final int MAX_RUN_COUNT = 1;
	protected static final String SUCCEED = "0";
	protected boolean isRunning = false;
	/**
	 * Static, so setAllowAllCer affects every queue built afterwards, not queues already created.
	 */
	public static boolean allowAllCer = false;
	public static String publicKey = "";

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public boolean isPermited() {
		return runCount <= 0;
	}

	public RequestQueue mRequestQueue;
	protected int runCount;

	/**
	 * Returns the existing queue if any; otherwise allowAllCer picks newRequestQueue, an empty or
	 * null publicKey picks newRequestQueue3, and any other key is passed to newRequestQueue2.
	 */
	public RequestQueue getRequestQueue(Context context) {
		if (allowAllCer) {
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(context);
			}
		} else {
			if (mRequestQueue == null) {
				if (publicKey == null || "".equals(publicKey)) {
					mRequestQueue = Volley.newRequestQueue3(context);
				} else {
					mRequestQueue = Volley.newRequestQueue2(context, publicKey);
				}

			}
		}
		return mRequestQueue;
	}

	public void destroyRequestQueue() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mRequestQueue.stop();
			// Nulling the field lets a later getRequestQueue build a fresh queue.
			mRequestQueue = null;
		}
	}

	public static boolean isAllowAllCer() {
		return allowAllCer;
	}

	public static void setAllowAllCer(boolean allowAllCer, String publicKeyString) {
		EGISTSCSDKBaseController.allowAllCer = allowAllCer;
		// The key is stored only when allowAllCer is false; setAllowAllCer(true, "k") resets
		// publicKey to "".
		if (!allowAllCer && publicKeyString != null) {
			publicKey = publicKeyString;
		} else {
			publicKey = "";
		}
	}
	interface ObtainCallback {

		public void obtainSucceed(String data);

		public void obtainFailed(VolleyError volleyError);

	}

}
