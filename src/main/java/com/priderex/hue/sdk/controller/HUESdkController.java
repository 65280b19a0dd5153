/*
 * Builds and queues the SDK's network requests. dispatchRequest overrides the base-class hook,
 * switches on an ACTION_ code, unpacks the untyped objects array by position and calls one private
 * builder. Each builder writes its inputs into params, picks a URL from AppConstants, attaches a
 * response and an error listener, enables auth and AES, and passes the request to addRequest. The
 * listeners later post Messages through this controller's obtainMessage and sendMessage. Most URLs
 * come from AppConstants fields that GetConfigResponseListener overwrites, so they reflect a
 * config reply only after one has been handled.
 */
package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorsatec.tsc.util.ResourceUtil;

import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Issues the hue sdk network requests and posts their results as messages.
 * <p/>
 * 
 */
public class HUESdkController extends HUEBaseController {

	public static final String PUSH_AUTH_TYPE_R = "R";
	public static final String PUSH_AUTH_TYPE_S = "S";
	public static final String PUSH_AUTH_TYPE_F = "F";
	public static final String PUSH_AUTH_TYPE_T = "T";
	public static final String PUSH_AUTH_TYPE_PF = "PF";
	public static final String PUSH_AUTH_TYPE_PE = "PE";
	/**
	 * FAILED_TSC_UNSUPPORT_ERROR is the arg1 both code-validate listeners post when a code's type
	 * prefix is not accepted or its externalId cannot be decoded.
	 */
	public static final int FAILED_TSC_EXTERNAL_ERROR = -100;
	public static final int FAILED_TSC_UNSUPPORT_ERROR = -200;
	/**
	 * The seven TYPE_ strings are the instruction types GetInstructionListResponseListener keeps.
	 * An instruction with any other type is dropped from the list.
	 */
	public static final String TYPE_SETFACE = "setFaceFeature";
	public static final String TYPE_RESETFACE = "resetFaceFeature";
	public static final String TYPE_SETGESTURE = "setGesture";
	public static final String TYPE_RESETGESTURE = "resetGesture";
	public static final String TYPE_RESETPIN = "resetPin";
	public static final String TYPE_DEVICE_BIND = "bindDevice";
	public static final String TYPE_AUTH = "auth";
	public static final int TSC_VALIDATE_CANAGAIN = 1;
	public static final int TSC_VALIDATE_CAN_NOT_AGAIN = 2;
	/**
	 * Each ACTION_ value is also the Message.what that the matching listeners post.
	 */
	public static final int ACTION_GET_CONFIG = 100;
	public static final int ACTION_PUSH_BIND = 101;
	public static final int ACTION_GET_PUSH_INFO = 102;
	public static final int ACTION_USER_BIND = 103;
	public static final int ACTION_CANCEL_VALIDATE = 106;
	public static final int ACTION_SEND_VALIDATE_TSC = 107;
	public static final int ACTION_CODE_VALIDATE = 108;
	public static final int ACTION_PIN_VALIDATE = 109;
	
	public static final int ACTION_CODE_VALIDATE_TYPE = 115;
	public static final int ACTION_GESTURE_VALIDATE = 116;
	public static final int ACTION_GET_USERKEY = 117;
	public static final int ACTION_TXN_GET_PRIVATEKEY = 118;

	/**
	 * The ACTION_ values are case labels in dispatchRequest and must stay distinct. A duplicate
	 * would not compile, and it would also make two listeners' messages indistinguishable.
	 */
	public static final int ACTION_SEND_VALIDATE_SCAN = 300;
	public static final int ACTION_CONFIRM_VALIDATE = 105;
	public static final int ACTION_GET_CHALLENGECODE = 110;
	public static final int ACTION_VALIDATE_DCCODE = 111;
	public static final int ACTION_GESTURE_VALIDATEANDCALLBACK = 126;

	/**
	 * Package-visible so the listeners can resolve localized strings and shared preferences
	 * through it.
	 */
	Context context;

