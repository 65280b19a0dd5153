/*
 * Builds authenticated, AES-enabled POST requests for an account binding check, a process-change
 * query, and getting and verifying an auth code in two variants, then turns each JSON reply into
 * an Android Message. The caller passes a request type plus positional String arguments.
 * dispatchRequest packs those arguments into a JSON string under the form field requestData, picks
 * an endpoint under AppConstants.DEFAULT_URL and queues the request through the inherited
 * addRequest. A reply is reported as a Message whose what is the request type, whose arg1 is a
 * result code and whose obj is a text, either the server message or a localized error string.
 */
package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 检查账号是否绑定，切换设备查询，验证码请求，验证码验证
 * 
 */
public class CheckBindController extends HUEBaseController {
	/**
	 * Read only on error paths, to look up the localized network/server error text placed in obj.
	 */
	Context context;

	// get auth code
	public final static int AUTH_CODEGET = 603335;

	// verify auth code
	public final static int AUTH_CODEVERIFY = 603336;

	// get auth code (v2)
	public final static int AUTH_CODEGETV2 = 603337;

	// verify auth code (v2)
	public final static int AUTH_CODEVERIFYV2 = 603338;

	// 账号是否绑定
	public final static int CHECK_IS_BIND = 603333;

	// 进程切换时查询处理方式
	public final static int PROCESS_CHANGE = 603334;

	/**
	 * Generic result codes for msg.arg1. The bind check instead forwards its specific server
	 * statuses, such as 3001 or 10022, as their own numbers.
	 */
	public final static int SUCCEED = 1;
	public final static int FAILED = 0;
	/**
	 * Set on a Volley error or on a JSONException while reading a reply. obj then holds the
	 * localized error text, not the server message.
	 */
	public final static int ERROR_CODE = -1;
	/**
	 * Matched against the server status string "10013" in the auth code replies, so arg1 carries
	 * the same number the server sent.
	 */
	public final static int TIMEOUT = 10013;

	/**
	 * The callback and queue go to the base controller. The context is kept only for resource
	 * lookups when building error text.
	 */
	public CheckBindController(Context context, Handler.Callback callback, RequestQueue pQueue) {
		super(callback, pQueue);
		this.context = context;
	}

