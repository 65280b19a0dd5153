/*
 * Turns action ids into POST requests and reports each outcome as an android.os.Message whose what
 * is the action id. dispatchRequest reads the positional args for the action and fills pMap with
 * plain form fields or with a requestData JSON string. It then builds the request itself
 * (pre-auth, gesture, dcCode) or hands it to a private helper, and every request is flagged with
 * setNeedAuth and setNeedAES before addRequest queues it. The listeners post replies through
 * obtainMessage and sendMessage: arg1 is 1 for success, -1 for a refusal or network error and -3
 * for JSON that can't be read, while arg2 and obj carry the details.
 */
package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEAuthHisModel;
import com.priderex.hue.sdk.model.HUEBindAccountModel;
import com.priderex.hue.sdk.model.HUEBindDeviceInfoModel;
import com.priderex.hue.sdk.model.HUEDeviceInfoModel;
import com.priderex.hue.sdk.model.HUEPinResetModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 逻辑处理
 *
 */
public class HUESdkExtensionController extends HUEBaseController{
	
	/**
	 * Action ids double as Message.what in the replies. dispatchRequest builds no request for
	 * ACTION_CHOOSE_AUTH_TYPE.
	 */
	public static final int ACTION_OBTAIN_DEVICES_BY_ACCOUNT=200;
	public static final int ACTION_OBTAIN_ACCOUNTS_BY_DEVICE=201;
	public static final int ACTION_QURE_DEVICE_ALIAS=202;
	public static final int ACTION_IS_DEVICE_BINDED=203;
	public static final int ACTION_SET_DEVICE_DEFAULT=204;
	public static final int ACTION_UPDATE_DEVICE_ALIAS=205;
	public static final int ACTION_QURE_PREAUTH=206;
	public static final int ACTION_OBTAIN_AUTH_HIS=207;
	public static final int ACTION_PIN_SETTING=208;
	public static final int ACTION_CHOOSE_AUTH_TYPE=209;
	public static final int ACTION_GESTURE_SETTING=210;
	public static final int ACTION_DCCODE_AUTH=211;

	public static final String SPLIT = ":";
	/**
	 * Package-private so that the separate PreAuth, SetGesture and DcCodeAuth error listeners can
	 * load their localized message through it; it must not be null by the time one of those
	 * listeners runs.
	 */
	Context context;

	/**
	 * The callback and queue go to HUEBaseController; the context is kept for the error listeners'
	 * string lookup.
	 */
	public HUESdkExtensionController(Context context,Handler.Callback callback, RequestQueue requestQueue) {
		super(callback, requestQueue);
		this.context = context;
	}

