/*
 * Builds form POST requests for a QR-code security check and for a page of scan history, sends
 * them through the controller's request queue, and turns each JSON reply or network error into a
 * call on the caller's listener. A reply whose status is the string "0" is reported as success,
 * any other status as failure, and a reply with no status key reaches no listener. Both inline
 * reply handlers end with destroyRequestQueue, so a later call finds no queue and builds one. The
 * nested listener classes repeat the same parsing but never touch the queue.
 */
package com.dorsatec.tsc;

import android.content.Context;

import com.dorsatec.tsc.sdk.base.EGISTSCSDKBaseController;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;
import com.priderex.tsc.sdk.net.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends scan-check and scan-history requests. Both methods share one lazily created request queue
 * (the base's), which recycle() empties and each reply stops.
 */
public class EGISScanManagerController extends EGISTSCSDKBaseController {

	private static final String qrcodeSecurityvalidateUrl = "/rest/authority/qrcodeSecurityvalidate";
	private static final String getScanHistoryUrl = "/rest/authority/getScanHistory";


	/**
	 * Prefix joined to both endpoint paths; set it before either request method runs, since Java
	 * string joining turns a null here into a URL starting with "null".
	 */
	private String baseUrl;

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 *
	 * @param context      上下文
	 * @param deviceId     设备ID
	 * @param partnerCode  业务参数
	 * @param appId        appId
	 * @param qrcode       二维码解码数据
	 * @param userToken    用户userToken
	 * @param listener     鉴权结果监听
	 * @param appkey  	   appKey
	 */
	protected void qrcodeSecurityValidate(Context context, String deviceId, String partnerCode, String appId, String qrcode, String userToken, EGISScanManager.OnScanResultListener listener, String appkey){
		// The user token travels under the form key userId, and every argument is put as given,
		// null included.
		HashMap<String,String> params = new HashMap<>();
		params.put("deviceId",deviceId);
		params.put("partnerCode",partnerCode);
		params.put("appId",appId);
		params.put("qrCode",qrcode);
		params.put("userId",userToken);
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST,
				baseUrl + qrcodeSecurityvalidateUrl, params, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						try {
							// A reply without a status key produces no listener call, though the
							// queue is still released below.
							if(json.has("status")) {
								// Success needs status "0" and a data object; with status "0" but
								// no data the listener is not called. For example data
								// {"type":"A","securitylevel":"2"} yields a result with type A,
								// security level 2, subtype unset and result equal to the scanned
								// qrcode, reported with true.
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
										result.setResult(qrcode);
										if (listener != null) {
											listener.onScanResult(result, true);
										}
									}
								} else {
									// A status other than "0" reports failure with only the
									// scanned qrcode filled in.
									EGISScanResultModel result = new EGISScanResultModel();
									result.setResult(qrcode);
									if (listener != null) {
										listener.onScanResult(result, false);
									}
								}
							}
						} catch (JSONException e) {
							// A data value that is not a JSON object lands here and is reported as
							// failure with the qrcode.
							EGISScanResultModel result = new EGISScanResultModel();
							result.setResult(qrcode);
							if (listener != null) {
								listener.onScanResult(result, false);
							}
							e.printStackTrace();
						}
						// Reached after every branch of the try above, including the no-status
						// case.
						destroyRequestQueue();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors carry no parsed reply here, so the failed result holds
				// only the qrcode.
				EGISScanResultModel result = new EGISScanResultModel();
				result.setResult(qrcode);
				if (listener != null) {
					listener.onScanResult(result, false);
				}
				destroyRequestQueue();
			}
		});
		// The auth flag and the AES key from PGSAES.generateKey both come from the appId and
		// appkey pair passed in.
		request.setNeedAuth(true, appId, appkey);
		request.setNeedAES(true, PGSAES.generateKey(appId, appkey));
		// The first request of either kind creates the queue. Later calls reuse it until a reply
		// stops it, whatever context they pass.
		if(mRequestQueue == null){
			mRequestQueue = Volley.newRequestQueue(context);
		}
		mRequestQueue.add(request);
	}

	/**
	 *
	 * @param context         上下文
	 * @param deviceId        设备ID
	 * @param partnerCode     业务参数
	 * @param appId           appId
	 * @param scanHistoryId   扫码历史记录ID
	 * @param isBefore        是否查询扫码历史记录ID之前的扫码记录
	 * @param pageSize        查询扫码历史记录数目
	 * @param userToken       用户userToken
	 * @param listener        查询扫码记录结果监听
	 */
	protected void getScanHistory(Context context, String deviceId, String partnerCode, String appId, String scanHistoryId, String isBefore, String pageSize, String userToken, EGISScanManager.OnGetScanHistoryListener listener){
		HashMap<String,String> params = new HashMap<>();
		params.put("deviceId",deviceId);
		params.put("partnerCode",partnerCode);
		params.put("appId",appId);
		// When scanHistoryId is null or empty the key is left out of the form rather than sent
		// blank.
		if(scanHistoryId != null && !"".equals(scanHistoryId)){
			params.put("scanHistoryId",scanHistoryId);
		}
		params.put("userId",userToken);
		params.put("isBefore",isBefore);
		params.put("pageSize",pageSize);
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST,
				baseUrl + getScanHistoryUrl, params, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						try {
							// The whole reply object, not just its data, goes to the listener for
							// status "0" and for any other status, so callers read the records
							// themselves.
							if(json.has("status")) {
								if ("0".equals(json.getString("status"))) {
									if (listener != null) {
										listener.onGetScanHistory(json,true);
									}
								} else {
									if (listener != null) {
										listener.onGetScanHistory(json,false);
									}
								}
							}
						} catch (JSONException e) {
							// On a parse error the listener still receives the raw reply, flagged
							// false.
							if (listener != null) {
								listener.onGetScanHistory(json,false);
							}
							e.printStackTrace();
						}
						destroyRequestQueue();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					// Transport errors pass null instead of a reply, so listeners must accept a
					// null JSON on failure.
					listener.onGetScanHistory(null,false);
				}
				destroyRequestQueue();
			}
		});
		// Unlike the scan check, a missing queue here comes from the base class's getRequestQueue
		// rather than Volley.newRequestQueue.
		if(mRequestQueue == null){
			mRequestQueue = getRequestQueue(context);
		}
		mRequestQueue.add(request);

	}

	/**
	 * Cancels every request on the queue through a filter that accepts all. Volley delivers no
	 * reply for a cancelled request, so their listeners and their destroyRequestQueue step do not
	 * run, and the queue reference stays set.
	 */
	public void recycle() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	/**
	 * Bound to one qrcode and listener, it parses like the inline listener in
	 * qrcodeSecurityValidate, except that its missing-status check sits outside the try.
	 */
	private static final class ScanCheckListener implements Response.Listener<JSONObject> {
		private String qrcode;
		private EGISScanManager.OnScanResultListener listener;

		ScanCheckListener(String qrcode, EGISScanManager.OnScanResultListener listener) {
			this.qrcode = qrcode;
			this.listener = listener;
		}

		@Override
		public final void onResponse(JSONObject json) {
			if(json.has("status")) {
				try {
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
							result.setResult(qrcode);
							if (listener != null) {
								listener.onScanResult(result, true);
							}
						}
					} else {
						EGISScanResultModel result = new EGISScanResultModel();
						result.setResult(qrcode);
						if (listener != null) {
							listener.onScanResult(result, false);
						}
					}
				} catch (JSONException e) {
					EGISScanResultModel result = new EGISScanResultModel();
					result.setResult(qrcode);
					if (listener != null) {
						listener.onScanResult(result, false);
					}
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Error counterpart of ScanCheckListener: any Volley error becomes a failed result carrying
	 * only the qrcode.
	 */
	private static final class ScanCheckErrorListener implements Response.ErrorListener {
		private String qrcode;
		private EGISScanManager.OnScanResultListener listener;

		ScanCheckErrorListener(String qrcode, EGISScanManager.OnScanResultListener listener) {
			this.qrcode = qrcode;
			this.listener = listener;
		}

		@Override
		public final void onErrorResponse(VolleyError error) {
			EGISScanResultModel result = new EGISScanResultModel();
			result.setResult(qrcode);
			if (listener != null) {
				listener.onScanResult(result, false);
			}
		}
	}

	/**
	 * Passes the whole history reply through, flagged true only for status "0"; a reply without
	 * status is dropped.
	 */
	private static final class ScanHistoryListener implements Response.Listener<JSONObject> {
		private EGISScanManager.OnGetScanHistoryListener listener;

		ScanHistoryListener(EGISScanManager.OnGetScanHistoryListener listener) {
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

	/**
	 * Reports any transport error as a failure with a null reply.
	 */
	private static final class ScanHistoryErrorListener implements Response.ErrorListener {
		private EGISScanManager.OnGetScanHistoryListener listener;

		ScanHistoryErrorListener(EGISScanManager.OnGetScanHistoryListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onErrorResponse(VolleyError error) {
			if (listener != null) {
				listener.onGetScanHistory(null,false);
			}
		}
	}
}
