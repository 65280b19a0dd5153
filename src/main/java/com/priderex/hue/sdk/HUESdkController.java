/*
 * Turns numbered actions into form requests against a remote service: fetching configuration,
 * binding a push token, binding and unbinding an account, fetching pending instructions,
 * accepting, refusing or sending a validation, and checking a scanned code. doRealRequest takes
 * each action's positional arguments from the varargs, adds them to the form parameters and calls
 * one private method per endpoint, which builds a FormRequestWithJSONResult with a success and an
 * error listener and queues it. Every listener reports back as a Message whose what is the same
 * ACTION_ code and whose arg1 gives the outcome (1 success, -1 refusal or network error, -3
 * unparseable reply), with any payload in obj. The config action writes server-supplied URLs into
 * static AppConstants fields that the other endpoints read, so it has to succeed before those
 * actions are requested.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorsatec.sdk.security.base.volley.RequestQueue;
import com.dorsatec.sdk.security.base.volley.Response;
import com.dorsatec.sdk.security.base.volley.VolleyError;
import com.dorsatec.sdk.security.base.volley.toolbox.FormRequestWithJSONResult;
import com.dorsatec.sdk.security.deviceid.Base64;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.demo.TSCCodeValidateModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ACTION_ constant serves two roles: it is the requestCode that doRealRequest switches on,
 * and it is the Message.what that the matching listeners send back. A caller therefore pairs every
 * reply with its action by comparing what against the same constant.
 */
public class HUESdkController extends HUEBaseController {
	final protected static int ACTION_GET_CONFIG = 100;
	/**
	 * Neither of these two codes comes from the server. They are negative arg1 values chosen here,
	 * set apart from the generic -1 and -3 outcomes.
	 */
	final public static int FAILED_TSC_EXTERNAL_ERROR = -100;
	final public static int FAILED_TSC_UNSUPPORT_ERROR = -200;
	final protected static int ACTION_PUSH_BIND = 101;
	final protected static int ACTION_GET_PUSH_INFO = 102;
	final protected static int ACTION_USER_BIND = 103;
	final protected static int ACTION_USER_UNBIND = 104;
	final protected static int ACTION_CONFIRM_VALIDATE = 105;
	final protected static int ACTION_CANCEL_VALIDATE = 106;
	final protected static int ACTION_SEND_VALIDATE = 107;
	final protected static int ACTION_CODE_VALIDATE = 108;
	/**
	 * These are the only two instruction types that getInstructionList keeps. Comparison is
	 * case-sensitive through String.equals, so "Pay" or "AUTH" would be dropped.
	 */
	final public static String PAY_TYPE = "pay";
	final public static String PAY_AUTH = "auth";

	public HUESdkController(Handler.Callback c, RequestQueue q) {
		super(c, q);
	}

