package com.dorsatec.tsc;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener for scan history. It passes the full JSON and whether status equals 0; a
 * response without status reaches no one.
 */
final class EGISScanManagerController$3 implements Response.Listener<JSONObject> {
	private EGISScanManager.OnGetScanHistoryListener listener;

	EGISScanManagerController$3(EGISScanManager.OnGetScanHistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if(json.has("status")) {
			try {
				if ("0".equals(json.getString("status"))) {
					if (listener != null) {
						listener.onGetScanHistory(json,true);
					}
				} else {
					if (listener != null) {
						listener.onGetScanHistory(json,false);
					}
				}
			} catch (JSONException e) {
				if (listener != null) {
					listener.onGetScanHistory(json,false);
				}
				e.printStackTrace();
			}
		}
	}
}
