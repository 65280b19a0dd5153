package com.dorsatec.tsc;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network-error listener for the scan check. It always reports false, with only the saved qrcode
 * set.
 */
final class EGISScanManagerController$2 implements Response.ErrorListener {
	private String result;
	private EGISScanManager.OnScanResultListener listener;

	EGISScanManagerController$2(String result, EGISScanManager.OnScanResultListener listener) {
		this.result = result;
		this.listener = listener;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		EGISScanResultModel result = new EGISScanResultModel();
		result.setResult(this.result);
		if (listener != null) {
			listener.onScanResult(result, false);
		}
	}
}
