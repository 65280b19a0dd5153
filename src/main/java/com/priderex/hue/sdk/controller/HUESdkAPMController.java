/*
 * Sends account bind, transfer, unbind, rebind and gesture-change calls to the server and turns
 * the replies into Android Message objects. dispatchRequest picks a branch by action code and
 * reads positional strings from args. It packs them into a JSON object, stores that as the
 * requestData entry of commParams, and posts a FormRequestWithJSONResult to a path under
 * AppConstants.DEFAULT_URL. Each request gets auth from the app id, app key and
 * HUEGlobalVariables.TOKEN, plus an AES key from PGSAES.generateKey, before addRequest queues it.
 * The listeners report back through obtainMessage and sendMessage, with what set to the action
 * code and arg1 giving the outcome.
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
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HUESdkAPMController extends HUEBaseController {

	/**
	 * Action codes run from 80633 to 80639. Each one selects a branch in dispatchRequest and is
	 * also the what of that branch's result Message, so a receiver can tell which call a reply
	 * belongs to.
	 */
	public final static int XAPM_REGISTER_BIND = 80633;
	public final static int XAPM_REGISTER_TRANSFER = 80634;
	public final static int XAPM_REGISTER_UNBIND = 80635;
	public final static int XAPM_UNBIND = 80636;
	public final static int XAPM_REGISTER_CHANGEGESTURE = 80637;
	public final static int ACTION_GESTURE_CHANGE = 80638;
	public final static int XAPM_REBIND = 80639;

	/**
	 * Used only to load the shared network-or-server error text in the error listeners of
	 * REGISTER_UNBIND, REGISTER_CHANGEGESTURE, ACTION_GESTURE_CHANGE and REBIND. The other
	 * branches pass the VolleyError message instead.
	 */
	Context context;

	/**
	 * Used only to prefix the ACTION_GESTURE_CHANGE debug log.
	 */
	private String logTag = "HUESdkAPMController";

	/**
	 * The callback and queue go to the base controller. The context is kept for resource lookups
	 * in the error listeners.
	 */
	public HUESdkAPMController(Context context, Handler.Callback callback, RequestQueue requestQueue) {
		super(callback, requestQueue);
		this.context = context;
	}

	/**
	 * Builds and queues one request per call and returns nothing; the outcome arrives later as a
	 * Message. commParams is changed in place: every branch overwrites its requestData entry and
	 * ACTION_GESTURE_CHANGE also sets isReset, so a map reused between calls keeps these values.
	 * Each branch casts args entries to String, so a short array or a non-String entry throws
	 * before any request is built.
	 */
	@Override
	protected final void dispatchRequest(int action, HashMap<String, String> commParams, HashMap<String, String> securityParams, Object... args) {

		switch (action) {
			case XAPM_REGISTER_BIND:
				// BIND and TRANSFER read appId from args[0] and account from args[2]. UNBIND and
				// CHANGEGESTURE use a different order: account, name, appId, scenarioId in
				// args[0..3].
				String appId = (String) args[0];
				String account = (String) args[2];

				JSONObject jsonObjectBind = new JSONObject();
				try {
					jsonObjectBind.put("account", account);
					// accountName and scenarioId are fixed here. REGISTER_UNBIND and
					// REGISTER_CHANGEGESTURE take both from args instead.
					jsonObjectBind.put("accountName", "zhangsan");
					jsonObjectBind.put("appId", appId);
					jsonObjectBind.put("scenarioId", "bind");
					// JSONObject.put does not throw for these literal keys and String values, so
					// requestData is set. The JSON body travels as one form field beside the
					// caller's other common parameters.
					commParams.put("requestData", jsonObjectBind.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.i("huesdk", "HUESdkAPMController registerBindToken");

				// BIND, TRANSFER, UNBIND and CHANGEGESTURE all post to "/register" and differ only in scenarioId.
				FormRequestWithJSONResult xApmRegisterBindRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/register", commParams,
						securityParams, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						DebugLog.i("registerBindToken", response.toString());

						// A reply without status sends no Message at all, so the receiver gets no
						// result for that call.
						if (response.has("status")) {
							try {
								// Status is compared as text. getString turns a numeric 0 into
								// "0", so both forms count as success. Example:
								// {"status":0,"data":{"token":"t1"}} ends with arg1 1 and obj
								// "t1".
								if ("0".equals(response.getString("status"))) {
									// getString returns a nested object as its JSON text, so data
									// may be either an object or a string holding JSON; both are
									// reparsed here. A data value that is not JSON throws and goes
									// to the catch below.
									String data = response.getString("data");
									JSONObject dataJsonObject = new JSONObject(data);
									// optString gives an empty string when data has no token, so a
									// success Message can carry an empty obj.
									String syncToken = dataJsonObject.optString("token");
									// Across these listeners arg1 1 marks success and -1 failure.
									// obj carries the token or the error text.
									Message msg = obtainMessage();
									msg.what = XAPM_REGISTER_BIND;
									msg.arg1 = 1;
									msg.obj = syncToken;
									sendMessage(msg);
								} else {
									// A failure status without a message field sends nothing.
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_REGISTER_BIND;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								// Parse errors, such as a missing data field, become arg1 -1 with
								// the exception text as obj.
								Message msg = obtainMessage();
								msg.what = XAPM_REGISTER_BIND;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_REGISTER_BIND;
						msg.arg1 = -1;
						// getMessage returns null when the VolleyError carries no text, so obj may
						// be null on a failure.
						String errorMessage = error.getMessage();
						msg.obj = errorMessage;
						sendMessage(msg);
					}
				});

				// Auth and AES are both set before addRequest, so the request is fully configured
				// when it enters the queue. The AES key is derived from the same app id and key on
				// every call.
				xApmRegisterBindRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
						HUEGlobalVariables.TOKEN);
				xApmRegisterBindRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmRegisterBindRequest);
				break;
			case XAPM_REGISTER_TRANSFER:
				String transferAppId = (String) args[0];
				String transferAccount = (String) args[2];

				JSONObject jsonObjectTransfer = new JSONObject();
				try {
					jsonObjectTransfer.put("account", transferAccount);
					jsonObjectTransfer.put("accountName", "zhangsan");
					jsonObjectTransfer.put("appId", transferAppId);
					// Besides the transfer scenarioId, this body carries fixed businessInfo and
					// description text that the bind body does not have.
					jsonObjectTransfer.put("scenarioId", "transfer");
					jsonObjectTransfer.put("businessInfo", "业务信息");
					jsonObjectTransfer.put("description", "业务描述");
					commParams.put("requestData", jsonObjectTransfer.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.i("huesdk", "HUESdkAPMController registerTRANSFER");

				FormRequestWithJSONResult xApmRegisterTransferRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/register", commParams,
						securityParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						DebugLog.i("registerTRANSFER", response.toString());

						if (response.has("status")) {
							try {
								// Handled as in REGISTER_BIND: success yields the token from data,
								// and failures yield the message or exception text, all tagged
								// XAPM_REGISTER_TRANSFER.
								if ("0".equals(response.getString("status"))) {
									String data = response.getString("data");
									JSONObject dataJsonObject = new JSONObject(data);
									String syncToken = dataJsonObject.optString("token");
									Message msg = obtainMessage();
									msg.what = XAPM_REGISTER_TRANSFER;
									msg.arg1 = 1;
									msg.obj = syncToken;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_REGISTER_TRANSFER;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = XAPM_REGISTER_TRANSFER;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_REGISTER_TRANSFER;
						msg.arg1 = -1;
						String errorMessage = error.getMessage();
						msg.obj = errorMessage;
						sendMessage(msg);
					}
				});

				xApmRegisterTransferRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
						HUEGlobalVariables.TOKEN);
				xApmRegisterTransferRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmRegisterTransferRequest);
				break;
			case XAPM_REGISTER_UNBIND:
				// Unlike BIND, every body field, scenarioId included, comes from the caller, so
				// the scenario sent to /register is whatever args[3] holds.
				String unbindAccount = (String) args[0];
				String unbindAccountName = (String) args[1];
				String unbindAppId = (String) args[2];
				String unbindScenarioId = (String) args[3];

				JSONObject jsonObjectUnBind = new JSONObject();
				try {
					jsonObjectUnBind.put("account", unbindAccount);
					jsonObjectUnBind.put("accountName", unbindAccountName);
					jsonObjectUnBind.put("appId", unbindAppId);
					jsonObjectUnBind.put("scenarioId", unbindScenarioId);
					commParams.put("requestData", jsonObjectUnBind.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.i("huesdk", "HUESdkAPMController registerUnBind");

				FormRequestWithJSONResult xApmUnBindRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/register", commParams,
						securityParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						DebugLog.i("registerUnBind", response.toString());

						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									String data = response.getString("data");
									JSONObject dataJsonObject = new JSONObject(data);
									String syncToken = dataJsonObject.optString("token");
									Message msg = obtainMessage();
									msg.what = XAPM_REGISTER_UNBIND;
									msg.arg1 = 1;
									msg.obj = syncToken;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_REGISTER_UNBIND;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = XAPM_REGISTER_UNBIND;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_REGISTER_UNBIND;
						msg.arg1 = -1;
						// Transport failures report one fixed resource string rather than the
						// VolleyError text, so every kind of network error gives the same obj.
						msg.obj = context.getString(ResourceUtil.getStringId(context, "error_network_or_server_exception"));
						sendMessage(msg);
					}
				});

				xApmUnBindRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
				xApmUnBindRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmUnBindRequest);
				break;
			// Posts to /unbind with only a token and a device id from args[0] and args[1]; no
			// account or scenario is sent.
			case XAPM_UNBIND:
				String token = (String) args[0];
				String deviceId = (String) args[1];

				JSONObject jsonObjectFrogetUnBind = new JSONObject();
				try {
					jsonObjectFrogetUnBind.put("token", token);
					jsonObjectFrogetUnBind.put("deviceId", deviceId);
					commParams.put("requestData", jsonObjectFrogetUnBind.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}


				DebugLog.i("huesdk", "HUESdkAPMController unBind");

				FormRequestWithJSONResult xApmFrogetUnbindRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/unbind", commParams,
						securityParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DebugLog.i("unBind", response.toString());

						if (response.has("status")) {
							try {
								// On success this branch returns the server's message text, not a
								// token. getString throws if message is absent, and the catch
								// turns that into arg1 -1.
								if ("0".equals(response.getString("status"))) {
									String successMessage = response.getString("message");
									Message msg = obtainMessage();
									msg.what = XAPM_UNBIND;
									msg.arg1 = 1;
									msg.obj = successMessage;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_UNBIND;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = XAPM_UNBIND;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_UNBIND;
						msg.arg1 = -1;
						String errorMessage = error.getMessage();
						msg.obj = errorMessage;
						sendMessage(msg);
					}
				});
				xApmFrogetUnbindRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
						HUEGlobalVariables.TOKEN);
				xApmFrogetUnbindRequest
						.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmFrogetUnbindRequest);
				break;
			case XAPM_REGISTER_CHANGEGESTURE:
				// Uses the same body layout and response handling as REGISTER_UNBIND; only the
				// what code and log tags differ.
				String changeGestureAccount = (String) args[0];
				String changeGestureAccountName = (String) args[1];
				String changeGestureAppId = (String) args[2];
				String changeGestureScenarioId = (String) args[3];

				JSONObject jsonObjectRegisterChangeGesture = new JSONObject();
				try {
					jsonObjectRegisterChangeGesture.put("account", changeGestureAccount);
					jsonObjectRegisterChangeGesture.put("accountName", changeGestureAccountName);
					jsonObjectRegisterChangeGesture.put("appId", changeGestureAppId);
					jsonObjectRegisterChangeGesture.put("scenarioId", changeGestureScenarioId);
					commParams.put("requestData", jsonObjectRegisterChangeGesture.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.i("huesdk", "HUESdkAPMController registerChangeGesture");

				FormRequestWithJSONResult xApmRegisterChangeGestureRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/register",
						commParams, securityParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						DebugLog.i("registerChangeGesture", response.toString());

						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									String data = response.getString("data");
									JSONObject dataJsonObject = new JSONObject(data);
									String syncToken = dataJsonObject.optString("token");
									Message msg = obtainMessage();
									msg.what = XAPM_REGISTER_CHANGEGESTURE;
									msg.arg1 = 1;
									msg.obj = syncToken;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_REGISTER_CHANGEGESTURE;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = XAPM_REGISTER_CHANGEGESTURE;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_REGISTER_CHANGEGESTURE;
						msg.arg1 = -1;
						msg.obj = context.getString(ResourceUtil.getStringId(context, "error_network_or_server_exception"));
						sendMessage(msg);
					}
				});

				xApmRegisterChangeGestureRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
						HUEGlobalVariables.TOKEN);
				xApmRegisterChangeGestureRequest.setNeedAES(true,
						PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmRegisterChangeGestureRequest);
				break;
			case ACTION_GESTURE_CHANGE:
				// Reads args[2] through args[9], so the array needs at least ten entries, or an
				// index exception is thrown before anything is sent.
				String oldPublicKey = (String) args[2];
				String newPrivateKey = (String) args[3];
				String PublicSalt = (String) args[4];
				String newPublicKey = (String) args[5];
				String isreset = (String) args[6];
				String cmToken= (String) args[7];
				// Integer.valueOf throws NumberFormatException for non-numeric text, and that
				// escapes dispatchRequest before the request is built.
				int hueKeyId = Integer.valueOf((String) args[8]);
				String dcCode = (String) args[9];
				DebugLog.i("huesdk", logTag + " doRealRequest ACTION_GESTURE_CHANGE dcCode= " + dcCode);
				// isReset goes as its own commParams entry, outside the JSON body.
				commParams.put("isReset", isreset);

				JSONObject jsonObjectChangeGesture = new JSONObject();
				try {
					String deviceId7 = HUEDeviceUtil.getDeviceId();
					// The key, salt and token values from args go into the body unchanged under
					// publicKey, encPrivateKey, encPublicKey, salt and token.
					jsonObjectChangeGesture.put("token", cmToken);
					jsonObjectChangeGesture.put("publicKey", oldPublicKey);
					jsonObjectChangeGesture.put("encPrivateKey", newPrivateKey);
					jsonObjectChangeGesture.put("encPublicKey", newPublicKey);
					jsonObjectChangeGesture.put("salt", PublicSalt);
					jsonObjectChangeGesture.put("dcCode", dcCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Unlike the other branches, requestData is written outside the try, so it is set
				// even if a put fails.
				commParams.put("requestData", jsonObjectChangeGesture.toString());

				DebugLog.i("huesdk", "HUESdkAPMController changeGesture");

				FormRequestWithJSONResult xApmChangeGestureRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/changeGesture",
						commParams, securityParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DebugLog.e("changeGesture", response.toString());
						if (response.has("status")) {
							try {
								// Success carries the server message as obj; getString throws if
								// that field is missing.
								if ("0".equals(response.getString("status"))) {
									Message msg = obtainMessage();
									String successMessage = response.getString("message");
									msg.what = ACTION_GESTURE_CHANGE;
									msg.arg1 = 1;
									msg.obj = successMessage;
									sendMessage(msg);

								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = ACTION_GESTURE_CHANGE;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = ACTION_GESTURE_CHANGE;
								// A parse error here gives arg1 -3 with no obj, unlike the -1 with
								// exception text in the other branches. Receivers of
								// ACTION_GESTURE_CHANGE therefore see three arg1 values: 1, -1 and
								// -3.
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = ACTION_GESTURE_CHANGE;
						msg.arg1 = -1;
						msg.obj = context.getString(ResourceUtil.getStringId(context, "error_network_or_server_exception"));
						sendMessage(msg);
					}
				});

				xApmChangeGestureRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY,
						HUEGlobalVariables.TOKEN);
				xApmChangeGestureRequest.setNeedAES(true,
						PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmChangeGestureRequest);
				break;
			// Posts the token, device id and device name from args[0] to args[2] to /rebind. The
			// response is handled as in XAPM_UNBIND, with the message text as obj on success.
			case XAPM_REBIND:
				String rebindToken = (String) args[0];
				String rebindDeviceId = (String) args[1];
				String deviceName = (String) args[2];

				JSONObject jsonObjectRebind = new JSONObject();
				try {
					jsonObjectRebind.put("token", rebindToken);
					jsonObjectRebind.put("deviceId", rebindDeviceId);
					jsonObjectRebind.put("deviceName", deviceName);
					commParams.put("requestData", jsonObjectRebind.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DebugLog.i("huesdk", "HUESdkAPMController reBind");
				DebugLog.i("huesdk", "HUESdkAPMController reBind AppConstants.DEFAULT_URL= " + AppConstants.DEFAULT_URL);

				FormRequestWithJSONResult xApmRebindRequest = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/rebind", commParams,
						securityParams, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DebugLog.i("reBind", response.toString());

						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									String successMessage = response.getString("message");
									Message msg = obtainMessage();
									msg.what = XAPM_REBIND;
									msg.arg1 = 1;
									msg.obj = successMessage;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String error = response.getString("message");
										Message msg = obtainMessage();
										msg.what = XAPM_REBIND;
										msg.arg1 = -1;
										msg.obj = error;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = obtainMessage();
								msg.what = XAPM_REBIND;
								msg.arg1 = -1;
								msg.obj = e.toString();
								sendMessage(msg);
								e.printStackTrace();
							}
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = obtainMessage();
						msg.what = XAPM_REBIND;
						msg.arg1 = -1;
						// As in the other resource-based branches, every transport error yields
						// the same text.
						msg.obj = context.getString(ResourceUtil.getStringId(context, "error_network_or_server_exception"));
						sendMessage(msg);
					}
				});

				xApmRebindRequest.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
				xApmRebindRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
				addRequest(xApmRebindRequest);
				break;

			// An unrecognised action is ignored without a Message, so a caller waiting on a reply
			// for it gets none.
			default:
				break;
		}
	}
}
