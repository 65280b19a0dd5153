/*
 * Process-wide singleton holding the session: sdkId to app-key mappings, third-party info models
 * keyed by code type, a timestamp, the current EGISTSCContext and app identifiers. It also
 * supplies the device id, either from PriderexDidSdk when isHUEDID is set or from an id derived
 * from telephony and Android identifiers and cached in shared preferences. The SDK classes read
 * and write these maps directly, so entries added at init and login are what later requests use.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorsatec.tsc.util.DIDUtil;
import com.dorsatec.tsc.util.Utils_SharedPreferences;
import com.priderex.caesar.sdksync.PriderexDidSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EGISTSCSessionManager {

	private static EGISTSCSessionManager sessionManager;
	private boolean isHUEDID = false;
	String TAG = EGISTSCSessionManager.class.getSimpleName();

	private EGISTSCSessionManager() {

	}

	/**
	 * Created lazily on first use; recycleInstance drops it so the next call starts with empty
	 * maps and isHUEDID false.
	 */
	public static EGISTSCSessionManager getInstance() {
		if (sessionManager == null) {
			sessionManager = new EGISTSCSessionManager();
		}
		return sessionManager;
	}

	public boolean isHUEDID() {
		return isHUEDID;
	}

	public void setHUEDID(boolean isHUEDID) {
		this.isHUEDID = isHUEDID;
	}

	/**
	 * Raised while a mapping is being added; readers then get an empty new map instead of the live
	 * one.
	 */
	private boolean locked = false;
	private Map<String, String> appKeys = new HashMap<String, String>();
	private Map<String, EGISTSCThirdPartyInfoModel> egisThirdPartyInfoModels = new HashMap<String, EGISTSCThirdPartyInfoModel>();

	protected Map<String, String> getAppKeys() {
		return appKeys;
	}

	protected Map<String, EGISTSCThirdPartyInfoModel> getEGISThirdPartyInfoModels() {
		if (locked) {
			return new HashMap<String, EGISTSCThirdPartyInfoModel>();
		}
		return egisThirdPartyInfoModels;
	}

	protected void addEGISThirdPartyInfoModelMapping(String codeType,
			EGISTSCThirdPartyInfoModel egisThirdPartyInfoModel) {
		// Locks on the map object itself, which the update method also uses.
		synchronized (egisThirdPartyInfoModels) {
			locked = true;
			if (egisThirdPartyInfoModels == null) {
				egisThirdPartyInfoModels = new HashMap<String, EGISTSCThirdPartyInfoModel>();
			}
			if (egisThirdPartyInfoModels.containsKey(codeType)) {
				egisThirdPartyInfoModels.remove(codeType);
			}
			egisThirdPartyInfoModels.put(codeType, egisThirdPartyInfoModel);
			locked = false;
		}
	}

	/**
	 * Sets the token only on an existing entry; a token for an unknown code type is dropped.
	 */
	protected void updateEGISThirdPartyInfoModelMapping(String codeType,
			String userToken) {
		synchronized (egisThirdPartyInfoModels) {
			if (egisThirdPartyInfoModels != null
					&& egisThirdPartyInfoModels.containsKey(codeType)) {
				egisThirdPartyInfoModels.get(codeType).setUserToken(userToken);
			}
		}
	}

	/**
	 * A code type counts as logged in once its model is stored, before any bind succeeds.
	 */
	protected boolean isThisCodeTypeLogined(String codeType) {
		return egisThirdPartyInfoModels != null
				&& egisThirdPartyInfoModels.containsKey(codeType);
	}

	protected void addSdkId2UserAppkeyMapping(String sdkId, String appKey) {
		if (appKeys == null) {
			appKeys = new HashMap<String, String>();
		}
		appKeys.put(sdkId, appKey);
	}

	protected void recycleInstance() {
		// Clears the shared map in place, so callers holding its reference see it empty too.
		sessionManager.getAppKeys().clear();
		sessionManager = null;

	}

	private long timeStamp;

	protected long getTimeStamp() {
		return timeStamp;
	}

	protected void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	protected String getDeviceId() {
		return PriderexDidSdk.getInstance().getDeviceId();

	}
	
	/**
	 * When isHUEDID is set the id comes from PriderexDidSdk and context is unused; otherwise a
	 * null context gives null, which makes init and login report status 101.
	 */
	public String getDeviceId(Context context) {
		String deviceId = null;
		if (EGISTSCSessionManager.getInstance().isHUEDID()) {
			deviceId = EGISTSCSessionManager.getInstance().getDeviceId();
		} else {
			if (context != null) {
				deviceId = getDeviceIdReal(context);
			} else {
				Log.e("tscsdk", "EGISTSCSessionManager getDeviceId  context=null");
			}
		}
		return deviceId;
	}

	private String getDeviceIdReal(Context context) {
		Utils_SharedPreferences sPreferences = new Utils_SharedPreferences(
				context);
		// A stored id wins, so once one is saved every later call returns it unchanged.
		String deviceId = sPreferences.getString(Utils_SharedPreferences.sharePreference_didKey, "");
		Log.d("hue", TAG + " --getDeviceIdReal---SP文件读后---deviceId= "
				+ deviceId);
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null result into the text "null" instead of failing.
		String tmDevice = "" + tm.getDeviceId();

		String tmSerial = "" + tm.getSimSerialNumber();

		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		Log.d("hue", TAG + " --getDeviceIdReal---IMEI读后---tmDevice= "
				+ tmDevice);
		Log.d("hue", TAG + " --getDeviceIdReal---IMEI读后---tmSerial= "
				+ tmSerial);
		Log.d("hue", TAG + " --getDeviceIdReal---IMEI读后---androidId= "
				+ androidId);
		// The most significant half is the Android id's hash; the least significant half combines
		// the device hash, shifted into the upper 32 bits, with the serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		String deviceIdTemp = deviceUuid.toString();
		Log.d("hue", TAG + " --getDeviceIdReal---IMEI读后---deviceIdTemp= "
				+ deviceIdTemp);
		if (TextUtils.isEmpty(deviceIdTemp)) {
			deviceIdTemp = UUID.randomUUID().toString();
		}
		deviceId = DIDUtil.getDID(deviceIdTemp);
		// Persisted so the derived id stays stable across calls and restarts.
		sPreferences.put(Utils_SharedPreferences.sharePreference_didKey, deviceId);
		Log.d("hue", TAG + " -------getDeviceIdReal-------deviceId= "
				+ deviceId);
		return deviceId;
	}

	private EGISTSCContext egisContext;

	protected EGISTSCContext getEgisContext() {
		return egisContext;
	}

	/**
	 * Set by PgsTSCSDK.init from the context object it receives.
	 */
	protected void setEgisContext(EGISTSCContext egisContext) {
		this.egisContext = egisContext;
	}

	private String appID;
	private String appKey;
	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
