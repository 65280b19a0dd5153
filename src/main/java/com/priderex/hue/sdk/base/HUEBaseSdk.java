/*
 * Holds one lazily created Volley request queue for subclasses, plus static helpers that wrap
 * results into HUEMessage callbacks. Either init method creates the queue only on its first call;
 * later calls, even with a different name, keep the first queue.
 */
package com.priderex.hue.sdk.base;

import android.content.Context;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.Volley;

public class HUEBaseSdk {
	private RequestQueue requestQueue;

	protected final void initRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
	}

	protected final void initNamedRequestQueue(Context context, String queueName) {
		if (requestQueue == null) {
			// A null or empty name selects newRequestQueue3, and any other name goes to
			// newRequestQueue2.
			if (queueName == null || "".equals(queueName)) {
				requestQueue = Volley.newRequestQueue3(context);
			} else {
				requestQueue = Volley.newRequestQueue2(context, queueName);
			}
		}

	}

	public RequestQueue getmRequestQueue() {
		return requestQueue;
	}

	public static void succeedWithMessage(HUECallBack callBack, String msg) {
		if (callBack != null) {
			HUEMessage message = new HUEMessage();
			// Status 0 marks success and 1 marks failure; each helper does nothing when the
			// callback is null.
			message.setStatus(0);
			message.setMessage(msg);
			callBack.actionSucceed(message);
		}
	}

	public static void deliverSucceed(HUECallBack callBack, HUEMessage msg) {
		if (callBack != null) {
			callBack.actionSucceed(msg);
		}
	}

	public static void failWithMessage(HUECallBack callBack, String msg) {
		if (callBack != null) {
			HUEMessage message = new HUEMessage();
			message.setStatus(1);
			message.setMessage(msg);
			callBack.actionFailed(message);
		}
	}
}