	/**
	 * The callback and queue go straight to the base class. Only the context is kept here, for
	 * resource and preference lookups.
	 */
	public HUESdkController(Context context, Handler.Callback callback, RequestQueue requstQueue) {
		super(callback, requstQueue);
		this.context = context;
	}

	/**
	 * make net request by action and param
	 *
	 * @param action
	 *            请求类型
	 * @param params
	 *            请求参数
	 * @param headParams
	 *            请求头参数
	 * @param objects
	 *            请求类型所需的参数
	 */
	@Override
	final protected void dispatchRequest(int action, HashMap<String, String> params, HashMap<String, String> headParams, Object... objects) {
		// objects is indexed without length or type checks. Passing too few elements throws
		// ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException, before any
		// request is built.
		switch (action) {
		case ACTION_GET_CONFIG:
			// Expects objects[0] = certCode and objects[1] = systemNo.
			getConfig(params, headParams, (String) objects[0], (String) objects[1]);
			break;
		case ACTION_SEND_VALIDATE_SCAN:
			// Both validate actions expect dcCode, deviceId and a HUETSCValidateTransModel, in
			// that order.
			sendScanValidate(params, headParams, (String) objects[0], (String) objects[1], (HUETSCValidateTransModel) objects[2]);
			break;
		case ACTION_SEND_VALIDATE_TSC:
			sendValidate(params, headParams, (String) objects[0], (String) objects[1], (HUETSCValidateTransModel) objects[2]);
			break;

		case ACTION_CODE_VALIDATE:
			// Two strings select the overload that also carries systemAccount.
			// ACTION_CODE_VALIDATE_TYPE below uses the one-argument overload.
			validateCode(params, headParams, (String) objects[0], (String) objects[1]);
			break;
		case ACTION_CODE_VALIDATE_TYPE:
			validateCode(params, headParams, (String) objects[0]);
			break;
		case ACTION_GET_PUSH_INFO:
			getPushInfo(params, headParams, (String) objects[0]);
			break;
		case ACTION_USER_BIND:
			quickBind(params, headParams, (String) objects[0], (String) objects[1]);
			break;
		case ACTION_CONFIRM_VALIDATE:
			hueConfirm(params, headParams, (String) objects[0], (String) objects[1], (String) objects[2]);
			break;
		case ACTION_GESTURE_VALIDATE:
			// Reads objects[0] as the token and objects[2] as the challenge code, skipping
			// objects[1], so callers must pass at least three elements.
			validateGesture(params, headParams, (String) objects[0], (String) objects[2]);
			break;
		case ACTION_GET_USERKEY:
			// Only objects[1] is read, as the dcCode, so objects[0] must exist even though it is
			// ignored.
			getUserKey(params, headParams, (String) objects[1]);
			break;
		case ACTION_TXN_GET_PRIVATEKEY:
			txnGetPrivateKey(params, headParams, (String) objects[0]);
			break;
		case ACTION_GET_CHALLENGECODE:
			getChallengecode(params, headParams, (String) objects[0]);
			break;
		case ACTION_GESTURE_VALIDATEANDCALLBACK:
			validateGestureAndCallback(params, headParams, (String) objects[0], (String) objects[1], (String) objects[2]);
			break;
		case ACTION_PIN_VALIDATE:
			// token, dcCode and the challenge signed with the PIN-sealed key, as for the gesture
			validatePin(params, headParams, (String) objects[0], (String) objects[1], (String) objects[2]);
			break;
		// Codes without a case, such as ACTION_PUSH_BIND, ACTION_CANCEL_VALIDATE or
		// ACTION_VALIDATE_DCCODE, queue nothing and never produce a message.
		default:
			break;
		}

	}

