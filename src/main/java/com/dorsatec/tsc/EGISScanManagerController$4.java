package com.dorsatec.tsc;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network-error listener for scan history. It reports false with a null JSON, so the listener must
 * handle null.
 */
final class EGISScanManagerController$4 implements Response.ErrorListener {
	private EGISScanManager.OnGetScanHistoryListener listener;

	EGISScanManagerController$4(EGISScanManager.OnGetScanHistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (listener != null) {
			listener.onGetScanHistory(null,false);
		}
	}
}