	/**
	 * Precondition: extra must hold at least as many String values as the chosen case reads: three
	 * for CHECK_IS_BIND, four for AUTH_CODEGET, one for AUTH_CODEGETV2 and two for the rest.
	 * Otherwise the index or the cast throws before anything is queued. params must be mutable,
	 * because requestData is written into it and the same map is handed to the request.
	 */
	@Override
	protected final void dispatchRequest(int requestType, HashMap<String, String> params,
			HashMap<String, String> headers, Object... extra) {
		switch (requestType) {
		case CHECK_IS_BIND:
			String account = (String) extra[0];
			String appId = (String) extra[1];
			String deviceId = (String) extra[2];

			// Passing a null value to put removes the key. A null account, appId or deviceId is
			// therefore left out of requestData rather than sent as null.
			JSONObject object = new JSONObject();
			try {
				object.put("account", account);
				object.put("appId", appId);
				object.put("deviceId", deviceId);
				params.put("requestData", object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult isBindRequest = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/isBind", params, headers, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							final String TAG = "checkBind";
							DebugLog.i(TAG, json.toString());

							// A reply with no status key sends no Message at all.
							if (json.has("status")) {
								try {
									// Five listed statuses are forwarded as their own number in
									// arg1, with the server message as obj. For example,
									// {"status":"3001","message":"m"} gives arg1 = 3001 and obj =
									// "m". getString coerces a numeric value, so {"status":3001}
									// matches too.
									if ("3004".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = 3004;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("3001".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = 3001;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("4001".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = 4001;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("3003".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = 3003;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("10022".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = 10022;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = CHECK_IS_BIND;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									Message msg = obtainMessage();
									msg.what = CHECK_IS_BIND;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley reports transport and HTTP failures here. These use the same
							// ERROR_CODE and text as a reply parse failure, so the caller cannot
							// tell the two apart from the Message alone.
							Message msg = obtainMessage();
							msg.what = CHECK_IS_BIND;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			// Auth uses the app id, the app key and the global TOKEN as read at dispatch time, so
			// a token changed later does not affect an already queued request.
			isBindRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			// Both settings are applied before addRequest, so the request enters the queue fully
			// configured. The same pair of calls follows in every case below.
			isBindRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(isBindRequest);
			break;
		case PROCESS_CHANGE:
			// This token goes only into the JSON body. It is separate from
			// HUEGlobalVariables.TOKEN, which is passed to setNeedAuth.
			String token = (String) extra[0];
			String code = (String) extra[1];
			JSONObject processChangeData = new JSONObject();
			try {
				processChangeData.put("token", token);
				processChangeData.put("code", code);
				params.put("requestData", processChangeData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult processRequest = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/processChange", params, headers, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							// A null reply is dropped without any Message, so the caller hears
							// nothing for it.
							if (json == null)
								return;
							final String TAG = "processChange";
							DebugLog.i(TAG, json.toString());
							if (json.has("status")) {
								try {
									// Only status "0" counts as success and gives arg1 = SUCCEED
									// (1). For example, {"status":"0"} with no message throws in
									// getString and ends as ERROR_CODE (-1).
									if ("0".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = PROCESS_CHANGE;
										msg.arg1 = SUCCEED;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = PROCESS_CHANGE;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									Message msg = obtainMessage();
									msg.what = PROCESS_CHANGE;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Same error reporting as the bind check, but tagged PROCESS_CHANGE so
							// the caller can match it to this request.
							Message msg = obtainMessage();
							msg.what = PROCESS_CHANGE;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			processRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			processRequest
					.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(processRequest);
			break;
		case AUTH_CODEGET:
			// The arguments are read in a fixed order: token, phone, deviceId, then authType.
			// Swapping them sends the values under the wrong JSON keys without any error.
			String codeGetToken = (String) extra[0];
			String codeGetPhone = (String) extra[1];
			String codeGetDeviceId = (String) extra[2];
			String authType = (String) extra[3];
			JSONObject codeGetData = new JSONObject();
			try {
				codeGetData.put("token", codeGetToken);
				codeGetData.put("phone", codeGetPhone);
				codeGetData.put("deviceId", codeGetDeviceId);
				codeGetData.put("authType", authType);
				params.put("requestData", codeGetData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult codeGet = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/authCodeGet", params, headers, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							if (json == null)
								return;
							final String TAG = "authCodeGet";
							DebugLog.i(TAG, json.toString());
							if (json.has("status")) {
								try {
									if ("0".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGET;
										msg.arg1 = SUCCEED;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("10013".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGET;
										msg.arg1 = TIMEOUT;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGET;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									// As in the other cases, a missing message in a matched branch
									// lands here instead of being reported as success or timeout.
									Message msg = obtainMessage();
									msg.what = AUTH_CODEGET;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message msg = obtainMessage();
							msg.what = AUTH_CODEGET;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			// Configured and queued exactly like the bind request, with the same app credentials,
			// global token and derived AES key.
			codeGet.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
			codeGet.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(codeGet);

			break;
		// Uses the same token-and-code body as PROCESS_CHANGE. Replies are mapped as in
		// AUTH_CODEGET (0, 10013, other) and are tagged AUTH_CODEVERIFY.
		case AUTH_CODEVERIFY:
			String codeVerifyToken = (String) extra[0];
			String codeVerifyCode = (String) extra[1];
			JSONObject codeVerifyData = new JSONObject();
			try {
				codeVerifyData.put("token", codeVerifyToken);
				codeVerifyData.put("code", codeVerifyCode);
				params.put("requestData", codeVerifyData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult codeVerify = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/authCodeVerify", params, headers,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							if (json == null)
								return;
							final String TAG = "authCodeVerify";
							DebugLog.i(TAG, json.toString());
							if (json.has("status")) {
								try {
									if ("0".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFY;
										msg.arg1 = SUCCEED;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("10013".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFY;
										msg.arg1 = TIMEOUT;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFY;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									Message msg = obtainMessage();
									msg.what = AUTH_CODEVERIFY;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message msg = obtainMessage();
							msg.what = AUTH_CODEVERIFY;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			codeVerify.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
			codeVerify.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(codeVerify);

			break;
		// Sends only a token. The phone, deviceId and authType sent by AUTH_CODEGET are absent
		// from this body.
		case AUTH_CODEGETV2:
			String codeGetV2Token = (String) extra[0];
			JSONObject codeGetV2Data = new JSONObject();
			try {
				codeGetV2Data.put("token", codeGetV2Token);
				params.put("requestData", codeGetV2Data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult codeGetV2 = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/authCodeGetV2", params, headers, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							if (json == null)
								return;
							final String TAG = "authCodeGetV2";
							DebugLog.i(TAG, json.toString());
							if (json.has("status")) {
								try {
									if ("0".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGETV2;
										msg.arg1 = SUCCEED;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("10013".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGETV2;
										msg.arg1 = TIMEOUT;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = AUTH_CODEGETV2;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									Message msg = obtainMessage();
									msg.what = AUTH_CODEGETV2;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message msg = obtainMessage();
							msg.what = AUTH_CODEGETV2;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			codeGetV2.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
			codeGetV2.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(codeGetV2);

			break;
		// Same token-and-code body as AUTH_CODEVERIFY, sent to /authCodeVerifyV2. Replies carry
		// what = AUTH_CODEVERIFYV2.
		case AUTH_CODEVERIFYV2:
			String codeVerifyV2Token = (String) extra[0];
			String codeVerifyV2Code = (String) extra[1];
			JSONObject codeVerifyV2Data = new JSONObject();
			try {
				codeVerifyV2Data.put("token", codeVerifyV2Token);
				codeVerifyV2Data.put("code", codeVerifyV2Code);
				params.put("requestData", codeVerifyV2Data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FormRequestWithJSONResult codeVerifyV2 = new FormRequestWithJSONResult(Request.Method.POST,
					AppConstants.DEFAULT_URL + "/authCodeVerifyV2", params, headers,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							if (json == null)
								return;
							final String TAG = "authCodeVerifyV2";
							DebugLog.i(TAG, json.toString());
							if (json.has("status")) {
								try {
									// For example, {"status":"0","message":"ok"} gives what =
									// AUTH_CODEVERIFYV2, arg1 = 1 and obj = "ok".
									if ("0".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFYV2;
										msg.arg1 = SUCCEED;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if ("10013".equals(json.getString("status"))) {
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFYV2;
										msg.arg1 = TIMEOUT;
										msg.obj = json.getString("message");
										sendMessage(msg);
									} else if (json.has("message")) {
										String message = json.getString("message");
										Message msg = obtainMessage();
										msg.what = AUTH_CODEVERIFYV2;
										msg.arg1 = FAILED;
										msg.obj = message;
										sendMessage(msg);
									}
								} catch (JSONException e) {
									Message msg = obtainMessage();
									msg.what = AUTH_CODEVERIFYV2;
									msg.arg1 = ERROR_CODE;
									msg.obj = context.getString(ResourceUtil.getStringId(context,
											"error_network_or_server_exception"));
									sendMessage(msg);
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message msg = obtainMessage();
							msg.what = AUTH_CODEVERIFYV2;
							msg.arg1 = ERROR_CODE;
							msg.obj = context.getString(ResourceUtil.getStringId(context,
									"error_network_or_server_exception"));
							sendMessage(msg);
						}
					});
			// The global TOKEN used for auth can differ from the token placed in the body from
			// extra[0].
			codeVerifyV2.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
			codeVerifyV2.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(codeVerifyV2);

			break;

		// An unknown request type queues nothing and sends no Message, so a caller waiting on a
		// reply gets none.
		default:
			break;
		}
	}
}