	/**
	 * pMap is filled in place and becomes the form body, so fields left in the same map from an
	 * earlier use would be sent too; extraKvs is handed on unchanged, becoming the helpers'
	 * headParam.
	 */
	@Override
	protected final void dispatchRequest(int action, HashMap<String, String> pMap,
			HashMap<String, String> extraKvs, Object... args) {

		// Any other action falls through the switch, so no request is queued and the callback gets
		// no message.
		// The device queries (200-205, 207) send form fields rather than requestData.
		String systemNo = "";
		String systemAccount = "";
		String deviceId = "";
		String alias = "";
		// Each case reads fixed indexes of args. A missing index throws
		// ArrayIndexOutOfBoundsException and a non-String where a cast is made throws
		// ClassCastException, both before any request is queued.
		switch (action) {
            case ACTION_OBTAIN_ACCOUNTS_BY_DEVICE:

                // Order is this device's id, the device asked about; a shorter args array throws
                // ArrayIndexOutOfBoundsException here, before any request is built.
                deviceId = (String) args[1];
                // systemNo is taken from HUEGlobalVariables here rather than from args, so it must
                // be set before this action is dispatched; the alias, devices-by-account and
                // history cases do the same.
                systemNo = HUEGlobalVariables.systemNo;
                pMap.put("deviceId", deviceId);
                pMap.put("systemNo", systemNo);
                getAccountsByDevice(pMap, extraKvs);
                break;

            case ACTION_QURE_DEVICE_ALIAS:
                // Only args[2] is read, as the device id, so args needs three entries; args[0] and
                // args[1] are ignored.
                deviceId = (String) args[2];
                systemNo = HUEGlobalVariables.systemNo;
                pMap.put("deviceId", deviceId);
                pMap.put("systemNo", systemNo);
                getAliasInfo(pMap, extraKvs);
                break;

            case ACTION_OBTAIN_DEVICES_BY_ACCOUNT:
                // Order is deviceId, systemAccount; the account's devices are asked for, so only
                // the account is sent, with the SDK's system number.
                systemNo = HUEGlobalVariables.systemNo;
                systemAccount = (String) args[1];
                pMap.put("systemNo", systemNo);
                pMap.put("systemAccount", systemAccount);
                getDevicesByAccount(pMap, extraKvs);
                break;

            case ACTION_IS_DEVICE_BINDED:
                // Order is deviceId, systemNo, systemAccount, so args needs at least three entries.
                deviceId = (String) args[0];
                systemNo = (String) args[1];
                systemAccount = (String) args[2];
                pMap.put("systemNo", systemNo);
                pMap.put("systemAccount", systemAccount);
                pMap.put("deviceId", deviceId);
                isDeviceBinded(pMap, extraKvs);
                break;

            case ACTION_SET_DEVICE_DEFAULT:
                // Same args order as ACTION_IS_DEVICE_BINDED; as there, systemNo comes from the
                // caller rather than from HUEGlobalVariables.
                deviceId = (String) args[0];
                systemNo = (String) args[1];
                systemAccount = (String) args[2];
                pMap.put("systemNo", systemNo);
                pMap.put("systemAccount", systemAccount);
                pMap.put("deviceId", deviceId);
                setThisDeviceDefault(pMap, extraKvs);
                break;

            // Order is this device's id, alias, the device renamed.
            case ACTION_UPDATE_DEVICE_ALIAS:
                deviceId = (String) args[2];
                alias = (String) args[1];
                systemNo = HUEGlobalVariables.systemNo;

                pMap.put("deviceId", deviceId);
                pMap.put("alias", alias);
                pMap.put("systemNo", systemNo);
                updateDeviceAlias(pMap, extraKvs);
                break;

            case ACTION_OBTAIN_AUTH_HIS:
                // Order is deviceId, systemAccount, pageIndex, pageSize (the last two ints).
                deviceId = (String) args[0];
                systemAccount = (String) args[1];
                pMap.put("deviceId", deviceId);
                pMap.put("systemNo", HUEGlobalVariables.systemNo);
                pMap.put("systemAccount", systemAccount);
                // String.valueOf takes the boxed ints as they are, so for example 1 and 20 are
                // sent as "1" and "20", and a null entry is sent as the text "null".
                pMap.put("pageIndex", String.valueOf(args[2]));
                pMap.put("pageSize", String.valueOf(args[3]));
                getAuthHis(pMap, extraKvs);
                break;
			//获取预授权信息
		case ACTION_QURE_PREAUTH:
			// args[0] is the only argument read; it is wrapped as a one-field JSON object under
			// "token" and sent as the single requestData form field, so the body is JSON text
			// inside a form.
			String preAuthToken = (String) args[0];
			JSONObject preAuthObj = new JSONObject();
			try {
				preAuthObj.put("token", preAuthToken);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			pMap.put("requestData", preAuthObj.toString());
			
			DebugLog.i("huesdk", "HUESdkExtensionController preAuth");
			// Built inline rather than through a helper, with the package's PreAuth listeners,
			// which answer with ACTION_QURE_PREAUTH.
			FormRequestWithJSONResult preAuthRequest = new FormRequestWithJSONResult(
					Request.Method.POST, AppConstants.DEFAULT_URL + "/preAuth",
					pMap, extraKvs, new PreAuthResponseListener(this),
					new PreAuthErrorListener(this));
			
			// setNeedAuth gets the app id and key and the global TOKEN as it is at this moment,
			// not the preAuthToken placed in requestData; setNeedAES gets a key from
			// PGSAES.generateKey over the same app id and key. Every request in this class is
			// flagged this same way.
			preAuthRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			preAuthRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(preAuthRequest);
			break;
			//支付密码及手势密码设置
		case ACTION_GESTURE_SETTING:
		    // args needs nine entries: [2] publicKey, [3] encPrivateKey, [4] salt, [5]
		    // encPublicKey, [6] isReset, [7] token and [8] a result code; args[0] and args[1] are
		    // not read here.
		    String publicKey = (String) args[2];
		    String encPrivateKey = (String) args[3];
		    String salt = (String) args[4];
		    String encPublicKey = (String) args[5];
		    String isReset = (String) args[6];
		    String gestureToken = (String) args[7];
		    // args[8] must be a decimal integer string such as "20002"; anything else throws
		    // NumberFormatException before any request exists. The same string is also kept,
		    // unparsed, as key.
		    final int  resultCode = Integer.valueOf((String) args[8]);
		    String key=(String) args[8];
		    
			// isReset travels as its own form field beside requestData, not inside the JSON.
			pMap.put("isReset", isReset);
			
			DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING isNeedRequest= false");
			
			DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING isNeedRequest=false ");
			JSONObject gestureObj = new JSONObject();
			try {

				final PriderexDidSdk pds = PriderexDidSdk.getInstance();
				if (pds != null) {
					pds.getDeviceId();
				}
				// The token written here is the caller's args[7], while setNeedAuth below still
				// gets the global TOKEN.
				gestureObj.put("token", gestureToken);
				gestureObj.put("publicKey", publicKey);
				gestureObj.put("encPrivateKey", encPrivateKey);
				gestureObj.put("encPublicKey", encPublicKey);
				gestureObj.put("salt", salt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			pMap.put("requestData", gestureObj.toString());

			DebugLog.i("huesdk", "HUESdkExtensionController settingGesture");
			// SetGestureResponseListener receives the parsed result code, the token and the raw
			// args[8] string so that it can hand them back inside the reply model.
			FormRequestWithJSONResult settingGestureRequest = new FormRequestWithJSONResult(
					Request.Method.POST, AppConstants.DEFAULT_URL + "/setGesture", pMap,
					extraKvs, new SetGestureResponseListener(this, resultCode, gestureToken, key),
					new SetGestureErrorListener(this));
			settingGestureRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			settingGestureRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(settingGestureRequest);
			break;
		case ACTION_PIN_SETTING:
			// The /setGesture request of ACTION_GESTURE_SETTING, whose args[2] to args[6] come
			// in the same order; the token is the current transaction's.
			pMap.put("isReset", (String) args[6]);
			JSONObject pinObj = new JSONObject();
			try {
				pinObj.put("token", HUEGlobalVariables.TOKEN);
				pinObj.put("publicKey", args[2]);
				pinObj.put("encPrivateKey", args[3]);
				pinObj.put("encPublicKey", args[5]);
				pinObj.put("salt", args[4]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pMap.put("requestData", pinObj.toString());
			// Unlike the gesture case, the reply model built by settingPin carries only the
			// message and version, with no token, key or status.
			settingPin(pMap, extraKvs);
			break;
		case ACTION_DCCODE_AUTH:
			// args[0] is the token and args[1] the dcCode; both go into requestData, and the
			// DcCodeAuth listeners answer with ACTION_DCCODE_AUTH.
			final String dcCodeToken = (String) args[0];
			final String dcCode = (String) args[1];

			JSONObject dcCodeObj = new JSONObject();
			try {
				dcCodeObj.put("token", dcCodeToken);
				dcCodeObj.put("dcCode", dcCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pMap.put("requestData", dcCodeObj.toString());

			FormRequestWithJSONResult dcCodeAuthRequest = new FormRequestWithJSONResult(
					Request.Method.POST, AppConstants.DEFAULT_URL + "/dcCodeAuth",
					pMap, extraKvs, new DcCodeAuthResponseListener(this),
					new DcCodeAuthErrorListener(this));

			dcCodeAuthRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			dcCodeAuthRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(dcCodeAuthRequest);
			break;
		}
	}

    /**
     * 查询手机
     *
     * @param param
     * @param headParam
     */
    private void getDevicesByAccount(HashMap<String, String> param, HashMap<String, String> headParam) {

        // Posts systemNo and systemAccount to /v1/getRefDevicesByAccount on DEFAULT_URL; on status
        // 0 the data field becomes a list of HUEBindDeviceInfoModel sent as obj with arg1 1,
        // otherwise the server message is sent with arg1 -1.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/v1/getRefDevicesByAccount", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getDevicesByAccount", result.toString());

                        // A reply without status posts nothing, and neither does a refusal without
                        // a message field, so in those cases the caller gets no answer for this
                        // action.
                        if (result.has("status")) {
                            try {
                                if ("0".equals(result.getString("status"))) {
                                    // data is re-parsed from the text getString returns; a missing
                                    // data field or text that is not a JSON object throws, which
                                    // posts arg1 -3 with no obj.
                                    JSONObject jsonObject = new JSONObject(result.getString("data"));
                                    List<HUEBindDeviceInfoModel> list = HUEBindDeviceInfoModel.JSONToList(jsonObject);

                                    Message msg = obtainMessage();
                                    msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                    msg.arg1 = 1;
                                    msg.obj = list;
                                    sendMessage(msg);
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                Message msg = obtainMessage();
                                msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                msg.arg1 = -3;
                                sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                msg.arg1 = -1;
                // obj is error.getMessage(), which can be null, whereas the PreAuth, SetGesture
                // and DcCodeAuth error listeners send a localized string.
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 查询绑定设备的账户
     *
     * @param param
     * @param headParam
     */
    private void getAccountsByDevice(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Uses DEFAULT_URL_CLOUD rather than DEFAULT_URL, with /v1/listByDevice; on status 0 each
        // entry of data.bindInfos becomes one HUEBindAccountModel in the list sent with arg1 1.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL_CLOUD + "/v1/listByDevice", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getAccountsByDevice", result.toString());
                        // Created before parsing; if any entry fails to parse, the catch posts -3
                        // and the entries gathered so far are discarded.
                        List<HUEBindAccountModel> list = new ArrayList<>();
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    // Status 0 without a data field posts nothing.
                                    if (result.has("data")) {
                                        JSONObject jsonObjectMain = result.getJSONObject("data");
                                        // A missing bindInfos array throws and gives -3, while an
                                        // empty one, such as [], posts arg1 1 with an empty list.
                                        JSONArray array = jsonObjectMain.getJSONArray("bindInfos");
                                        int size = array.length();
                                        for (int i = 0; i < size; i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            HUEBindAccountModel model = HUEBindAccountModel.JSONTObject(jsonObject);
                                            list.add(model);
                                        }
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                                        msg.arg1 = 1;
                                        msg.obj = list;
                                        sendMessage(msg);
                                    }
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = obtainMessage();
                            msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误

                Message msg = obtainMessage();
                msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 查询设备别名
     *
     * @param param
     * @param headParam
     */
    private void getAliasInfo(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Queries /v1/getDeviceAlias on DEFAULT_URL_CLOUD; on status 0 with data, obj is the
        // HUEDeviceInfoModel from JSON2Model, a refusal with a message gives that String with -1,
        // and status 0 without data posts nothing.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL_CLOUD + "/v1/getDeviceAlias", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getAliasInfo", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    if (result.has("data")) {
                                        JSONObject jsonObjectMain = result.getJSONObject("data");
                                        HUEDeviceInfoModel model = HUEDeviceInfoModel.JSON2Model(jsonObjectMain);
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_QURE_DEVICE_ALIAS;
                                        msg.arg1 = 1;
                                        msg.obj = model;
                                        sendMessage(msg);
                                    }
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_QURE_DEVICE_ALIAS;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = obtainMessage();
                            msg.what = ACTION_QURE_DEVICE_ALIAS;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_QURE_DEVICE_ALIAS;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 查询设备绑定状态
     *
     * @param param
     * @param headParam
     */
    private void isDeviceBinded(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Posts to /v1/isBound and maps the status to arg2 while arg1 stays 1: "0" gives 0,
        // "30002" gives 1 and "20003" gives 2, so a 30002 reply arrives as arg1 1, arg2 1 with the
        // server message as obj. Any other status gives arg1 -1.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/v1/isBound", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("isDeviceBinded", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    // Every branch reads message with getString, so a reply
                                    // without it ends as -3 whatever its status.
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 0;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else if ("30002".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else if ("20003".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 2;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = obtainMessage();
                            msg.what = ACTION_IS_DEVICE_BINDED;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_IS_DEVICE_BINDED;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 设置默认手机
     *
     * @param param
     * @param headParam
     */
    private void setThisDeviceDefault(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Posts to /rest/account/setDefaultDevice; both outcomes put the server message in obj,
        // with arg1 1 for status 0 and -1 for any other status, and -3 when message is absent.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/rest/account/setDefaultDevice", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("setThisDeviceDefault", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_SET_DEVICE_DEFAULT;
                                    msg.arg1 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_SET_DEVICE_DEFAULT;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = obtainMessage();
                            msg.what = ACTION_SET_DEVICE_DEFAULT;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_SET_DEVICE_DEFAULT;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 更新设备别名
     *
     * @param param
     * @param headParam
     */
    private void updateDeviceAlias(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Sends deviceId, alias and systemNo to /v1/modifyDeviceAlias on DEFAULT_URL_CLOUD; its
        // reply handling has the same three outcomes as setThisDeviceDefault, under
        // ACTION_UPDATE_DEVICE_ALIAS.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL_CLOUD + "/v1/modifyDeviceAlias", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("updateDeviceAlias", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                                    msg.arg1 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    String message = result.getString("message");
                                    Message msg = obtainMessage();
                                    msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = obtainMessage();
                            msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);

            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * PIN设置 (/setGesture); on success obj is a HUEPinResetModel with the message and the key's
     * version
     *
     * @param param
     * @param headParam
     */
    private void settingPin(HashMap<String, String> param, HashMap<String, String> headParam) {
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/setGesture", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("settingPin", result.toString());
                        // The message is obtained before parsing, so every non-null reply posts
                        // exactly one ACTION_PIN_SETTING message; a missing status or message
                        // throws and gives -3 with no obj.
                        Message msg = obtainMessage();
                        msg.what = ACTION_PIN_SETTING;
                        try {
                            if ("0".equals(result.getString("status"))) {
                                HUEPinResetModel model = new HUEPinResetModel();
                                model.setMessage(result.getString("message"));
                                // optJSONObject returns null when data is absent or not an object,
                                // and the model then has no version.
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    model.setVersion(data.optString("pinVersionNo"));
                                }
                                msg.arg1 = 1;
                                msg.obj = model;
                            } else {
                                msg.arg1 = -1;
                                msg.obj = result.getString("message");
                            }
                        } catch (JSONException e) {
                            msg.arg1 = -3;
                            e.printStackTrace();
                        }
                        sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_PIN_SETTING;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }


    /**
     * 查询授权历史
     *
     * @param param
     * @param headParam
     */
    private void getAuthHis(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Posts the paging fields to /v1/getAuthHis; on status 0 the data text is re-parsed and
        // HUEAuthHisModel.JSONToList builds the list sent with arg1 1.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, AppConstants.DEFAULT_URL + "/v1/getAuthHis", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getAuthHis", result.toString());
                        // Without status, or with a refusal lacking a message field, nothing is
                        // posted for this action.
                        if (result.has("status")) {
                            try {
                                if ("0".equals(result.getString("status"))) {
                                    JSONObject jsonObject = new JSONObject(result.getString("data"));
                                    List<HUEAuthHisModel> list = HUEAuthHisModel.JSONToList(jsonObject);

                                    Message msg = obtainMessage();
                                    msg.what = ACTION_OBTAIN_AUTH_HIS;
                                    msg.arg1 = 1;
                                    msg.obj = list;
                                    sendMessage(msg);
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = obtainMessage();
                                        msg.what = ACTION_OBTAIN_AUTH_HIS;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                Message msg = obtainMessage();
                                msg.what = ACTION_OBTAIN_AUTH_HIS;
                                msg.arg1 = -3;
                                sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = obtainMessage();
                msg.what = ACTION_OBTAIN_AUTH_HIS;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true, AppConstants.APP_ID, AppConstants.APP_KEY, HUEGlobalVariables.TOKEN);
        request.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
        addRequest(request);
    }
}