	/**
	 * The varargs are read by position and cast to String without any length or type check.
	 * Passing too few values throws ArrayIndexOutOfBoundsException, and passing a non-String
	 * throws ClassCastException, both inside this method, so no request is queued and no Message
	 * is sent.
	 */
	@Override
	protected void doRealRequest(int requestCode,
								 HashMap<String, String> params, HashMap<String, String> headParams,
								 Object... obj) {
		// An unknown requestCode falls through to default. That path adds nothing to params,
		// queues no request and posts no Message.
		switch (requestCode) {
		case ACTION_GET_CONFIG:
			// The partner code, app id and key are wrapped into a single JSON string and sent as
			// the one form field requestData, not as separate fields.
			JSONObject json = new JSONObject();
			try {
				json.put("partnerCode", "000");
				json.put("appId", AppConstants.APP_ID);
				json.put("securityKey", AppConstants.APP_KEY);
				params.put("requestData", json.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			getConfig(params, headParams);
			break;
		// This action expects obj[0] to be the push token. The client platform is always sent as
		// the fixed text Android.
		case ACTION_PUSH_BIND:
			String tokenBind = (String) obj[0];
			params.put("token", tokenBind);
			params.put("appClient", "Android");
			pushBind(params, headParams);
			break;
		case ACTION_GET_PUSH_INFO:
			getInstructionList(params, headParams);
			break;
		// This action expects obj as code, systemNo, systemAccount, txId, in that order. The code
		// is sent under the form name otp.
		case ACTION_CONFIRM_VALIDATE:
			String dcCode = (String) obj[0];
			String systemNo = (String) obj[1];
			String systemAccount = (String) obj[2];
			// systemUrl is the four-letter text "null", not a Java null. The same literal is used
			// for cancel, bind and unbind.
			String systemUrl = "null";
			String txId = (String) obj[3];
			params.put("otp", dcCode);
			params.put("systemNo", systemNo);
			params.put("systemAccount", systemAccount);
			params.put("systemUrl", systemUrl);
			params.put("txId", txId);
			hueConfirm(params, headParams);
			break;
		// This action expects obj as systemNo, systemAccount, txId. Note that txId comes third
		// here, while in the confirm case it comes fourth.
		case ACTION_CANCEL_VALIDATE:
			String systemNo1 = (String) obj[0];
			String systemAccount1 = (String) obj[1];
			String txId1 = (String) obj[2];
			String systemUrl1 = "null";
			params.put("systemNo", systemNo1);
			params.put("systemAccount", systemAccount1);
			params.put("systemUrl", systemUrl1);
			params.put("txId", txId1);
			hueCancel(params, headParams);
			break;
		// This action expects obj as systemNo, systemAccount, alias.
		case ACTION_USER_BIND:
			String systemNo2 = (String) obj[0];
			String systemAccount2 = (String) obj[1];
			String alias = (String) obj[2];
			String systemUrl2 = "null";
			params.put("systemNo", systemNo2);
			params.put("systemAccount", systemAccount2);
			params.put("systemUrl", systemUrl2);
			params.put("alias", alias);
			quickBind(params, headParams);
			break;
		// This action expects obj as systemNo, systemAccount, deviceId. The device id is sent
		// under the form name deviceId.
		case ACTION_USER_UNBIND:
			String systemNo3 = (String) obj[0];
			String systemAccount3 = (String) obj[1];
			String did = (String) obj[2];
			String systemUrl3 = "null";
			params.put("systemNo", systemNo3);
			params.put("systemAccount", systemAccount3);
			params.put("systemUrl", systemUrl3);
			params.put("deviceId", did);
			unBindUser(params, headParams, systemAccount3, systemNo3, systemUrl3);
			break;
		// This action expects seven values in obj: code, systemNo, systemAccount, businessInfo,
		// description, deviceId, txId. businessInfo comes before description here, even though
		// description is written to the JSON first.
		case ACTION_SEND_VALIDATE:
			String validateCode = (String) obj[0];
			String systemNo4 = (String) obj[1];
			String systemAccount4 = (String) obj[2];
			String businessInfo = (String) obj[3];
			String description = (String) obj[4];
			String did4 = (String) obj[5];
			String txId4 = (String) obj[6];
			params.put("otp", validateCode);
			params.put("systemNo", systemNo4);
			params.put("systemAccount", systemAccount4);
			// factor is always AUTO and ipAddr is always sent empty. Neither value comes from the
			// caller.
			params.put("factor", "AUTO");
			params.put("ipAddr", "");
			// putOpt leaves out any key whose value is null. For example, a null txId produces a
			// data object with only the other three fields, instead of a "txId":null entry.
			JSONObject data = new JSONObject();
			try {
				data.putOpt("description", description);
				data.putOpt("businessInfo", businessInfo);
				data.putOpt("deviceId", did4);
				data.putOpt("txId", txId4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("data", data.toString());
			// The code is passed on separately so that the success reply can return it to the
			// caller inside a HUEMessage.
			sendValidate(params, headParams, validateCode);
			break;
		// obj[0] must be the whole scanned code, including its three-character type prefix.
		// validateCode splits that prefix off before sending.
		case ACTION_CODE_VALIDATE:
			String dcCode1 = (String) obj[0];
			validateCode(params, headParams, dcCode1);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts to the cloud base URL, not DEFAULT_URL, because DEFAULT_URL is one of the fields this
	 * call sets. Success is reported only after every returned URL has been copied into
	 * AppConstants.
	 */
	private void getConfig(HashMap<String, String> params,
						   HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL_CLOUD + "/v1/config", params,
				headParams, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("getConfig", response.toString());
				// A reply without a status key sends no Message at all. The same is true of a
				// failing status without a message key, and of status 0 without a data object.
				if (response.has("status")) {

					try {
						if ("0".equals(response.getString("status"))) {
							if (response.has("data")) {
								JSONObject object = response
										.getJSONObject("data");
								// optString leaves an empty string when a key is missing, so these
								// five fields are always overwritten. The push host, push port and
								// validate URL below are changed only when their keys are present.
								AppConstants.DEFAULT_DEVICE_URL = object
										.optString("deviceIdUrl");
								AppConstants.TSC_SDK_URL = object
										.optString("tscSDKViewUrl");
								AppConstants.DEFAULT_URL = object
										.optString("tscSecuridRestUrl");
								// ntp
								AppConstants.NTP_SERVER_HOST = object
										.optString("ntpHost");
								AppConstants.NTP_SERVER_HOSTS = object
										.optString("ntpHosts");
								if (object.has("pushServiceHost")) {
									AppConstants.APP_PUSH_HOST = object
											.getString("pushServiceHost");
								}
								if (object.has("pushServicePort")) {
									// getInt accepts a numeric string such as "5222" as well as a
									// number. A value that cannot be read as an int throws
									// JSONException, which reports -3.
									AppConstants.APP_PUSH_SERVER_PORT = object
											.getInt("pushServicePort");
								}
								if (object.has("tscValidate")) {
									AppConstants.TSC_CODE_VALIDATE_URL = object
											.getString("tscValidate");
								}
								// Reaching this point means every AppConstants field above has
								// been assigned. Callers can rely on DEFAULT_URL and
								// TSC_CODE_VALIDATE_URL being current when they receive arg1 1.
								Message msg = getMessage();
								msg.what = ACTION_GET_CONFIG;
								msg.arg1 = 1;
								sendMessage(msg);
							}
						} else {
							if (response.has("message")) {
								String str = response.getString("message");
								Message msg = getMessage();
								msg.what = ACTION_GET_CONFIG;
								// A failing status is reported as -1, with the server's message in obj.
								msg.arg1 = -1;
								msg.obj = str;
								sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						Message msg = getMessage();
						msg.what = ACTION_GET_CONFIG;
						msg.arg1 = -3;
						sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures share arg1 -1 with server refusals. Here obj holds the
				// VolleyError message, which may be null, rather than a server message.
				Message msg = getMessage();
				msg.what = ACTION_GET_CONFIG;
				msg.arg1 = -1;
				msg.obj = error.getMessage();
				sendMessage(msg);
			}

		});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Registers the push token with the service at DEFAULT_URL. A reply with status 0 sends arg1 1
	 * with no obj, whether or not the reply carries any data.
	 */
	private void pushBind(HashMap<String, String> params,
						  HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/bindToken", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("pushBind", response.toString());
						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									Message msg = getMessage();
									msg.what = ACTION_PUSH_BIND;
									msg.arg1 = 1;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String str = response.getString("message");
										Message msg = getMessage();
										msg.what = ACTION_PUSH_BIND;
										msg.arg1 = -1;
										msg.obj = str;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = getMessage();
								msg.what = ACTION_PUSH_BIND;
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = getMessage();
				msg.what = ACTION_PUSH_BIND;
				msg.arg1 = -1;
				msg.obj = error.getMessage();
				sendMessage(msg);
			}

		});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Binds an account. Success needs both status 0 and a data key, and obj is then the reply's
	 * message, or an empty string if that key is absent.
	 */
	private void quickBind(HashMap<String, String> params,
						   HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/bind", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("quickBind", response.toString());
						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									if (response.has("data")) {
										Message msg = getMessage();
										msg.what = ACTION_USER_BIND;
										msg.arg1 = 1;
										msg.obj = response.optString("message");
										sendMessage(msg);
									}
								} else {
									if (response.has("message")) {
										String str = response.getString("message");
										Message msg = getMessage();
										msg.what = ACTION_USER_BIND;
										msg.arg1 = -1;
										msg.obj = str;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = getMessage();
								msg.what = ACTION_USER_BIND;
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = getMessage();
				msg.what = ACTION_USER_BIND;
				msg.arg1 = -1;
				msg.obj = error.getMessage();
				sendMessage(msg);
			}

		});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Unlike the other handlers, this one reads status without checking has first. A reply with no
	 * status therefore throws JSONException and reports -3 instead of being ignored.
	 */
	private void unBindUser(HashMap<String, String> params,
							HashMap<String, String> headParams,
							final String account, final String systemNo, final String serverUrl) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/unbind", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						try {
							Log.e("unBindAccount", obj.toString());
							// Success is reported only when the reply also carries a message,
							// which becomes obj. With status 0 and no message, nothing is sent.
							if ("0".equals(obj.getString("status"))) {
								if (obj.has("message")) {
									Message msg = getMessage();
									msg.what = ACTION_USER_UNBIND;
									msg.arg1 = 1;
									msg.obj = obj.getString("message");
									sendMessage(msg);
								}
							} else {
								if (obj.has("message")) {
									String str = obj.getString("message");
									Message msg = getMessage();
									msg.what = ACTION_USER_UNBIND;
									msg.arg1 = -1;
									msg.obj = str;
									sendMessage(msg);
								}
							}
						} catch (JSONException e) {
							Message msg = getMessage();
							msg.what = ACTION_USER_UNBIND;
							msg.arg1 = -3;
							sendMessage(msg);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Message msg = getMessage();
				msg.what = ACTION_USER_UNBIND;
				msg.arg1 = -1;
				msg.obj = arg0.getMessage();
				sendMessage(msg);
			}
		});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Fetches pending instructions from the cloud base URL. It returns them as an ArrayList of
	 * SIDInstructionModel in obj, keeping only the pay and auth types.
	 */
	private void getInstructionList(HashMap<String, String> params,
									HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL_CLOUD + "/v1/getPush", params,
				headParams, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("getInstructionList", response.toString());
				if (response.has("status")) {
					try {
						if ("0".equals(response.getString("status"))) {
							if (response.has("data")) {
								JSONObject object = response
										.getJSONObject("data");
								// The list is sent even when bindInstructions is absent or nothing
								// matches. In that case the caller receives arg1 1 with an empty
								// list, not a failure.
								ArrayList<SIDInstructionModel> list = new ArrayList<SIDInstructionModel>();
								if (object.has("bindInstructions")) {
									JSONArray data = object
											.getJSONArray("bindInstructions");
									int count = data.length();

									for (int i = 0; i < count; ++i) {
										SIDInstructionModel model = SIDInstructionModel
												.JSONTObject(data
														.getJSONObject(i));
										// Filtering keeps the server's order. For example, types
										// pay, bind, auth give a two-element list: the pay entry
										// first, then the auth entry.
										if (PAY_TYPE.equals(model
												.getInstructionsType())
												|| PAY_AUTH.equals(model
												.getInstructionsType())) {
											list.add(model);
										}
									}
								}
								Message msg = getMessage();
								msg.what = ACTION_GET_PUSH_INFO;
								msg.arg1 = 1;
								msg.obj = list;
								sendMessage(msg);
							}
						} else {
							if (response.has("message")) {
								String str = response.getString("message");
								Message msg = getMessage();
								msg.what = ACTION_GET_PUSH_INFO;
								msg.arg1 = -1;
								msg.obj = str;
								sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						Message msg = getMessage();
						msg.what = ACTION_GET_PUSH_INFO;
						msg.arg1 = -3;
						sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = getMessage();
				msg.what = ACTION_GET_PUSH_INFO;
				msg.arg1 = -1;
				msg.obj = error.getMessage();
				sendMessage(msg);
			}

		});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Accepts a pending validation through the accept endpoint. Success needs status 0 and a
	 * message key.
	 */
	private void hueConfirm(HashMap<String, String> params, HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/accept", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("hueConfirm", response.toString());
						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									Message msg = getMessage();
									msg.what = ACTION_CONFIRM_VALIDATE;
									msg.arg1 = 1;
									// getString throws JSONException when message is absent, so a
									// status 0 reply without a message reports -3, not success.
									msg.obj = response.getString("message");
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String str = response.getString("message");
										Message msg = getMessage();
										msg.what = ACTION_CONFIRM_VALIDATE;
										msg.arg1 = -1;
										msg.obj = str;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = getMessage();
								msg.what = ACTION_CONFIRM_VALIDATE;
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = getMessage();
						msg.what = ACTION_CONFIRM_VALIDATE;
						msg.arg1 = -1;
						msg.obj = error.getMessage();
						sendMessage(msg);
					}

				});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * Refuses a pending validation through the refuse endpoint. It follows the same rules as
	 * hueConfirm: a status 0 reply must include message, or the outcome becomes -3.
	 */
	private void hueCancel(HashMap<String, String> params, HashMap<String, String> headParams) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/refuse", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("hueCancel", response.toString());
						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									Message msg = getMessage();
									msg.what = ACTION_CANCEL_VALIDATE;
									msg.arg1 = 1;
									msg.obj = response.getString("message");
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String str = response.getString("message");
										Message msg = getMessage();
										msg.what = ACTION_CANCEL_VALIDATE;
										msg.arg1 = -1;
										msg.obj = str;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = getMessage();
								msg.what = ACTION_CANCEL_VALIDATE;
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = getMessage();
						msg.what = ACTION_CANCEL_VALIDATE;
						msg.arg1 = -1;
						msg.obj = error.getMessage();
						sendMessage(msg);
					}

				});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * currentToken is the code the caller sent as otp. The listener keeps it so the success reply
	 * can hand it back to the caller.
	 */
	private void sendValidate(HashMap<String, String> params,
							  HashMap<String, String> headParams, final String currentToken) {
		FormRequestWithJSONResult r = new FormRequestWithJSONResult(
				1,
				AppConstants.DEFAULT_URL + "/v1/auth", params, headParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("auth", response.toString());
						if (response.has("status")) {
							try {
								if ("0".equals(response.getString("status"))) {
									Message msg = getMessage();
									msg.what = ACTION_SEND_VALIDATE;
									msg.arg1 = 1;
									// On success obj is a HUEMessage, not a String. The message
									// field holds the server's text and the data field holds the
									// submitted code, so a handler must cast obj differently from
									// the failure case.
									HUEMessage hueMessage = new HUEMessage();
									hueMessage.setMessage(response.getString("message"));
									hueMessage.setData(currentToken);
									msg.obj = hueMessage;
									sendMessage(msg);
								} else {
									if (response.has("message")) {
										String str = response.getString("message");
										Message msg = getMessage();
										msg.what = ACTION_SEND_VALIDATE;
										msg.arg1 = -1;
										msg.obj = str;
										sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								Message msg = getMessage();
								msg.what = ACTION_SEND_VALIDATE;
								msg.arg1 = -3;
								sendMessage(msg);
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = getMessage();
						msg.what = ACTION_SEND_VALIDATE;
						msg.arg1 = -1;
						msg.obj = error.getMessage();
						sendMessage(msg);
					}

				});
		r.setNeedAuth(true);
		sendRequest(r);
	}

	/**
	 * operationCode must be non-null and at least three characters long. Otherwise substring
	 * throws before any request is built.
	 */
	private void validateCode(HashMap<String, String> params,
							  HashMap<String, String> headParams, final String operationCode) {
		JSONObject tmp = new JSONObject();
		// the first three characters give the code type, the rest is the code itself
		final String type = operationCode.substring(0, 3);
		try {
			// For example, "005ABC123" gives type "005" and sends dcCode "ABC123".
			tmp.put("dcCode", operationCode.substring(3));
			tmp.put("appId", AppConstants.APP_ID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("requestData", tmp.toString());
		// The target is TSC_CODE_VALIDATE_URL, which getConfig only sets when the config reply
		// includes tscValidate.
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.TSC_CODE_VALIDATE_URL, params,
				headParams, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("validateCode", response.toString());
				try {
					if (response.has("status")) {
						if ("0".equals(response.getString("status"))) {
							if (response.has("data")) {
								JSONObject objRes = response.getJSONObject("data");
								String data = objRes.optString("externalId");

								TSCCodeValidateModel tscCodeValidateModel = new TSCCodeValidateModel();
								tscCodeValidateModel.setExternalId(data);
								try {
									// externalId is Base64 of '|'-separated fields
									data = new String(Base64.decode(data, 0));
									// The pipe is escaped because split takes a regular
									// expression. For example, "S1|acct|url|extra" yields four
									// fields. Trailing empty fields are dropped, so "S1|acct||"
									// yields only two.
									String[] temp = data.split("\\|");
									tscCodeValidateModel.setType(type);
									tscCodeValidateModel.setSystemNo(temp[0]);
									// Type "005" needs at least four fields, filling account,
									// server URL and data. Type "000" needs only three. Any other
									// prefix reports FAILED_TSC_UNSUPPORT_ERROR.
									if ("005".equals(type)) {
										tscCodeValidateModel.setSystemAccount(temp[1]);
										tscCodeValidateModel.setServerUrl(temp[2]);
										tscCodeValidateModel.setData(temp[3]);

										Message msg = getMessage();
										msg.what = ACTION_CODE_VALIDATE;
										msg.arg1 = 1;
										msg.obj = tscCodeValidateModel;
										sendMessage(msg);
									} else if ("000".equals(type)){
										tscCodeValidateModel.setSystemAccount(temp[1]);
										tscCodeValidateModel.setServerUrl(temp[2]);

										Message msg = getMessage();
										msg.what = ACTION_CODE_VALIDATE;
										msg.arg1 = 1;
										msg.obj = tscCodeValidateModel;
										sendMessage(msg);
									} else {
										Message msg = getMessage();
										msg.what = ACTION_CODE_VALIDATE;
										msg.arg1 = FAILED_TSC_UNSUPPORT_ERROR;
										sendMessage(msg);
									}
								} catch (Exception e) {
									Message msg = getMessage();
									msg.what = ACTION_CODE_VALIDATE;
									msg.arg1 = FAILED_TSC_UNSUPPORT_ERROR;
									sendMessage(msg);
									e.printStackTrace();
								}

							}
						} else {

							// This branch reads message without checking for it. A failing status
							// with no message throws, and the outer catch turns it into -3.
							String str = response.getString("message");
							Message msg = getMessage();
							msg.what = ACTION_CODE_VALIDATE;
							msg.arg1 = -1;
							msg.obj = str;
							sendMessage(msg);
						}
					}
				} catch (Exception e) {
					Message msg = getMessage();
					msg.what = ACTION_CODE_VALIDATE;
					msg.arg1 = -3;
					sendMessage(msg);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message msg = getMessage();
				msg.what = ACTION_CODE_VALIDATE;
				msg.arg1 = -1;
				msg.obj = error.getMessage();
				sendMessage(msg);
			}

		});
		request.setNeedAuth(true);
		sendRequest(request);
	}

}
