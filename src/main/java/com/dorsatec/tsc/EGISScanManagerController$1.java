package com.dorsatec.tsc;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener for the scan check. It keeps the scanned qrcode and puts it in every result it
 * reports.
 */
final class EGISScanManagerController$1 implements Response.Listener<JSONObject> {
	private String result;
	private EGISScanManager.OnScanResultListener listener;

	EGISScanManagerController$1(String result, EGISScanManager.OnScanResultListener listener) {
		this.result = result;
		this.listener = listener;
	}

	@Override
	public final void onResponse(JSONObject json) {
		// Without status, or with status 0 but no data, the listener is not called.
		if(json.has("status")) {
			try {
				// getString coerces numbers, so a numeric 0 also counts as success.
				if ("0".equals(json.getString("status"))) {
					if (json.has("data")) {
						JSONObject jsonObject = json.getJSONObject("data");
						EGISScanResultModel result = new EGISScanResultModel();
						if (jsonObject.has("type")) {
							result.setType(jsonObject.getString("type"));
						}
						if (jsonObject.has("subtype")) {
							result.setSubtype(jsonObject.getString("subtype"));
						}
						if (jsonObject.has("securitylevel")) {
							result.setSecuritylevel(jsonObject.getString("securitylevel"));
						}
						result.setResult(this.result);
						if (listener != null) {
							listener.onScanResult(result, true);
						}
					}
				} else {
					EGISScanResultModel result = new EGISScanResultModel();
					result.setResult(this.result);
					if (listener != null) {
						listener.onScanResult(result, false);
					}
				}
			} catch (JSONException e) {
				EGISScanResultModel result = new EGISScanResultModel();
				result.setResult(this.result);
				if (listener != null) {
					listener.onScanResult(result, false);
				}
				e.printStackTrace();
			}
		}
	}
}