	/**
	 * 
	 * 获取SDK配置
	 * 
	 * @param params
	 *            请求参数
	 */
	private void getConfig(HashMap<String, String> params, HashMap<String, String> headParams, String certCode, String systemNo) {
		JSONObject js = new JSONObject();
		try {
			// partnerCode is fixed, and appId and securityKey come from AppConstants rather than
			// from the caller.
			js.put("partnerCode", "000");
			js.put("appId", AppConstants.APP_ID);
			js.put("securityKey", AppConstants.APP_KEY);
			js.put("certCode", certCode);
			js.put("systemNo", systemNo);
			params.put("requestData", js.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		DebugLog.i("huesdk", "HUESdkController getConfig start");
		// DEFAULT_URL_CLOUD is not among the fields the config reply overwrites, so this request
		// does not depend on an earlier config result.
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL_CLOUD + "/config/android", params, headParams,
				new GetConfigResponseListener(this), new GetConfigErrorListener(this));
		// Each builder passes the same credentials, including the global TOKEN, plus an AES key
		// derived from APP_ID and APP_KEY. How they are applied is up to
		// FormRequestWithJSONResult.
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 获取推送配置信息
	 * 
	 * @param params
	 *            请求参数
	 */
	private void getPushInfo(HashMap<String, String> params, HashMap<String, String> headParams, String token) {
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController getInstructionList");
		// DEFAULT_URL is the field the config reply sets from tscSecuridRestUrl. The reply to
		// /echo is parsed by the instruction-list listeners.
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/echo", params, headParams,
				new GetInstructionListResponseListener(this), new GetInstructionListErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 快速绑定
	 * 
	 * @param params
	 *            请求参数
	 */
	private void quickBind(HashMap<String, String> params, HashMap<String, String> headParams, String token, String deviceName) {
		// The device id stays "" when PriderexDidSdk has no instance, and the bind request is
		// still sent with it.
		String id = "";
		PriderexDidSdk sdk = PriderexDidSdk.getInstance();
		if (sdk != null) {
			id = sdk.getDeviceId();
		}
		JSONObject js = new JSONObject();
		try {
			js.put("deviceId", id);
			js.put("token", token);
			js.put("deviceName", deviceName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		// The token is also written into the caller's headParams map, so that map is changed in
		// place, as params is.
		headParams.put("token", token);
		DebugLog.i("huesdk", "HUESdkController quickBind start");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/bind", params, headParams,
				new QuickBindResponseListener(this), new QuickBindErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}

	/**
	 * 
	 * TSC验证
	 * 
	 * @param params
	 *            请求参数
	 */
	private void sendValidate(HashMap<String, String> params, HashMap<String, String> headParams, String dcCode, String deviceId,
			HUETSCValidateTransModel HUETSCValidateTransModel) {
		// Unlike the requestData builders, these values go into params as separate form fields.
		// Only deviceId is wrapped in JSON, under data.
		params.put("dcCode", dcCode);
		params.put("token", HUETSCValidateTransModel.getToken());
		params.put("factor", HUETSCValidateTransModel.getFactor());
		params.put("async", "Y");
		JSONObject js = new JSONObject();
		try {
			// putOpt skips a null value, so a null deviceId leaves data as "{}".
			js.putOpt("deviceId", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", js.toString());
		DebugLog.i("huesdk", "HUESdkController sendValidate");
		// Both listeners receive the same trans model. They write the outcome or the error text
		// into it and post it back as obj.
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/v3/validateTSC",
				params, headParams, new SendValidateResponseListener(this, HUETSCValidateTransModel), new SendValidateErrorListener(this,
						HUETSCValidateTransModel));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 扫码验证
	 * 
	 * @param params
	 *            请求参数
	 */
	private void sendScanValidate(HashMap<String, String> params, HashMap<String, String> headParams, String dcCode, String deviceId,
			HUETSCValidateTransModel HUETSCValidateTransModel) {
		// Same form layout as sendValidate plus systemAccount. The reply comes back under
		// ACTION_SEND_VALIDATE_SCAN.
		params.put("dcCode", dcCode);
		params.put("token", HUETSCValidateTransModel.getToken());
		params.put("factor", HUETSCValidateTransModel.getFactor());
		params.put("systemAccount", HUETSCValidateTransModel.getSystemAccount());
		params.put("async", "Y");
		JSONObject js = new JSONObject();
		try {
			js.putOpt("deviceId", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", js.toString());
		DebugLog.i("huesdk", "HUESdkController sendScanValidate");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/v3/validateDcCode",
				params, headParams, new SendScanValidateResponseListener(this, HUETSCValidateTransModel), new SendScanValidateErrorListener(
						this, HUETSCValidateTransModel));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 根据二维码获取绑定码
	 * 
	 * @param params
	 *            请求参数
	 */
	private void validateCode(HashMap<String, String> params, HashMap<String, String> headParams, String dcCode, String systemAccount) {
		DebugLog.i("huesdk", "HUESdkController validateCode start");
		JSONObject js = new JSONObject();
		// The first three characters are a type prefix and the rest is sent as the code. For
		// example, "005ABC" gives type "005" and sends "ABC". A dcCode shorter than three
		// characters throws StringIndexOutOfBoundsException before anything is queued.
		String type = dcCode.substring(0, 3);
		try {
			js.put("dcCode", dcCode.substring(3));
			js.put("appId", AppConstants.APP_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		// TSC_CODE_VALIDATE_NEW_URL is reassigned only when a config reply contains
		// tscValidateNew.
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.TSC_CODE_VALIDATE_NEW_URL, params,
				headParams, new ValidateCodeResponseListener(this, type, systemAccount), new ValidateCodeErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}

	/**
	 * 
	 * 根据二维码获取绑定码
	 * 
	 * @param params
	 *            请求参数
	 */
	private void validateCode(HashMap<String, String> params, HashMap<String, String> headParams, String dcCode) {
		DebugLog.i("huesdk", "HUESdkController validateCodeType start");
		JSONObject js = new JSONObject();
		// Same prefix split as the other overload. appId is not sent, and the listener only checks
		// the type, so no account is needed.
		String type = dcCode.substring(0, 3);
		try {
			js.put("dcCode", dcCode.substring(3));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.TSC_CODE_VALIDATE_NEW_URL, params,
				headParams, new ValidateCodeTypeResponseListener(this, type), new ValidateCodeTypeErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}

	/**
	 * 
	 * 确认操作
	 * 
	 * @param params
	 *            请求参数
	 */
	private void hueConfirm(HashMap<String, String> params, HashMap<String, String> headParams, String token, String dcCode, String isAccept) {
		// isAccept is sent as the caller gave it. The token also goes to both listeners so every
		// posted model carries it back.
		JSONObject js = new JSONObject();
		try {
			js.put("dcCode", dcCode);
			js.put("isAccept", isAccept);
			js.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController hueConfirm");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/confirm", params,
				headParams, new HueConfirmResponseListener(this, token), new HueConfirmErrorListener(this, token));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}

	/**
	 * 
	 * 获取私钥
	 * 
	 * @param params
	 *            请求参数
	 */
	private void getUserKey(HashMap<String, String> params, HashMap<String, String> headParams, String dcCode) {
		// The only field sent is the dcCode, which dispatchRequest takes from objects[1].
		JSONObject js = new JSONObject();
		try {
			js.put("dcCode", dcCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController getUserKey");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/getPrivateKey", params,
				headParams, new GetUserKeyResponseListener(this), new GetUserKeyErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 交易获取私钥
	 * 
	 * @param params
	 *            请求参数
	 */
	private void txnGetPrivateKey(HashMap<String, String> params, HashMap<String, String> headParams, String token) {
		// Same shape as getChallengecode, a lone token under requestData, but here requestData is
		// only set if building the JSON succeeds.
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
			params.put("requestData", js.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DebugLog.i("huesdk", "HUESdkController txnGetPrivateKey");
		DebugLog.i("huesdk", "HUESdkController txnGetPrivateKey URL= "+AppConstants.DEFAULT_URL + "/txnGetPrivateKey");
		DebugLog.i("huesdk", "HUESdkController txnGetPrivateKey params= "+params.toString());
		DebugLog.i("huesdk", "HUESdkController txnGetPrivateKey headParams= "+headParams.toString());
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/txnGetPrivateKey", params,
				headParams, new TxnGetPrivateKeyResponseListener(this), new TxnGetPrivateKeyErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}


	/**
	 * 
	 * 获取挑战码
	 * 
	 * @param params
	 *            请求参数
	 */
	private void getChallengecode(HashMap<String, String> params, HashMap<String, String> headParams, String token) {
		// The parsed reply comes back as a HUEChallengeCodeModel under ACTION_GET_CHALLENGECODE.
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController getChallengecode");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/getChallengeCode", params,
				headParams, new GetChallengeCodeResponseListener(this), new GetChallengeCodeErrorListener(this));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

	/**
	 * 
	 * 手势验证
	 * 
	 * @param params
	 *            请求参数
	 */
	private void validateGesture(HashMap<String, String> params, HashMap<String, String> headParams, String token,
			String challengeCode) {
		// challengeCode is whatever dispatchRequest found at objects[2].
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
			js.put("challengeCode", challengeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController validateGesture");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/validateGesture", params,
				headParams, new ValidateGestureResponseListener(this, token), new ValidateGestureErrorListener(this, token));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}

	/**
	 * 
	 * 手势验证上报
	 * 
	 * @param params
	 *            请求参数
	 */
	private void validateGestureAndCallback(HashMap<String, String> params, HashMap<String, String> headParams, String token, String dcCode,
			String challengeCode) {
		// Sent to validateGestureCallBack. The listeners read status and message from the reply,
		// and not data.
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
			js.put("dcCode", dcCode);
			js.put("challengeCode", challengeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController validateGestureAndCallback");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/validateGestureCallBack",
				params, headParams, new ValidateGestureCallbackResponseListener(this, token), new ValidateGestureCallbackErrorListener(this,
						token));
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);

	}
	
	/**
	 * 
	 * PIN验证: the gesture check's request (the PIN seals the same key); the reply is posted as
	 * what=109 with a HUEConfirmBroadcastModel
	 * 
	 * @param params
	 *            请求参数
	 */
	private void validatePin(HashMap<String, String> params, HashMap<String, String> headParams, final String token, String dcCode,
			String pinHash) {
		// The pinHash value travels in the challengeCode field to the same validateGestureCallBack
		// URL, so the request body has the same keys as the gesture callback.
		JSONObject js = new JSONObject();
		try {
			js.put("token", token);
			js.put("dcCode", dcCode);
			js.put("challengeCode", pinHash);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestData", js.toString());
		DebugLog.i("huesdk", "HUESdkController validatePin");
		FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/validateGestureCallBack",
				params, headParams, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						HUEConfirmBroadcastModel model = new HUEConfirmBroadcastModel();
						model.setToken(token);
						Message message = obtainMessage();
						message.what = ACTION_PIN_VALIDATE;
						try {
							// parseInt throws NumberFormatException for a non-numeric status, and
							// a missing status or message throws JSONException. The multi-catch
							// turns both into status -10000 with arg1 -3.
							model.setStatus(Integer.parseInt(jsonObject.getString("status")));
							model.setMessage(jsonObject.getString("message"));
							JSONObject object = jsonObject.optJSONObject("data");
							// data is optional. Without it, only status, message and token are
							// set.
							if (object != null) {
								model.setRequestDeviceId(object.optString("requestDeviceId"));
								model.setScenarioId(object.optString("scenarioId"));
								if (object.has("nextAuth")) {
									model.setNextAuth(object.optString("nextAuth"));
								}
							}
							message.arg1 = 1;
						} catch (JSONException | NumberFormatException e) {
							model.setStatus(-10000);
							message.arg1 = -3;
							e.printStackTrace();
						}
						// The model is posted on both paths, so the handler gets the token back
						// even after a parse failure.
						message.obj = model;
						sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						HUEConfirmBroadcastModel model = new HUEConfirmBroadcastModel();
						model.setToken(token);
						model.setStatus(-10000);
						model.setMessage(context.getString(ResourceUtil.getStringId(context, "error_network_or_server_exception")));
						Message message = obtainMessage();
						message.what = ACTION_PIN_VALIDATE;
						// A transport failure posts -1 with a localized message, unlike the -3
						// used when the reply could not be parsed.
						message.arg1 = -1;
						message.obj = model;
						sendMessage(message);
					}
				});
		request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
		request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
		addRequest(request);
	}

}
