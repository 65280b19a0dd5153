package com.priderex.hue.sdk.controller;

import android.content.Context;
import android.os.Handler;

import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑处理
 *
 */
public class HUESdkExtensionController extends HUEBaseController{
	
	/**
	 * Action ids double as Message.what in the replies. dispatchRequest builds requests only for
	 * ACTION_QURE_PREAUTH, ACTION_GESTURE_SETTING and ACTION_DCCODE_AUTH.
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
	Context context;

	/**
	 * The context is kept so the error listeners can look up their localized network-error text.
	 */
	public HUESdkExtensionController(Context context,Handler.Callback callback, RequestQueue requestQueue) {
		super(callback, requestQueue);
		this.context = context;
	}

	@Override
	protected final void dispatchRequest(int action, HashMap<String, String> pMap,
			HashMap<String, String> extraKvs, Object... args) {

		// Any other action falls through the switch, so no request is queued and the callback gets
		// no message.
		switch (action) {
			//获取预授权信息
		case ACTION_QURE_PREAUTH:
			// args[0] is sent as "token". The JSON goes into pMap under "requestData" and replaces
			// any earlier value.
			String with_deviceId = (String) args[0];
			JSONObject ss = new JSONObject();
			try {
				ss.put("token", with_deviceId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			pMap.put("requestData", ss.toString());
			
			DebugLog.i("huesdk", "HUESdkExtensionController preAuth");
			// Method 1 is POST in Volley's Request.Method numbering, and all three requests in
			// this controller use it.
			FormRequestWithJSONResult preAuthRequest = new FormRequestWithJSONResult(
					1, AppConstants.DEFAULT_URL + "/preAuth",
					pMap, extraKvs, new HUESdkExtensionController$3(this),
					new HUESdkExtensionController$4(this));
			
			// Every request here gets auth from APP_ID, APP_KEY and the global TOKEN, plus an AES
			// key made from the same id and key. Both are set before addRequest queues it.
			preAuthRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			preAuthRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(preAuthRequest);
			break;
			//支付密码及手势密码设置
		case ACTION_GESTURE_SETTING:
		    // This case reads args[2] to args[8], so callers must pass at least nine values.
		    String publicKey = (String) args[2];
		    String encPrivateKey = (String) args[3];
		    String salt = (String) args[4];
		    String pub_key = (String) args[5];
		    String isReset = (String) args[6];
		    String device_id = (String) args[7];
		    // args[8] must be a decimal integer string, or NumberFormatException is thrown before
		    // anything is queued. The listener uses it to pick the reported status and also keeps
		    // the raw string as the key.
		    final int  errorType = Integer.valueOf((String) args[8]);
		    String key=(String) args[8];
		    
			pMap.put("isReset", isReset);
			
			DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING isNeedRequest= false");
			
			DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING isNeedRequest=false ");
			JSONObject jSONObject = new JSONObject();
			try {

				final PriderexDidSdk pds = PriderexDidSdk.getInstance();
				if (pds != null) {
					pds.getDeviceId();
				}
				// The token comes from args[7], the same value the success listener puts in the
				// model.
				jSONObject.put("token", device_id);
				jSONObject.put("publicKey", publicKey);
				jSONObject.put("encPrivateKey", encPrivateKey);
				jSONObject.put("encPublicKey", pub_key);
				jSONObject.put("salt", salt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			pMap.put("requestData", jSONObject.toString());

			DebugLog.i("huesdk", "HUESdkExtensionController settingGesture");
			FormRequestWithJSONResult settingGestureRequest = new FormRequestWithJSONResult(
					1, AppConstants.DEFAULT_URL + "/setGesture", pMap,
					extraKvs, new HUESdkExtensionController$1(this, errorType, device_id, key),
					new HUESdkExtensionController$2(this));
			settingGestureRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			settingGestureRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(settingGestureRequest);
			break;
		case ACTION_DCCODE_AUTH:
			// args[0] is sent as "token" and args[1] as "dcCode".
			final String isToken = (String) args[0];
			final String dcCode = (String) args[1];

			JSONObject dcCodeObj = new JSONObject();
			try {
				dcCodeObj.put("token", isToken);
				dcCodeObj.put("dcCode", dcCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pMap.put("requestData", dcCodeObj.toString());

			FormRequestWithJSONResult dcCodeAuthRequest = new FormRequestWithJSONResult(
					1, AppConstants.DEFAULT_URL + "/dcCodeAuth",
					pMap, extraKvs, new HUESdkExtensionController$5(this),
					new HUESdkExtensionController$6(this));

			dcCodeAuthRequest.setNeedAuth(true,
					AppConstants.APP_ID, AppConstants.APP_KEY,
					HUEGlobalVariables.TOKEN);
			dcCodeAuthRequest.setNeedAES(true, PGSAES.generateKey(AppConstants.APP_ID, AppConstants.APP_KEY));
			addRequest(dcCodeAuthRequest);
			break;
		}
	}
}
