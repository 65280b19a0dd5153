/*
 * Wraps an Android authentication SDK behind one singleton: initSDK stores app settings, fetches
 * config, then chains initDID, initTSCSdk and preGenerate, and only that last success sets
 * initialized and answers initCallBack. Most operations check initialized, usually refresh through
 * tscLoginAgain, then send a request through a controller built with this object as its
 * Handler.Callback. handleMessage switches on msg.what, reads msg.arg1 as the outcome, and
 * forwards results to the callback field the requesting method stored, so a second request of the
 * same kind replaces the first caller's callback. Flows share HUEGlobalVariables.TOKEN,
 * scenarioIdSDK, decodeType and privateKeySaveModel.
 */
package com.priderex.hue.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.EGISActionCallback;
import com.dorsatec.tsc.EGISMessage;
import com.dorsatec.tsc.EGISSDKSoController;
import com.dorsatec.tsc.EGISSessionManagerHelper;
import com.dorsatec.tsc.EGISTSCSDK;
import com.dorsatec.tsc.ntp.EGISTSCNtpConfigModel;
import com.dorsatec.tsc.sdk.base.EGISTSCContext;
import com.dorsatec.tsc.sdk.base.EGISTSCSessionManager;
import com.dorsatec.tsc.util.CommonUtil;
import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.caesar.sdksync.PriderexBaseContext;
import com.priderex.caesar.sdksync.PriderexDidCallback;
import com.priderex.caesar.sdksync.PriderexDidMessage;
import com.priderex.caesar.sdksync.PriderexDidSdk;
import com.priderex.hue.sdk.base.HUEBaseSdk;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.callbackinterface.HUEExtensionInterface;
import com.priderex.hue.sdk.callbackinterface.HUEObtainAliasCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainAuthHisCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainBindedAccountsCallback;
import com.priderex.hue.sdk.callbackinterface.HUEObtainDevicesCallback;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.controller.CheckBindController;
import com.priderex.hue.sdk.controller.HUESdkAPMController;
import com.priderex.hue.sdk.controller.HUESdkController;
import com.priderex.hue.sdk.controller.HUESdkExtensionController;
import com.priderex.hue.sdk.controller.HUESdkScanController;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUEChallengeCodeModel;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEContext;
import com.priderex.hue.sdk.model.HUEDeviceInfoModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.HUEPinResetModel;
import com.priderex.hue.sdk.model.HUEPrivateKeySaveModel;
import com.priderex.hue.sdk.model.HUEPushInfoModel;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.priderex.hue.sdk.model.PreAuthModel;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.model.TSCCodeValidateModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.HUESM2;
import com.priderex.hue.sdk.utils.HUESignUtils;
import com.priderex.hue.sdk.utils.PriderexRootUtil;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.hue.sdk.utils.ui.HUEGestureDialog;
import com.priderex.sdk.jni.EncryptDC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the controllers created below can report replies into
 * handleMessage. The HUEExtensionInterface query methods instead pass their own anonymous
 * Handler.Callback, which keeps each caller's callback local to that one request instead of a
 * shared field.
 */
public class HUESdk extends HUEBaseSdk implements Handler.Callback, HUEExtensionInterface {
    public static final String OBJ = "hueContext";
    /**
     * SharedPreferences key whose stored JSON initSDK reads at startup. When it holds a data
     * object, the service URLs are filled from it and initialization continues without waiting for
     * the server's config reply.
     */
    public static final String GET_CONFIG = "get_config";
    /**
     * Values written to decodeType by the ACTION_CODE_VALIDATE_TYPE reply and compared by later
     * replies: bind is cleared after ACTION_USER_BIND, auth decides whether
     * ACTION_SEND_VALIDATE_SCAN answers authContextCallBack, setgesture stops
     * ACTION_GESTURE_SETTING from going on to bindDevice, and login is only handed to the caller
     * before being replaced with auth.
     */
    public static final String DECODETYPEBIND = "bind";
    public static final String DECODETYPEAUTH = "auth";
    public static final String DECODETYPELOGIN = "login";
    public static final String DECODETYPESETGESTURE = "setgesture";
    // 手势密码
    public static final String GuseturePassword = "gesture";
    /**
     * Name of the private preferences file that initSDK opens to read the cached config stored
     * under GET_CONFIG.
     */
    public static final String HUE_SHAREDPREFERENCES = "hue_sharedpreferences";
    static String logTag = "HUESdk";
    /**
     * Singleton slot filled by the first getInstance call and cleared by destroy; nothing else in
     * this class assigns it.
     */
    private static HUESdk instance;
    public static boolean hasBroadcastPermission = true;
    public static final String ACTION_BIND_BROADCAST = "action.bind.broadcast";
    /**
     * Starts as a fixed default and is replaced by the application's package name when the
     * singleton is first created, at which point it is also handed to HUESdkAdd.
     */
    public static String PACKAGENAME = "com.hue.sdk";

    /**
     * Becomes true only inside the success callbacks of preGenerate and tscLoginAgain, both of
     * which run after initTSCSdk has set tscSdk, so code guarded by this flag can use tscSdk.
     * Almost every operation stops with an init-status message while it is false.
     */
    boolean initialized = false;
    /**
     * Progress code turned into text by HUESDKInitStatus.getStatusString: 2 when initSDK starts, 3
     * on a config data error, 4 when initDID starts, 5 if the device ID request fails, 6 when
     * initTSCSdk starts and 7 once the TSC SDK reports init success. Failure messages therefore
     * reflect the last step reached.
     */
    int initStatus = 0;
    /**
     * Static, so the value survives destroy and a new instance. It is set from the code type of
     * the last ACTION_CODE_VALIDATE_TYPE reply and reset to an empty string by the replies that
     * consume it.
     */
    private static String decodeType = "";
    private SharedPreferences preferences;
    /**
     * Version passed to HUEPinUtils.savePrivateKey only when a reset-gesture change succeeds; the
     * set-gesture and set-PIN replies save with the version returned by the server instead.
     */
    private String pinVersion = "1";
    /**
     * Set when a cached config was parsed and initDID already started, so the successful server
     * config reply does not start initDID a second time.
     */
    private boolean hasConfig = false;

    /**
     * Scenario label of the flow in progress, such as transfer, appUnbind, changeGesture,
     * resetGesture, setGesture or scanTransfer. handleMessage reads it when ACTION_GESTURE_CHANGE
     * returns, to pick the reset or change callback, and the push reply passes it to
     * HUESdkAdd.startGestureAuth, so starting another flow before a reply arrives changes how that
     * reply is routed.
     */
    public String scenarioIdSDK = "";
    Context context;
    /**
     * Null until initTSCSdk obtains the instance after the device ID is known; preGenerate,
     * tscLoginAgain, getToken and getTSC all go through it.
     */
    EGISTSCSDK tscSdk;
    private HUEContext contextModel;
    /**
     * Holds the encoded private key, random value, PIN or gesture, and account of the key pair
     * most recently generated by settingPin, changeGestureRequest or settingGesture. It is read
     * back when ACTION_PIN_SETTING, ACTION_GESTURE_SETTING or a reset-type ACTION_GESTURE_CHANGE
     * succeeds and saved through HUEPinUtils.savePrivateKey, so a second key generation before
     * that reply replaces the first one.
     */
    private HUEPrivateKeySaveModel privateKeySaveModel;
    // root设备提示弹窗
    AlertDialog rootDialog;

    /**
     * Reply targets set by the request methods and read by handleMessage; each holds the callback
     * of the latest request of its kind. Some pairs, such as bindApiCallBack with userBindCallBack
     * or unBindApiCallBack with userUnBindCallBack, receive the same reply, and some entry points
     * clear one side before sending so only the other is answered.
     */
    HUECallBack initCallBack;
    HUECallBack pushCallBack;
    HUECallBack authContextCallBack;
    HUECallBack registerUnBindCallBack;
    HUECallBack scanBindCallBack;
    private HUECallBack userBindCallBack;
    private HUECallBack userUnBindCallBack;
    private HUECallBack changeGestureCallBack;
    private HUECallBack resetGestureCallBack;
    private HUECallBack reBindCallBack;
    private HUECallBack reBindApiCallBack;
    private HUECallBack checkIsBindCallBack;
    private HUECallBack decodingCallBack;
    private HUECallBack processChangeCallBack;
    private HUECallBack authCodeGetCallBack;
    private HUECallBack authCodeVerifyCallBack;
    private HUECallBack authCodeGetV2CallBack;
    private HUECallBack authCodeVerifyV2CallBack;
    private HUECallBack challengeCodeCallBack;
    private HUECallBack userKeyCallBack;
    private HUECallBack txnPrivateKeyCallBack;
    private HUECallBack changeGestureApiCallBack;
    private HUECallBack unBindApiCallBack;
    private HUECallBack gestureValidateCallBack;
    private HUECallBack settingGestureCallBack;
    private HUECallBack confirmCallBack;
    private HUECallBack gestureValidateAndCallBack;
    private HUECallBack preAuthCallBack;
    private HUECallBack bindApiCallBack;
    private HUECallBack dcCodeAuthCallBack;

    /**
     * Private so instances come only from getInstance. The given context is kept and used for
     * toasts, resources, preferences and starting activities; those intents add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    private HUESdk(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the stored context without touching any other state; getInstance itself ignores the
     * context passed on later calls, so this is the way to switch it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the singleton without any locking, so it should be reached from one thread.
     * Only the first call's context is stored; later calls return the same instance whatever
     * context they pass, until destroy clears it.
     */
    public static HUESdk getInstance(Context context) {
        if (instance == null) {
            instance = new HUESdk(context);
            // Taken from the application context, so the package name is the same whichever
            // Activity or Service context was passed in.
            PACKAGENAME = context.getApplicationContext().getPackageName();
            DebugLog.d("huesdk", logTag + " getInstance PACKAGENAME= " + PACKAGENAME);
            HUESdkAdd.setPackageName(PACKAGENAME);
        }
        return instance;
    }

    /**
     * Starts the asynchronous init chain and returns before it ends; the outcome arrives only
     * through initCallBack. Settings are copied to HUESdkAdd and AppConstants, a request queue is
     * built, a cached config may start initDID at once, and a config request is always sent, whose
     * reply in handleMessage either starts initDID, reports failure, or does nothing more when the
     * cache was used. The account is stored both as account and as account name.
     */
    public void initSDK(String systemNo, String account, HUEContext hueContext, HUECallBack initCallBack) {
        this.contextModel = hueContext;
        HUESdkAdd.setSystemNo(systemNo);
        HUESdkAdd.setAccount(account);
        HUESdkAdd.setAccountName(account);
        HUESdkAdd.setAppId(hueContext.getAppid());
        HUESdkAdd.setAppKey(hueContext.getAppKey());
        // Missing appid, appKey or URL only produce toasts; there is no early return, so
        // initialization goes on with the empty values.
        if (TextUtils.isEmpty(hueContext.getAppid())) {
            Toast.makeText(context, "请传入appid！", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(hueContext.getAppKey())) {
            Toast.makeText(context, "请传入appKey！", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(hueContext.getUrl())) {
            Toast.makeText(context, "请传入Hue服务地址！", Toast.LENGTH_SHORT).show();
        }
        // Written into static AppConstants before the request queue and the config controller are
        // created, so requests built after this point see these values.
        AppConstants.DEFAULT_URL_CLOUD = hueContext.getUrl();
        AppConstants.APP_ID = hueContext.getAppid();
        AppConstants.APP_KEY = hueContext.getAppKey();
        DebugLog.i("huesdk", "HUESdk initSDK hueContext.getUrl()= " + hueContext.getUrl());
        DebugLog.i("huesdk", "HUESdk initSDK AppConstants.DEFAULT_URL_CLOUD= " + AppConstants.DEFAULT_URL_CLOUD);
        DebugLog.i("huesdk", "HUESdk initSDK AppConstants.APP_ID= " + AppConstants.APP_ID);
        // The key itself is never logged: a non-empty key shows as six asterisks and an empty one
        // as nothing.
        DebugLog.i("huesdk", "HUESdk initSDK AppConstants.APP_KEY= " + (TextUtils.isEmpty(AppConstants.APP_KEY) ? "" : "******"));
        DebugLog.i("huesdk", "HUESdk initSDK systemNo= " + systemNo);
        DebugLog.i("huesdk", "HUESdk initSDK account= " + account);
        DebugLog.i("huesdk", "HUESdk initSDK AppId= " + hueContext.getAppid());
        DebugLog.i("huesdk", "HUESdk initSDK AppKey= " + (TextUtils.isEmpty(hueContext.getAppKey()) ? "" : "******"));
        // allowAllCer chooses initRequestQueue; otherwise initNamedRequestQueue receives the
        // configured public key. The same choice is made again in initDID when the TSC SDK is
        // configured.
        if (hueContext.isAllowAllCer()) {
            initRequestQueue(context);
        } else {
            initNamedRequestQueue(context, hueContext.getPublicKey());
        }
        DebugLog.i("huesdk", "HUESdk initReal");
        // contextModel is the same object as hueContext, so these assignments restore the same
        // values; the URL is only taken when it is non-null.
        AppConstants.APP_ID = contextModel.getAppid();
        AppConstants.APP_KEY = contextModel.getAppKey();
        if (contextModel.getUrl() != null) {
            AppConstants.DEFAULT_URL_CLOUD = contextModel.getUrl();
        }
        // Service name and boot-completed action are copied into AppConstants here and nowhere
        // else in this class.
        AppConstants.SERVICE_NAME = contextModel.getHueServiceName();
        AppConstants.BOOT_COMPLETED_ACTION = contextModel.getHueServiceBootCompletedAction();
        // Stored before any asynchronous step, because initDID, initTSCSdk, preGenerate and the
        // config reply all answer through this field.
        this.initCallBack = initCallBack;
        DebugLog.i("huesdk", "HUESdk getCfg");
        initStatus = 2;
        // Opened in MODE_PRIVATE and kept in the field; initSDK is the only reader of it in this
        // class.
        preferences = context.getSharedPreferences(HUE_SHAREDPREFERENCES, Context.MODE_PRIVATE);
        // getString returns the empty default when nothing is cached, which skips the parsing
        // block. For a cached value like {"data":{"deviceIdUrl":"a","ntpHosts":"[...]"}} the
        // device URL becomes a, keys that are missing become empty strings through optString,
        // hasConfig turns true and initDID starts immediately.
        String configString = preferences.getString(GET_CONFIG, "");
        if (configString != null && !"".equals(configString)) {
            try {
                JSONObject object = new JSONObject(configString);
                if (object.has("data")) {
                    JSONObject objData = object.getJSONObject("data");
                    AppConstants.DEFAULT_DEVICE_URL = objData.optString("deviceIdUrl");
                    AppConstants.TSC_SDK_URL = objData.optString("tscSDKViewUrl");
                    AppConstants.DEFAULT_URL = objData.optString("tscSecuridRestUrl");
                    AppConstants.NTP_SERVER_HOST = objData.optString("ntpHost");
                    AppConstants.NTP_SERVER_HOSTS = objData.optString("ntpHosts");
                    // tscValidateNew is optional; when the key is absent the previous value of
                    // TSC_CODE_VALIDATE_NEW_URL is left unchanged.
                    if (objData.has("tscValidateNew")) {
                        AppConstants.TSC_CODE_VALIDATE_NEW_URL = objData.getString("tscValidateNew");
                    }
                    hasConfig = true;
                    initDID();
                }
            } catch (JSONException e) {
                // A malformed cache leaves hasConfig false, so the server config reply is the one
                // that starts initDID.
                hasConfig = false;
            }
        }
        // The config request is sent even when the cache was used. Its success reply only calls
        // initDID when hasConfig is false, while its failure replies report to initCallBack
        // regardless of the cache. The request carries the signing fingerprint found for this
        // package and the systemNo.
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_GET_CONFIG, HUESignUtils.getSignFingerprintByPackageName(context, context.getPackageName()), systemNo);
        DebugLog.i("huesdk", "HUESdk initSDK");
    }

    /**
     * Fire-and-forget clock sync run at the start of unbind, gesture, scan and transfer flows. It
     * does nothing before initialization and discards both outcomes, so the following
     * tscLoginAgain does not wait for it.
     */
    public void syncTimeNoDealWithResult() {
        if (initialized && tscSdk != null) {
            // 只同步时间，不处理结果
            syncTime(new HUECallBack() {
                @Override
                public void actionSucceed(HUEMessage pgsMessage) {
                }

                @Override
                public void actionFailed(HUEMessage pgsMessage) {
                }
            });
        }
    }

    /**
     * Asks tscSdk to resynchronize its clock and reports a fixed resource string either way;
     * details from the SDK message are not passed on. Before initialization it fails at once with
     * the init-status message.
     */
    public void syncTime(final HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk syncTime");
        if (!initialized || tscSdk == null) {
            failWithMessage(callBack, HUESDKInitStatus.getStatusString(context, initStatus));
            return;
        }

        tscSdk.syncTime(new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage egisMessage) {
                // Success always reports the server_succeed resource string, not data taken from
                // the SDK message.
                String message = context.getString(ResourceUtil.getStringId(context, "server_succeed"));
                succeedWithMessage(callBack, message);
            }

            @Override
            public void actionFailed(EGISMessage egisMessage) {
                String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_time_sys_faild"));
                failWithMessage(callBack, message);
            }
        });

    }

    /**
     * Starts the gesture-setting screen for binding. The locally stored private key for systemNo
     * and account is deleted first, so the key created on that screen replaces it; dataSetting 2
     * and scenario bind are passed along with the token. Nothing is reported to a callback here.
     */
    final void startGestureSetPassword(String systemNo, String account, String token) {
        DebugLog.i("huesdk", "HUESdk userBindAndSetGesture systemNo= " + systemNo);
        HUEGlobalVariables.TOKEN = token;
        if (initialized) {
            HUEPinUtils.deletePrivateKey(systemNo, account);
            HUEBindAccountTransModel bindAccountTransModel = new HUEBindAccountTransModel();
            bindAccountTransModel.setToken(token);
            bindAccountTransModel.setScenarioId("bind");
            Intent intent = new Intent();
            intent.setClass(context, SIDGestureSetPasswordActivity.class);
            intent.putExtra("data", bindAccountTransModel);
            //设置密码
            intent.putExtra("dataSetting", 2);
            // 账号名过长时截断显示
            String shownAccount = account.length() > 7 ? account.substring(0, 7) + "..." : account;
            // The hint is two resource strings around the account, cut to seven characters plus an
            // ellipsis: account abcdefghij shows as abcdefg..., while abcdefg shows unchanged.
            intent.putExtra("tip", context.getString(ResourceUtil.getStringId(context, "pgs_hue_gesture_check_hint_set_password")) + shownAccount + context.getString(ResourceUtil.getStringId(context, "pgs_hue_gesture_check_hint_set_password2")));
            // Needed because the stored context may not be an Activity; Android requires a
            // new-task flag when starting an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the set-gesture dialog through HUESdkAdd; the token is used both as token and as
     * transaction ID. Before initialization it only shows the init-status toast.
     */
    public void userBindAndSetGestureDialog(String systemNo, String account, String token) {
        DebugLog.i("huesdk", "HUESdk userBindAndSetGesture systemNo= " + systemNo);
        HUEGlobalVariables.TOKEN = token;
        if (initialized) {
            SIDInstructionModel instructionModel = new SIDInstructionModel();
            instructionModel.setToken(token);
            instructionModel.setTransactionId(token);
            instructionModel.setScenarioId("bind");
            HUESdkAdd.showSetGestureDialog(context, instructionModel);
        } else {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by the scanned set-gesture path. The callback is stored in userBindCallBack, which
     * ACTION_USER_BIND replies also answer, and is called directly only when tscLoginAgain fails;
     * on success the gesture screen starts through startGestureSetPassword with the stored system
     * number and account. Before initialization it only toasts and returns.
     */
    final void userBindForSetGesture(final String token, final HUECallBack callBack) {
        HUEGlobalVariables.TOKEN = token;
        userBindCallBack = callBack;
        DebugLog.e("huesdk", logTag + " userBindForSetGestureNOBind ");
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            DebugLog.e("huesdk", "HUESdk userBind message= " + message);
            return;
        }
        // Uses the account stored by initSDK, not a parameter, both for the refresh and for the
        // gesture screen that follows.
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                startGestureSetPassword(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), token);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * 扫解析二维码后进行绑定
     * @param token 二维码解析后的token
     */
    public void userBind(final String token, final HUECallBack callBack) {
        // Checks the binding state first through checkIsBind and only moves on when the status is
        // 3001, which opens the set-gesture dialog; 3004, 3003 and any other status fail callBack
        // and show the message. callBack is also kept in userBindCallBack, so a later
        // ACTION_USER_BIND reply answers it. The token goes to HUEGlobalVariables.TOKEN before the
        // init check, so it is replaced even when the call stops there.
        HUEGlobalVariables.TOKEN = token;
        userBindCallBack = callBack;
        DebugLog.i("huesdk", "HUESdk userBind token= " + token);
        // Read before the init check and captured by the inner callback, so the dialog uses the
        // system number and account current at call time.
        final String mSystemNo = HUESdkAdd.getSystemNo();
        final String mAccount = HUESdkAdd.getAccount();
        DebugLog.i("huesdk", "HUESdk userBind systemNo= " + mSystemNo);
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            DebugLog.e("huesdk", "HUESdk userBind message= " + message);
            return;
        }
        final HUECallBack hueCallBack = new HUECallBack() {

            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                DebugLog.i("huesdk", logTag + " changeGesture checkIsBind actionSucceed");
                int mStatus = pgsMessage.getStatus();
                if (mStatus == 3004) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (mStatus == 3001) {
                    userBindAndSetGestureDialog(mSystemNo, mAccount, token);
                } else if (mStatus == 3003) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    failWithMessage(callBack, pgsMessage.getMessage());
                }
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                // Texts starting with java are treated as raw exception text, for example
                // java.net.SocketTimeoutException, and replaced by a generic network-or-service
                // message. On this failure path only a toast is shown; callBack is not called.
                if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                    Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        checkIsBind(hueCallBack);
    }

    /**
     * 扫解析二维码后进行绑定
     * @param token  二维码解析后的token
     * @param phone  手机号
     */
    public void userBind(final String token, String phone, final HUECallBack callBack) {
        // Phone variant: the phone goes to HUEGlobalVariables before the init check. A 3001 status
        // opens HUEPhoneValidateActivity with the token instead of the gesture dialog; the other
        // statuses fail callBack as in the token-only version.
        userBindCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        HUEGlobalVariables.phone = phone;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            DebugLog.e("huesdk", "HUESdk userBind message= " + message);
            return;
        }

        final HUECallBack hueCallBack = new HUECallBack() {

            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                DebugLog.i("huesdk", logTag + " changeGesture checkIsBind actionSucceed");
                int mStatus = pgsMessage.getStatus();

                if (mStatus == 3004) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (mStatus == 3001) {
                    Intent intent = new Intent();
                    intent.putExtra(HUEPhoneValidateActivity.TOKEN, token);
                    intent.setClass(context, HUEPhoneValidateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (mStatus == 3003) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    failWithMessage(callBack, pgsMessage.getMessage());
                }
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                    Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        checkIsBind(hueCallBack);
    }

    /**
     * 手机号二次验证,扫码完成之后设置手势密码
     *
     * @param token  二维码解析后的token
     * @param phone  手机号
     */
    public void userBind2PhoneGesture(final String token, String phone, final HUECallBack callBack) {
        // Like the phone variant of userBind, but a 3001 status opens HUEPhoneValidateSetActivity
        // with scenarioId bind. Before initialization only a toast is shown and callBack is not
        // called.
        userBindCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        HUEGlobalVariables.phone = phone;
        DebugLog.i("huesdk", "HUESdk userBind2PhoneGesture phone= " + phone);
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }

        final HUECallBack hueCallBack = new HUECallBack() {

            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                DebugLog.i("huesdk", logTag + " userBind2PhoneGesture checkIsBind actionSucceed");
                int mStatus = pgsMessage.getStatus();

                if (mStatus == 3004) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (mStatus == 3001) {
                    Intent intent = new Intent();
                    intent.putExtra("scenarioId", "bind");
                    intent.putExtra(HUEPhoneValidateSetActivity.TOKEN, token);
                    intent.setClass(context, HUEPhoneValidateSetActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (mStatus == 3003) {
                    failWithMessage(callBack, pgsMessage.getMessage());
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    failWithMessage(callBack, pgsMessage.getMessage());
                }
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                    Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        checkIsBind(hueCallBack);
    }

    /**
     * 账号丢失时，重新绑定
     *
     * @param token
     * @param callBack
     */
    public void userReBind(String token, HUECallBack callBack) {
        // Rebinding after account loss goes through startAuth: refresh with tscLoginAgain, then
        // fetch push instructions by token. reBindCallBack is kept for the XAPM_REBIND reply, and
        // the same callBack is passed on so earlier failures reach it too.
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk userReBind");
        this.reBindCallBack = callBack;
        DebugLog.i("huesdk", "HUESdk userReBind token= " + token);
        // Unlike most entry points, this one both toasts and fails the callback before
        // initialization.
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            failWithMessage(reBindCallBack, message);
            return;
        }

        HUESdkAdd.getSystemNo();
        String account = HUESdkAdd.getAccount();
        startAuth(token, account, callBack);

    }

    /**
     * Sets a PIN by generating a fresh key pair: keyPair[0] is the private key and keyPair[1] the
     * public key. The private key is encoded with the PIN into [encoded key, random], both kept in
     * privateKeySaveModel, and the public key is encrypted with the private key. The request sends
     * public key, encoded key, random, encrypted public key and the needAuth flag; the pair is
     * saved locally only when ACTION_PIN_SETTING succeeds.
     */
    protected final void settingPin(String systemNo, String account, String pin, boolean needAuth) {
        DebugLog.i("huesdk", "HUESdk settingPin");
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, this, getmRequestQueue());
        String encPublicKey = null;
        String publicKey = null;
        try {
            String[] keyPair = HUESM2.genKeyPairCpp();
            publicKey = keyPair[1];
            String privateKey = keyPair[0];
            String[] encodedPrivateKeyAndRandom = HUEPinUtils.getEncodePrivateKeyAndRandomCPP(privateKey, pin);
            privateKeySaveModel = new HUEPrivateKeySaveModel();
            privateKeySaveModel.setEncodeedPrivateKey(encodedPrivateKeyAndRandom[0]);
            privateKeySaveModel.setPin(pin);
            privateKeySaveModel.setRandom(encodedPrivateKeyAndRandom[1]);
            privateKeySaveModel.setSystemAccount(account);
            privateKeySaveModel.setSystemNO(systemNo);
            encPublicKey = HUESM2.encryptByPrivateKeyCpp(publicKey, privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // needAuth true is sent as Y and false as N.
        String needAuthFlag = needAuth ? "Y" : "N";
        controller.doRequest(HUESdkExtensionController.ACTION_PIN_SETTING, systemNo, account, publicKey, privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), encPublicKey, needAuthFlag);

    }

    /**
     * Unbinds in three steps: tscLoginAgain, then registerUnBind, which asks for an unbind token
     * under scenario appUnbind, then unBind with that token, whose XAPM_UNBIND reply answers
     * callBack through unBindApiCallBack. userUnBindCallBack is cleared first so that reply is not
     * also delivered to an older callback. Account and app ID are read before the init check and
     * reused after login.
     */
    public void userUnBind(final HUECallBack callBack) {
        this.userUnBindCallBack = null;
        DebugLog.i("huesdk", "HUESdk userUnBind");
        scenarioIdSDK = "appUnbind";
        final String account = HUESdkAdd.getAccount();
        final String appid = HUESdkAdd.getAppId();
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        // Started without waiting, so the login below may run before the clock correction has
        // arrived.
        syncTimeNoDealWithResult();
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                registerUnBind(account, appid, HUEDeviceUtil.getDeviceId(), scenarioIdSDK, callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Changing a gesture is a chain: tscLoginAgain, then an XAPM_REGISTER_CHANGEGESTURE request,
     * whose reply in handleMessage runs preAuth and opens SIDGestureConfirmPasswordActivity.
     * callBack is only stored here and is answered by the later ACTION_GESTURE_CHANGE reply, as
     * long as scenarioIdSDK is not resetGesture by then. Direct failures come only from the init
     * check and from tscLoginAgain.
     */
    public void changeGesture(final HUECallBack callBack) {
        this.changeGestureCallBack = callBack;
        DebugLog.i("huesdk", "HUESdk changeGesture");
        scenarioIdSDK = "changeGesture";
        final String appid = HUESdkAdd.getAppId();
        final String accountName = HUESdkAdd.getAccountName();
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        syncTimeNoDealWithResult();
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                // scenarioIdSDK is read when the login succeeds rather than captured at call time,
                // so the value sent is whatever the field holds at that moment.
                new HUESdkAPMController(context, HUESdk.this, getmRequestQueue()).doRequest(HUESdkAPMController.XAPM_REGISTER_CHANGEGESTURE, HUESdkAdd.getAccount(), accountName, appid, scenarioIdSDK);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * 忘记手势密码  重新设置
     * @param callBack
     */
    public void resetGesture(final String token, final HUECallBack callBack) {
        // resetGesture as the scenario makes the ACTION_GESTURE_CHANGE success save the new key
        // with pinVersion and answer resetGestureCallBack. After tscLoginAgain,
        // HUESdkAdd.startResetGesture receives the account, scenario and token; a login failure is
        // shown as a toast and also fails callBack.
        scenarioIdSDK = "resetGesture";
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk resetGesture");
        this.resetGestureCallBack = callBack;
        HUESdkAdd.getAccountName();
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        syncTimeNoDealWithResult();
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                DebugLog.i("huesdk", "HUESdk resetGesture ----tscLoginAgainForApm actionSucceed");
                HUEBindAccountTransModel bindAccountTransModel = new HUEBindAccountTransModel();
                bindAccountTransModel.setSystemName(HUESdkAdd.getAccount());
                bindAccountTransModel.setScenarioId(scenarioIdSDK);
                bindAccountTransModel.setToken(token);
                HUESdkAdd.startResetGesture(context, bindAccountTransModel);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                ToastUtil.showToast(context, pgsMessage.getMessage());
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Fetches pending instructions for the global token and account, sending the DID SDK's device
     * token, replaced with an empty string when null. The reply is dispatched by handleMessage
     * under ACTION_GET_PUSH_INFO and answers pushCallBack. handleMessage itself calls this with a
     * null callback after echo or pin TSC validation replies.
     */
    public void getPush(String systemNo, String account, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk getPush");
        this.pushCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        String push = PriderexDidSdk.getInstance().getDeviceToken();
        if (push == null) {
            push = "";
        }
        HUESdkController controller = new HUESdkController(context, HUESdk.this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_GET_PUSH_INFO, HUEGlobalVariables.TOKEN, account, push);
    }

    /**
     * Common second half of the auth flows: refreshes the token generator, then requests push
     * instructions for this token through getPushByToken. callBack becomes pushCallBack, and the
     * instruction in the reply decides the next step.
     */
    final void startAuth(final String token, String account, final HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk startAuth");
        HUEGlobalVariables.TOKEN = token;
        tscLoginAgain(account, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                getPushByToken(token, callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });

    }

    /**
     * Starts a transfer authentication for the token with scenario transfer. With needPermission
     * on a rooted device a dialog asks first: continue dismisses it and runs startAuth, cancel
     * only dismisses, and callBack is not called in that case. Otherwise startAuth runs directly.
     * callBack is kept in authContextCallBack, which the scan validation reply can answer.
     */
    public void authContext(Context context, boolean needPermission, final String token, final HUECallBack callBack) {
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk authContext");
        scenarioIdSDK = "transfer";

        HUESdkAdd.getSystemNo();
        final String account = HUESdkAdd.getAccount();

        this.authContextCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(this.context, initStatus);
            failWithMessage(authContextCallBack, message);
            return;
        }
        if (needPermission) {
            DebugLog.i("huesdk", "HUESdk checkRootContext");
            HUEGlobalVariables.TOKEN = token;
            // The root check only runs when needPermission is true; on a rooted device nothing is
            // sent until the user presses continue.
            if (PriderexRootUtil.isDeviceRooted()) {
                // The dialog and its layout use the context passed in, while the two button IDs
                // are looked up with the stored context.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
                View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pgs_hue_root_dialog"), null);
                builder.setView(view);
                TextView confirm = (TextView) view.findViewById(ResourceUtil.getId(this.context, "pgs_hue_root_continue_text"));
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rootDialog != null) {
                            rootDialog.dismiss();
                        }
                        startAuth(token, account, callBack);
                    }
                });
                TextView cancel = (TextView) view.findViewById(ResourceUtil.getId(this.context, "pgs_hue_root_cancel_text"));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rootDialog != null) {
                            rootDialog.dismiss();
                        }
                    }
                });

                // Kept in rootDialog so both button handlers can dismiss it; a later call replaces
                // the reference.
                rootDialog = builder.create();
                rootDialog.show();

                // Returning here leaves startAuth to the continue button.
                return;

            }
        }
        startAuth(token, account, callBack);


    }

    /**
     * 二维码解析成功后，用户选择的是手机号二次验证
     *
     * @param context
     * @param token
     * @param phone
     * @param callBack
     */
    public void authContext2PhoneGesture(Context context, String token, String phone, final HUECallBack callBack) {
        // Phone variant without the root check: the phone is stored globally and startAuth runs
        // right away when initialized.
        this.authContextCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk authContext2PhoneGesture");
        scenarioIdSDK = "transfer";

        HUESdkAdd.getSystemNo();
        String account = HUESdkAdd.getAccount();

        HUEGlobalVariables.phone = phone;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(this.context, initStatus);
            failWithMessage(authContextCallBack, message);
            return;
        }
        startAuth(token, account, callBack);
    }

    /**
     * Validates a TSC code for the token. getTSC is computed at call time and sent with the device
     * ID and a model carrying system number, account, factor and canSendAgain. The
     * ACTION_SEND_VALIDATE_TSC reply may call this again with factor TSC and sendAgain, broadcast
     * a result, or fetch instructions. There is no init check in this method itself.
     */
    protected final void authTSC(String token, String factor, String systemNo, String systemAccount, String canSendAgain) {
        DebugLog.i("huesdk", "HUESdk authTSC");
        HUEGlobalVariables.TOKEN = token;
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        String tscCode = getTSC();
        HUETSCValidateTransModel hueTSCValidateTransModel = new HUETSCValidateTransModel();
        hueTSCValidateTransModel.setSystemNo(systemNo);
        hueTSCValidateTransModel.setCanSendAgain(canSendAgain);
        hueTSCValidateTransModel.setToken(token);
        hueTSCValidateTransModel.setFactor(factor);
        hueTSCValidateTransModel.setSystemAccount(systemAccount);
        controller.doRequest(HUESdkController.ACTION_SEND_VALIDATE_TSC, tscCode, HUEDeviceUtil.getDeviceId(), hueTSCValidateTransModel);
    }

    /**
     * Submits a scanned transfer code: the model's data field is the token, and factor SCAN with
     * an empty canSendAgain are sent along with the current TSC code. The
     * ACTION_SEND_VALIDATE_SCAN reply answers authContextCallBack only while decodeType is auth;
     * otherwise the result is only a toast.
     */
    public void sendVaildate4Scan(TSCCodeValidateModel tscCodeValidateModel, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk sendVaildate4Scan");
        this.authContextCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }

        final String token = tscCodeValidateModel.getData();
        final String systemNo = tscCodeValidateModel.getSystemNo();
        final String systemAccount = tscCodeValidateModel.getSystemAccount();

        DebugLog.i("huesdk", "HUESdk authScan");
        HUEGlobalVariables.TOKEN = token;
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        String tscCode = getTSC();
        HUETSCValidateTransModel hueTSCValidateTransModel = new HUETSCValidateTransModel();
        hueTSCValidateTransModel.setSystemNo(systemNo);
        hueTSCValidateTransModel.setCanSendAgain("");
        hueTSCValidateTransModel.setToken(token);
        hueTSCValidateTransModel.setFactor("SCAN");
        hueTSCValidateTransModel.setSystemAccount(systemAccount);
        controller.doRequest(HUESdkController.ACTION_SEND_VALIDATE_SCAN, tscCode, HUEDeviceUtil.getDeviceId(), hueTSCValidateTransModel);
    }

    /**
     * Accepts data only when the TSC SDK can decode it locally; an unsupported code fails callBack
     * at once. Accepted data gets the offset-corrected current time appended and is sent for
     * validation; the ACTION_CODE_VALIDATE reply routes type 000 to userBind and 005 to
     * sendVaildate4Scan, both with decodingCallBack.
     */
    public void decoding(String data, String systemNo, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk decoding");
        decodingCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        // A null decode result from the TSC SDK instance means the code format is not supported,
        // which selects the failure branch below.
        if (EGISTSCSDK.getInstance(context).decodeTscCode(data) != null) {
            // 附加按时间偏移修正后的时间
            data = data + EGISTSCSDK.getInstance(context).getCurrentTimeByOffset();
            HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
            controller.doRequest(HUESdkController.ACTION_CODE_VALIDATE, data, systemNo);
        } else {
            String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_unsupport_code"));
            failWithMessage(callBack, message);
        }
    }

    /**
     * 扫码后的二维码的判断，转账，绑定，设置手势密码
     *
     * @param type
     * @param token
     * @param callBack
     */
    public void validateToken(String type, String token, HUECallBack callBack) {
        // Prefixes the token with a type code: bind becomes 000, scanTransfer 005 and setGesture
        // 001, so type bind with token AB12 sends 000AB12. Any other type sends an empty string.
        // The ACTION_CODE_VALIDATE_TYPE reply sets decodeType from the code type and answers
        // decodingCallBack.
        DebugLog.i("huesdk", "HUESdk validateToken");
        decodingCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        String operationCode = "";
        if (type.equals("bind")) {
            operationCode = "000" + token;
        } else if (type.equals("scanTransfer")) {
            operationCode = "005" + token;
        } else if (type.equals("setGesture")) {
            operationCode = "001" + token;
        }
        DebugLog.i("huesdk", "HUESdk validateToken operationCode= " + operationCode);
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_CODE_VALIDATE_TYPE, operationCode);
    }

    /**
     * 根据扫描二维码进行绑定或转账
     *
     * @param scanCode              二维码
     * @param callBack
     */
    public void scanBindOrTransfer(String scanCode, HUECallBack callBack) {
        // Parses a scanned code of more than 20 characters and picks a flow from its type: 000
        // binds, 005 starts a scanned transfer and 001 sets a gesture; other types do nothing
        // after the clock sync. A code of 20 characters or fewer is only logged. scanBindCallBack
        // receives results, and a missing network only shows a toast.
        scanBindCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        DebugLog.i("hue", logTag + " scanBindOrTransfer ");

        try {
            // 前3位为类型，第3到20位为dcCode
            if (scanCode.length() > 20) {
                String type = scanCode.substring(0, 3);
                DebugLog.i("hue", logTag + " scanBindOrTransfer type= " + type);
                // substring(3, 20) takes indices 3 through 19, seventeen characters: for 000
                // followed by 17 characters and one more, dcCode is those 17 characters and the
                // last one is dropped.
                final String dcCode = scanCode.substring(3, 20);
                DebugLog.i("hue", logTag + " scanBindOrTransfer dccode= " + dcCode);
                syncTimeNoDealWithResult();
                // Bind path: after tscLoginAgain, bindDevice sends dcCode as the token and its
                // ACTION_USER_BIND reply answers scanBindCallBack through bindApiCallBack, and
                // also whatever userBindCallBack currently holds.
                if ("000".equals(type)) {
                    new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage pgsMessage) {
                            DebugLog.i("hue", logTag + " scanBind actionSucceed ");
                        }

                        @Override
                        public void actionFailed(HUEMessage pgsMessage) {
                            DebugLog.e("hue", logTag + " scanBind actionFailed ");
                            if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                                ToastUtil.showToast(context, "网络不可用或服务错误");
                            } else {
                                ToastUtil.showToast(context, pgsMessage.getMessage());
                            }
                        }
                    };
                    if (HUENetworkUtils.isNetworkAvaiable(context)) {
                        String systemAccount = HUESdkAdd.getAccount();
                        DebugLog.i("huesdk", "HUESdk scanBind ");
                        tscLoginAgain(systemAccount, new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage pgsMessage) {
                                bindDevice(dcCode, scanBindCallBack);
                            }

                            @Override
                            public void actionFailed(HUEMessage pgsMessage) {
                                failWithMessage(scanBindCallBack, pgsMessage.getMessage());
                            }
                        });
                        return;
                    }
                    ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
                    return;

                } else if ("005".equals(type)) {
                    // Transfer path: scenarioIdSDK becomes scanTransfer, then after login
                    // scanTransferScanAuth exchanges dcCode for a transaction token and
                    // authContext2 runs startAuth with it. Failures pass through
                    // callBackScanTransfer, which fails scanBindCallBack and toasts; its success
                    // only logs, so later results come from the instruction reply flow.
                    final HUECallBack callBackScanTransfer = new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage pgsMessage) {
                            DebugLog.i("hue", logTag + " scanTransfer actionSucceed ");
                        }

                        @Override
                        public void actionFailed(HUEMessage pgsMessage) {
                            DebugLog.e("hue", logTag + " scanTransfer actionFailed ");
                            failWithMessage(scanBindCallBack, pgsMessage.getMessage());
                            if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                                ToastUtil.showToast(context, "网络不可用或服务错误");
                            } else {
                                ToastUtil.showToast(context, pgsMessage.getMessage());
                            }
                        }
                    };
                    if (HUENetworkUtils.isNetworkAvaiable(context)) {
                        scenarioIdSDK = "scanTransfer";
                        DebugLog.i("huesdk", "HUESdk scanTransfer ");
                        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage pgsMessage) {
                                scanTransferScanAuth(dcCode, callBackScanTransfer);
                            }

                            @Override
                            public void actionFailed(HUEMessage pgsMessage) {
                                failWithMessage(callBackScanTransfer, pgsMessage.getMessage());
                            }
                        });
                        return;
                    }
                    ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
                    return;
                } else if ("001".equals(type)) {
                    new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage pgsMessage) {
                            DebugLog.i("hue", logTag + " scanSetGesture actionSucceed ");
                        }

                        @Override
                        public void actionFailed(HUEMessage pgsMessage) {
                            DebugLog.e("hue", logTag + " scanSetGesture actionFailed ");
                            if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                                ToastUtil.showToast(context, "网络不可用或服务错误");
                            } else {
                                ToastUtil.showToast(context, pgsMessage.getMessage());
                            }
                        }
                    };
                    // Gesture path: validateToken stores its callback in decodingCallBack, and an
                    // ACTION_CODE_VALIDATE_TYPE reply of type 001 answers it, which then calls
                    // setGesture with dcCode and scanBindCallBack.
                    if (HUENetworkUtils.isNetworkAvaiable(context)) {
                        validateToken("setGesture", dcCode, new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage pgsMessage) {
                                setGesture(dcCode, scanBindCallBack);
                            }

                            @Override
                            public void actionFailed(HUEMessage pgsMessage) {
                                failWithMessage(scanBindCallBack, pgsMessage.getMessage());
                            }
                        });
                        return;
                    }
                    ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
                }

            } else {
                DebugLog.e("hue", logTag + " scanBindOrTransfer 位数问题不足20位 ");
            }
        } catch (Exception e) {

            // An exception thrown by the synchronous part of the parsing above is only printed;
            // the caller's callback is not told.
            e.printStackTrace();
        }

    }

    /**
     * Sets a gesture for the scanned token when the network is up: scenarioIdSDK becomes
     * setGesture and userBindForSetGesture refreshes the login and opens the gesture screen. Its
     * success only shows the message; failures fail callBack and toast, with raw java exception
     * text replaced. No network only shows a toast.
     */
    public void setGesture(String dcCode, final HUECallBack callBack) {
        if (HUENetworkUtils.isNetworkAvaiable(context)) {
            scenarioIdSDK = "setGesture";
            userBindForSetGesture(dcCode, new HUECallBack() {
                @Override
                public void actionSucceed(HUEMessage pgsMessage) {
                    DebugLog.i("hue", logTag + " scanSetGesture decodingType userBind  actionSucceed");
                    ToastUtil.showToast(context, pgsMessage.getMessage());
                }

                @Override
                public void actionFailed(HUEMessage pgsMessage) {
                    DebugLog.e("hue", logTag + " scanSetGesture  decodingType userBind actionFailed");
                    failWithMessage(callBack, pgsMessage.getMessage());
                    if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                        ToastUtil.showToast(context, "网络不可用或服务错误");
                    } else {
                        ToastUtil.showToast(context, pgsMessage.getMessage());
                    }
                }
            });

        } else {
            ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
        }
    }

    /**
     *
     * @param scanCode         二维码
     * @param callBack         设备绑定信息回调接口
     */
    public void scanBindOrTransferNOSetGesture(String scanCode, HUECallBack callBack) {
        // Same code layout and clock sync as scanBindOrTransfer, without the gesture steps: 000
        // binds through userBindNOSetGesture and 005 authenticates a transfer through
        // scanTransferScanAuthNOSetGesture. Both wrapper callbacks forward success and failure to
        // scanBindCallBack and toast failures. There is no 001 case here, so such codes do
        // nothing.
        this.scanBindCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        DebugLog.i("hue", logTag + " scanBindOrTransferNOSetGesture ");

        try {
            // 前3位为类型，第3到20位为dcCode
            if (scanCode.length() > 20) {
                String type = scanCode.substring(0, 3);
                final String dcCode = scanCode.substring(3, 20);
                syncTimeNoDealWithResult();
                if ("000".equals(type)) {
                    final HUECallBack callBackScanBindorTransfer = new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage pgsMessage) {
                            DebugLog.i("hue", logTag + " scanBindNOSetGesture actionSucceed ");
                            deliverSucceed(scanBindCallBack, pgsMessage);
                        }

                        @Override
                        public void actionFailed(HUEMessage pgsMessage) {
                            DebugLog.e("hue", logTag + " scanBindNOSetGesture actionFailed ");
                            failWithMessage(scanBindCallBack, pgsMessage.getMessage());
                            if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                                Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    if (HUENetworkUtils.isNetworkAvaiable(context)) {
                        String systemAccount = HUESdkAdd.getAccount();
                        DebugLog.i("huesdk", "HUESdk scanBindNOGesture ");
                        tscLoginAgain(systemAccount, new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage pgsMessage) {
                                // userBindNOSetGesture checks the binding state first and binds
                                // only on status 3001.
                                userBindNOSetGesture(dcCode, callBackScanBindorTransfer);
                            }

                            @Override
                            public void actionFailed(HUEMessage pgsMessage) {
                                // Login failure goes through the wrapper so the caller
                                // notification and the toast are handled in one place.
                                callBackScanBindorTransfer.actionFailed(pgsMessage);
                            }
                        });
                        return;
                    }
                    ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
                    return;

                } else if ("005".equals(type)) {
                    final HUECallBack callBackScanTransferNOSetGesture = new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage pgsMessage) {
                            DebugLog.i("hue", logTag + " scanTransferNOSetGesture actionSucceed ");
                            deliverSucceed(scanBindCallBack, pgsMessage);
                        }

                        @Override
                        public void actionFailed(HUEMessage pgsMessage) {
                            DebugLog.e("hue", logTag + " scanTransferNOSetGesture actionFailed ");
                            failWithMessage(scanBindCallBack, pgsMessage.getMessage());
                            if (pgsMessage != null && pgsMessage.getMessage() != null && pgsMessage.getMessage().startsWith("java")) {
                                Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    if (HUENetworkUtils.isNetworkAvaiable(context)) {
                        scenarioIdSDK = "scanTransfer";
                        DebugLog.i("huesdk", "HUESdk scanTransferNOSetGesture ");
                        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage pgsMessage) {
                                scanTransferScanAuthNOSetGesture(dcCode, callBackScanTransferNOSetGesture);
                            }

                            @Override
                            public void actionFailed(HUEMessage pgsMessage) {
                                callBackScanTransferNOSetGesture.actionFailed(pgsMessage);
                            }
                        });
                        return;
                    }
                    ToastUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "network_error")));
                }

            } else {
                DebugLog.e("hue", logTag + " scanBindOrTransferNOSetGesture 位数问题不足20位 ");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Binds without a gesture: checkIsBind runs first and only status 3001 proceeds to bindDevice
     * with the token; any other status shows the message and fails callBack. userBindCallBack is
     * cleared before binding, leaving bindApiCallBack, which holds callBack, as the only receiver
     * of the ACTION_USER_BIND reply.
     */
    public void userBindNOSetGesture(final String token, final HUECallBack callBack) {

        HUEGlobalVariables.TOKEN = token;
        userBindCallBack = null;
        DebugLog.i("huesdk", "HUESdk userBindNOSetGesture token= " + token);
        String systemNo = HUESdkAdd.getSystemNo();
        HUESdkAdd.getAccount();
        DebugLog.i("huesdk", "HUESdk userBindNOSetGesture systemNo= " + systemNo);
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            DebugLog.e("huesdk", "HUESdk userBind message= " + message);
            return;
        }

        checkIsBind(new HUECallBack() {

            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                if (pgsMessage.getStatus() == 3001) {
                    bindDevice(token, callBack);
                } else {
                    Toast.makeText(context, pgsMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    failWithMessage(callBack, pgsMessage.getMessage());
                }
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Unbinds with a dynamic code: after the clock sync and tscLoginAgain, dcCodeAuth validates
     * the token, and on success unBind sends the same token, whose XAPM_UNBIND reply answers
     * callBack. userUnBindCallBack is cleared so the reply is not also delivered to an older
     * caller.
     */
    public void userUnBindNOSetGesture(final String token, final HUECallBack callBack) {
        this.userUnBindCallBack = null;
        DebugLog.i("huesdk", "HUESdk userUnBindNOSetGesture");
        scenarioIdSDK = "appUnbind";

        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        syncTimeNoDealWithResult();
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                unBindByDcCode(token, HUESdkAdd.getAccount(), callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Authenticates a transfer from a dynamic code with scenario transfer: clock sync, login
     * refresh, dcCodeAuth, then startAuth through authContextNOSetGesture, each step starting only
     * after the previous one succeeds.
     */
    public void authContextNOSetGestureV4115(Context context, final String token, final HUECallBack callBack) {

        this.authContextCallBack = callBack;
        DebugLog.i("huesdk", "HUESdk authContextNOSetGestureV4115");
        scenarioIdSDK = "transfer";

        HUESdkAdd.getAccount();
        HUESdkAdd.getAppId();
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(this.context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        syncTimeNoDealWithResult();
        tscLoginAgain(HUESdkAdd.getAccount(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                authByDcCode(token, HUESdkAdd.getAccount(), callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Second init step. It flags the session manager through setHUEDID(true), sets initStatus 4
     * and asks the DID SDK for a device ID with app key, app ID and the device URL from the
     * config. Success moves to initTSCSdk, with allowAllCer and an empty key or with the
     * configured public key; failure sets initStatus 5 and fails initCallBack. It runs from the
     * cached-config path or from the config reply.
     */
    private void initDID() {
        DebugLog.i("huesdk", "HUESdk initDID");
        EGISTSCSessionManager.getInstance().setHUEDID(true);
        initStatus = 4;
        PriderexDidSdk didSdk = PriderexDidSdk.getInstance();
        final PriderexBaseContext baseContext = new PriderexBaseContext(context);
        baseContext.setAppKey(AppConstants.APP_KEY);
        baseContext.setAppId(AppConstants.APP_ID);
        baseContext.setDidServerUrl(AppConstants.DEFAULT_DEVICE_URL);
        didSdk.getDeviceId(baseContext, new PriderexDidCallback() {
            @Override
            public void actionSucceed(PriderexDidMessage priderexDidMessage) {
                // The device ID read back here is only logged; requests later in this class take
                // the device ID from HUEDeviceUtil.getDeviceId.
                String deviceId = PriderexDidSdk.getInstance().getDeviceId();
                DebugLog.e("huesdk", logTag + " initDID getDeviceId actionSucceed 设备指纹deviceId= " + deviceId);
                if (contextModel.isAllowAllCer()) {
                    initTSCSdk(true, "", baseContext);
                    return;
                }
                initTSCSdk(false, contextModel.getPublicKey(), baseContext);
            }

            @Override
            public void actionFailed(PriderexDidMessage priderexDidMessage) {
                DebugLog.e("huesdk", logTag + " initDID paramPGSMessage.getMessage()= " + priderexDidMessage.getMessage());
                initStatus = 5;
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                failWithMessage(initCallBack, message);
            }
        });

    }

    /**
     * Refreshes the 000 otp token generator for the account before a protected request. Success
     * also sets initialized and reports the server_succeed string; failure reports
     * error_tsc_generate_faild without details. It uses tscSdk directly, and every caller checks
     * initialized before reaching it.
     */
    private void tscLoginAgain(String account, final HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk tscLoginAgainForApm start ");
        tscSdk.preGenerate("000", "otp", account, new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage egisMessage) {
                initialized = true;
                String message = context.getString(ResourceUtil.getStringId(context, "server_succeed"));
                succeedWithMessage(callBack, message);
            }

            @Override
            public void actionFailed(EGISMessage egisMessage) {
                String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_generate_faild"));
                failWithMessage(callBack, message);
            }
        });
    }

    /**
     * @return true：初始化成功；false：未初始化
     */
    public boolean isHUESdkInited() {
        // Reports only whether the final preGenerate or a later tscLoginAgain succeeded; it stays
        // false while the init chain is still running or after it failed.
        return initialized;
    }

    /**
     * Refreshes the generator for 999 and the account and, on success, derives a token with
     * EncryptDC.getToken from the device ID, the offset-corrected time and the 999 user token,
     * passed to succeedWithMessage as the message text.
     */
    public void getToken(String account, final HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk getToken  ");
        if (initialized) {
            tscSdk.preGenerate("999", "otp", account, new EGISActionCallback() {
                @Override
                public void actionSucceed(EGISMessage egisMessage) {
                    String token = EncryptDC.getToken(HUEDeviceUtil.getDeviceId(),
                            CommonUtil.getCurrentTimeStr(tscSdk.getDifferTime()), tscSdk.getUserToken("999"));
                    succeedWithMessage(callBack, token);
                }

                @Override
                public void actionFailed(EGISMessage egisMessage) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_generate_faild"));
                    failWithMessage(callBack, message);
                }
            });
        }
    }

    public String getToken() {
        DebugLog.i("huesdk", "HUESdk getToken  22");
        // Synchronous variant that uses the current 000 user token without refreshing it, so the
        // result depends on the last preGenerate or tscLoginAgain. It dereferences tscSdk, which
        // is set only once initTSCSdk has run.
        return EncryptDC.getToken(HUEDeviceUtil.getDeviceId(), CommonUtil.getCurrentTimeStr(tscSdk.getDifferTime()),
                tscSdk.getUserToken("000"));
    }

    /**
     * Builds the dynamic code sent with validation requests: EncryptDC.generateDynamicCode over
     * device ID, offset-corrected time, the 000 user token passed twice, 000 and the getSOVersion
     * value, followed by the same time string. Returns null before initialization.
     */
    public String getTSC() {
        DebugLog.i("huesdk", "HUESdk getTSC  ");
        String tscCode;
        if (initialized) {
            String userToken = tscSdk.getUserToken("000");
            String soVersion = EGISSDKSoController.getSOVersion(context);
            String currentTimeStr = CommonUtil.getCurrentTimeStr(tscSdk.getDifferTime());
            tscCode = "";
            // With no user token yet the result stays an empty string rather than null.
            if (userToken != null && !"".equals(userToken)) {
                tscCode = EncryptDC.generateDynamicCode(HUEDeviceUtil.getDeviceId(), currentTimeStr, userToken, userToken,
                        "000", soVersion) + currentTimeStr;
            }
            DebugLog.e("huesdk", "HUESdk getTSC tsc=  " + tscCode + "time" + currentTimeStr + HUEDeviceUtil.getDeviceId());
        } else {
            tscCode = null;
        }
        return tscCode;
    }

    /**
     * Stops the 000 view and drops the singleton so the next getInstance builds a new,
     * uninitialized object. Static values such as decodeType, PACKAGENAME and the AppConstants
     * fields are kept.
     */
    public void destroy() {
        DebugLog.i("huesdk", "HUESdk destroy  ");
        if (tscSdk != null) {
            tscSdk.stopTSCView("000");
        }
        HUESdk.instance = null;
    }

    /**
     * Central reply dispatcher for every controller created with this object. msg.what names the
     * request and msg.arg1 its outcome: 1 is success with a model or string in msg.obj, -3 usually
     * maps to error_server_data_exception, and other values carry a server string in msg.obj
     * except where a case casts it to a model. Replies go to the callback fields set by the
     * request methods, and some trigger the next request.
     */
    @Override
    public boolean handleMessage(Message msg) {
        HUEMessage pgsMessage;
        switch (msg.what) {
            // Config reply. Success starts initDID only if the cache did not already start it; -3
            // sets initStatus 3 and fails initCallBack; any other outcome is treated as an app
            // signature check failure, passing the server text to initCallBack and showing a fixed
            // toast.
            case HUESdkController.ACTION_GET_CONFIG:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_GET_CONFIG status= " + msg.arg1);
                if (msg.arg1 == 1) {
                    DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_GET_CONFIG hasConfig= " + hasConfig);
                    if (!hasConfig) {
                        initDID();
                    }
                } else if (msg.arg1 == -3) {
                    initStatus = 3;
                    String message = HUESDKInitStatus.getStatusString(context, initStatus);
                    failWithMessage(initCallBack, message);
                } else {
                    DebugLog.e("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_GET_CONFIG  apk签名信息校验失败，请检查是否在HUE服务器上配置您的签名证书keystore上的数字签名 ");
                    String message = (String) msg.obj;
                    failWithMessage(initCallBack, message);
                    ToastUtil.showToast(context, "getConfig:apk签名信息校验失败，请检查是否在HUE服务器上配置您的签名证书keystore的数字签名");
                }
                break;
            // Bind reply. Both bindApiCallBack and userBindCallBack receive the same result,
            // either of which may belong to an earlier flow. The two success branches differ only
            // in that a bind-type decodeType is cleared afterwards.
            case HUESdkController.ACTION_USER_BIND:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_USER_BIND status= " + msg.arg1);
                if (msg.arg1 == 1) {
                    DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_USER_BIND DECODETYPE= " + decodeType);
                    if (decodeType.equals(DECODETYPEBIND)) {
                        String message = (String) msg.obj;
                        succeedWithMessage(bindApiCallBack, message);
                        succeedWithMessage(userBindCallBack, message);
                        decodeType = "";
                    } else {
                        String message = (String) msg.obj;
                        succeedWithMessage(bindApiCallBack, message);
                        succeedWithMessage(userBindCallBack, message);
                    }
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(bindApiCallBack, message);
                    failWithMessage(userBindCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(bindApiCallBack, message);
                    failWithMessage(userBindCallBack, message);
                }
                break;
            // Reply to decoding. Type 000 restarts the bind flow through userBind with the
            // returned data as token, and 005 goes to sendVaildate4Scan; other types are dropped.
            // -100 and -200 map to the external-error and unsupported-code strings.
            case HUESdkController.ACTION_CODE_VALIDATE:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_CODE_VALIDATE");
                if (msg.arg1 == 1) {
                    TSCCodeValidateModel tscCodeValidateModel = (TSCCodeValidateModel) msg.obj;
                    if ("000".equals(tscCodeValidateModel.getType())) {
                        // 绑定
                        userBind(tscCodeValidateModel.getData(), decodingCallBack);
                    } else if ("005".equals(tscCodeValidateModel.getType())) {
                        sendVaildate4Scan(tscCodeValidateModel, decodingCallBack);
                    }
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(decodingCallBack, message);
                } else if (msg.arg1 == -100) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_external_error"));
                    failWithMessage(decodingCallBack, message);
                } else if (msg.arg1 == -200) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_unsupport_code"));
                    failWithMessage(decodingCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(decodingCallBack, message);
                }

                break;

            // Scan validation reply. While decodeType is auth, a model status of 0 answers
            // authContextCallBack with the decodeType text as success and other statuses fail it,
            // after which decodeType is cleared; otherwise the message is only a toast. -3 and
            // other failures only show toasts.
            case HUESdkController.ACTION_SEND_VALIDATE_SCAN:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_SEND_VALIDATE_SCAN");
                if (msg.arg1 == 1) {
                    HUETSCValidateTransModel hueTSCValidateTransModelOfScan = (HUETSCValidateTransModel) msg.obj;
                    HUEConfirmBroadcastModel hueConfirmBroadcastModelOfScan = hueTSCValidateTransModelOfScan.getHueConfirmBroadcastModel();
                    if (hueConfirmBroadcastModelOfScan.getStatus() == 0) {
                        if (decodeType.equals(DECODETYPEAUTH)) {
                            succeedWithMessage(authContextCallBack, decodeType);
                            decodeType = "";
                        } else {
                            Toast.makeText(context, hueConfirmBroadcastModelOfScan.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (decodeType.equals(DECODETYPEAUTH)) {
                            failWithMessage(authContextCallBack, hueConfirmBroadcastModelOfScan.getMessage());
                            decodeType = "";
                        } else {
                            Toast.makeText(context, hueConfirmBroadcastModelOfScan.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                } else {

                    String message = ((HUETSCValidateTransModel) msg.obj).getMessage();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                }
                break;
            // TSC validation reply. Status 30014 reads nextAuth: echo or pin fetches instructions
            // again through getPush with no callback, tsc re-sends a fresh TSC code, anything else
            // shows the message. Status 0 broadcasts the result only when the request came from
            // this device ID. Failures toast and hand the model to HUESdkAdd.onTscValidateFailed.
            case HUESdkController.ACTION_SEND_VALIDATE_TSC:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_SEND_VALIDATE_TSC");
                if (msg.arg1 == 1) {
                    HUETSCValidateTransModel tscValidateTransModel = (HUETSCValidateTransModel) msg.obj;
                    HUEConfirmBroadcastModel hueConfirmBroadcastModelOfScan = tscValidateTransModel.getHueConfirmBroadcastModel();

                    if (30014 == hueConfirmBroadcastModelOfScan.getStatus()) {
                        String nextAuth = hueConfirmBroadcastModelOfScan.getNextAuth();
                        DebugLog.e("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_SEND_VALIDATE_TSC hueTSCValidateTransModel.getSystemAccount()= " + tscValidateTransModel.getSystemAccount());
                        if ("echo".equals(nextAuth) || "pin".equals(nextAuth)) {
                            Toast.makeText(context, hueConfirmBroadcastModelOfScan.getMessage(), Toast.LENGTH_SHORT).show();
                            getPush(tscValidateTransModel.getSystemNo(), tscValidateTransModel.getSystemAccount(), null);
                        } else if ("tsc".equals(nextAuth)) {
                            // sendAgain marks the repeated request; token, system number and
                            // account come from the returned model.
                            authTSC(tscValidateTransModel.getToken(), "TSC", tscValidateTransModel.getSystemNo(), tscValidateTransModel.getSystemAccount(), "sendAgain");
                        } else {
                            Toast.makeText(context, hueConfirmBroadcastModelOfScan.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (hueConfirmBroadcastModelOfScan.getStatus() == 0) {
                        if (HUEDeviceUtil.getDeviceId().equals(hueConfirmBroadcastModelOfScan.getRequestDeviceId())) {
                            HUECallBackPageUtils.sendBroadcast(context, hueConfirmBroadcastModelOfScan);
                        }
                    } else {
                        Toast.makeText(context, hueConfirmBroadcastModelOfScan.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == -3) {
                    HUETSCValidateTransModel tscValidateTransModel = (HUETSCValidateTransModel) msg.obj;
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    HUESdkAdd.onTscValidateFailed(context, tscValidateTransModel);
                } else {
                    HUETSCValidateTransModel tscValidateTransModel = (HUETSCValidateTransModel) msg.obj;
                    String message = tscValidateTransModel.getMessage();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    HUESdkAdd.onTscValidateFailed(context, tscValidateTransModel);
                }
                break;
            // Push binding results are only logged; no callback is involved.
            case HUESdkController.ACTION_PUSH_BIND:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_PUSH_BIND");
                if (msg.arg1 == 1) {
                    DebugLog.i("hue sdk push", "push bind succeed");
                } else if (msg.arg1 == -3) {
                    DebugLog.i("hue sdk push", "push bind data error");
                } else {
                    String message = (String) msg.obj;
                    if (message != null) {
                        DebugLog.i("hue sdk push", message);
                    }
                }
                break;
            // Instruction reply used by startAuth and getPush. Only the first instruction is
            // handled. auth follows nextAuth: echo, pin and gesture open gesture authentication
            // with the current scenarioIdSDK, tsc validates a TSC code, and an empty nextAuth
            // broadcasts the auth status text. resetPin opens HUEPinActivity with dataSetting 3,
            // bindDevice binds, setGesture and resetGesture show HUEGestureDialog. Unknown types
            // and an empty list answer pushCallBack with the nothing-to-authorize string.
            case HUESdkController.ACTION_GET_PUSH_INFO:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_GET_PUSH_INFO" + " msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEPushInfoModel sidPushInfoTransModel = (HUEPushInfoModel) msg.obj;
                    ArrayList<SIDInstructionModel> sIDInstructionModels = sidPushInfoTransModel.getsIDInstructionModels();
                    if (sIDInstructionModels != null && sIDInstructionModels.size() > 0) {
                        SIDInstructionModel sIDInstructionModel = sIDInstructionModels.get(0);
                        // The screens and requests started below read the token, so the
                        // transaction ID is copied into it first.
                        sIDInstructionModel.setToken(sIDInstructionModel.getTransactionId());
                        DebugLog.i("huesdk", "HUESdk   dealThePushInstruction");
                        // 根据指令内容分配流程，进行指令处理
                        if ("auth".equals(sIDInstructionModel.getInstructionsType())) {
                            // A null or empty nextAuth takes the else branch, which only
                            // broadcasts the status text with the transaction ID as token.
                            if (sIDInstructionModel.getNextAuth() != null && !"".equals(sIDInstructionModel.getNextAuth())) {
                                DebugLog.i("huesdk", "HUESdk doAuth  ");
                                String nextAuth = sIDInstructionModel.getNextAuth();
                                DebugLog.i("huesdk", "HUESdk doAuth nextAuth= " + nextAuth);
                                if ("echo".equals(nextAuth) || "pin".equals(nextAuth)) {
                                    HUESdkAdd.startGestureAuth(context, scenarioIdSDK, sIDInstructionModel);
                                } else if ("tsc".equals(nextAuth)) {
                                    authTSC(sIDInstructionModel.getTransactionId(), "TSC", HUESdkAdd.getAppId(), HUESdkAdd.getAccount(), "sendAgain");
                                } else if ("gesture".equals(nextAuth)) {
                                    HUESdkAdd.startGestureAuth(context, scenarioIdSDK, sIDInstructionModel);
                                }
                            } else {
                                HUEConfirmBroadcastModel confirmBroadcastModel = new HUEConfirmBroadcastModel();
                                confirmBroadcastModel.setMessage(sIDInstructionModel.getAuthStatusDesc());
                                confirmBroadcastModel.setToken(sIDInstructionModel.getTransactionId());
                                HUECallBackPageUtils.sendBroadcast(context, confirmBroadcastModel);
                            }
                        } else if ("resetPin".equals(sIDInstructionModel.getInstructionsType())) {
                            HUEBindAccountTransModel bindAccountTransModel = new HUEBindAccountTransModel();
                            bindAccountTransModel.setSystemName(sIDInstructionModel.getSystemName());
                            Intent intent = new Intent();
                            intent.setClass(context, HUEPinActivity.class);
                            intent.putExtra("data", bindAccountTransModel);
                            intent.putExtra("dataSetting", 3);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("bindDevice".equals(sIDInstructionModel.getInstructionsType())) {
                            // Replaces bindApiCallBack with a callback that only logs the result.
                            bindDevice(sIDInstructionModel.getTransactionId(), new HUECallBack() {
                                @Override
                                public void actionSucceed(HUEMessage resultMessage) {
                                    DebugLog.i("huesdk", resultMessage.getMessage());
                                }

                                @Override
                                public void actionFailed(HUEMessage resultMessage) {
                                    DebugLog.e("huesdk", resultMessage.getMessage());
                                }
                            });
                        } else if ("setGesture".equals(sIDInstructionModel.getInstructionsType())
                                || "resetGesture".equals(sIDInstructionModel.getInstructionsType())) {
                            // isReset is true only for resetGesture and is given both to the
                            // dialog constructor and to setIsRest.
                            Boolean isReset = false;
                            if ("resetGesture".equals(sIDInstructionModel.getInstructionsType())) {
                                isReset = true;
                            }
                            HUEPinResetModel hueGestureModel = new HUEPinResetModel();
                            hueGestureModel.setSystemName(sIDInstructionModel.getSystemName());
                            hueGestureModel.setToken(sIDInstructionModel.getTransactionId());
                            HUEGestureDialog gestureDialog = new HUEGestureDialog(context, isReset);
                            gestureDialog.setIsRest(isReset);
                            gestureDialog.setHuegestureModel(hueGestureModel);
                            gestureDialog.showgestureDialog();

                        } else {
                            HUEMessage pgsMessage1 = new HUEMessage();
                            pgsMessage1.setStatus(0);
                            String message = context.getString(ResourceUtil.getStringId(context, "info_nothing_auth"));
                            pgsMessage1.setMessage(message);
                            succeedWithMessage(pushCallBack, message);
                        }
                    } else {
                        HUEMessage pgsMessage1 = new HUEMessage();
                        pgsMessage1.setStatus(0);
                        String message = context.getString(ResourceUtil.getStringId(context, "info_nothing_auth"));
                        pgsMessage1.setMessage(message);
                        succeedWithMessage(pushCallBack, message);
                    }

                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(pushCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(pushCallBack, message);
                }

                break;

            // Challenge-code reply: success passes the challenge code in a status-0 message to
            // challengeCodeCallBack; both failure kinds toast and fail with the generic
            // data-exception string.
            case HUESdkController.ACTION_GET_CHALLENGECODE:
                DebugLog.i("huesdk", logTag + " handleMessage HUESdkAPMController.ACTION_GET_CHALLENGECODE msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEChallengeCodeModel sidChallengeCodeModel = (HUEChallengeCodeModel) msg.obj;
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setChallengeCode(sidChallengeCodeModel.getChallengeCode());
                    deliverSucceed(challengeCodeCallBack, pgsMessage1);
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(challengeCodeCallBack, message);

                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(challengeCodeCallBack, message);
                }
                break;
            // User-key reply: success forwards the encrypted user key and salt in a status-0
            // message; every failure shows and sends the generic data-exception string.
            case HUESdkController.ACTION_GET_USERKEY:
                DebugLog.i("huesdk", logTag + " handleMessage HUESdkController.ACTION_GET_USERKEY msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEChallengeCodeModel pgsChallengeCodeModel = (HUEChallengeCodeModel) msg.obj;
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setEncryptedUserKey(pgsChallengeCodeModel.getEncryptedUserKey());
                    pgsMessage1.setSalt(pgsChallengeCodeModel.getSalt());
                    deliverSucceed(userKeyCallBack, pgsMessage1);

                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(userKeyCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(userKeyCallBack, message);
                }
                break;
            // Same handling as the user-key reply, answering txnPrivateKeyCallBack instead.
            case HUESdkController.ACTION_TXN_GET_PRIVATEKEY:
                DebugLog.i("huesdk", logTag + " HUESdkController.ACTION_TXN_GET_PRIVATEKEY");
                if (msg.arg1 == 1) {
                    HUEChallengeCodeModel pgsChallengeCodeModel = (HUEChallengeCodeModel) msg.obj;
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setEncryptedUserKey(pgsChallengeCodeModel.getEncryptedUserKey());
                    pgsMessage1.setSalt(pgsChallengeCodeModel.getSalt());
                    deliverSucceed(txnPrivateKeyCallBack, pgsMessage1);

                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(txnPrivateKeyCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(txnPrivateKeyCallBack, message);
                }
                break;
            // Unbind registration reply: the returned string becomes the global token and is
            // passed as tokenString to registerUnBindCallBack, whose success handler calls unBind
            // with it. Any outcome other than 1 toasts and fails that callback with msg.obj.
            case HUESdkAPMController.XAPM_REGISTER_UNBIND:
                DebugLog.i("huesdk", logTag + " handlemessage XAPM_REGISTER_UNBIND msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    String tscCode = (String) msg.obj;
                    HUEGlobalVariables.TOKEN = tscCode;
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setTokenString(tscCode);
                    deliverSucceed(registerUnBindCallBack, pgsMessage1);
                } else {
                    String message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(registerUnBindCallBack, message);
                }
                break;
            // msg.obj is cast to a confirm model before arg1 is checked, so every outcome of this
            // request has to carry that model. Success copies message, confirm status and nextAuth
            // into a status-0 message; -3 fails with the model's message, other outcomes with the
            // generic string.
            case HUESdkController.ACTION_CONFIRM_VALIDATE:
                DebugLog.i("huesdk", logTag + " handleMessage HUESdkController.ACTION_CONFIRM_VALIDATE msg.arg1= " + msg.arg1);
                HUEConfirmBroadcastModel hueConfirmBroadcastModel = (HUEConfirmBroadcastModel) msg.obj;
                if (msg.arg1 == 1) {

                    HUEMessage pgsMessage1 = new HUEMessage();
                    String message = hueConfirmBroadcastModel.getMessage();
                    pgsMessage1.setMessage(message);
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setConfirmStatus(hueConfirmBroadcastModel.getStatus());
                    pgsMessage1.setNextAuth(hueConfirmBroadcastModel.getNextAuth());
                    deliverSucceed(confirmCallBack, pgsMessage1);
                } else if (msg.arg1 == -3) {
                    failWithMessage(confirmCallBack, hueConfirmBroadcastModel.getMessage());
                } else {
                    String data = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(confirmCallBack, data);
                }
                break;
            // Dynamic-code auth reply: msg.arg2 becomes the bind status and, when msg.obj is a
            // PreAuthModel, its scenario, channel, txn process and algorithm are copied; a success
            // without that model still answers with an empty message. -1 and -3 pass msg.obj as
            // the text.
            case HUESdkExtensionController.ACTION_DCCODE_AUTH:

                DebugLog.i("huesdk", logTag + " handleMessage HUESdkExtensionController.ACTION_DCCODE_AUTH msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    DebugLog.i("huesdk", logTag + " handleMessage HUESdkExtensionController.ACTION_DCCODE_AUTH instanceof= " + (msg.obj instanceof PreAuthModel));
                    if (msg.obj instanceof PreAuthModel) {
                        PreAuthModel mPreAuthModel = (PreAuthModel) msg.obj;
                        pgsMessage1.setMessage(mPreAuthModel.getMessage());
                        pgsMessage1.setStatus(0);
                        pgsMessage1.setBindStatus(msg.arg2);
                        pgsMessage1.setScenarioId(mPreAuthModel.getScenarioId());
                        pgsMessage1.setChannel(mPreAuthModel.getChannel());
                        pgsMessage1.setTxnProcess(mPreAuthModel.getTxnProcess());
                        pgsMessage1.setAlgorithm(mPreAuthModel.getAlgorithm());
                    }
                    deliverSucceed(dcCodeAuthCallBack, pgsMessage1);
                } else if (msg.arg1 == -1) {
                    failWithMessage(dcCodeAuthCallBack, (String) msg.obj);
                } else if (msg.arg1 == -3) {
                    failWithMessage(dcCodeAuthCallBack, (String) msg.obj);
                } else {
                    String data = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(dcCodeAuthCallBack, data);
                }
                break;
            // Unbind reply answers both unBindApiCallBack and userUnBindCallBack with the same
            // message; userUnBind and userUnBindNOSetGesture clear userUnBindCallBack before
            // starting, so only their caller hears it.
            case HUESdkAPMController.XAPM_UNBIND:
                DebugLog.i("huesdk", logTag + " HUESdkAPMController.XAPM_UNBIND msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setMessage((String) msg.obj);
                    deliverSucceed(unBindApiCallBack, pgsMessage1);
                    deliverSucceed(userUnBindCallBack, pgsMessage1);
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(unBindApiCallBack, message);
                    failWithMessage(userUnBindCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(unBindApiCallBack, message);
                    failWithMessage(userUnBindCallBack, message);
                }
                break;

            // Change-gesture registration reply: the returned string becomes the global token and
            // preAuth checks it; on success SIDGestureConfirmPasswordActivity opens with scenario
            // changeGesture and that token as both token and transaction ID. Failures here are
            // toasts only; changeGestureCallBack is answered later by ACTION_GESTURE_CHANGE.
            case HUESdkAPMController.XAPM_REGISTER_CHANGEGESTURE:
                DebugLog.i("huesdk", "HUESdk handlemessage XAPM_REGISTER_CHANGEGESTURE msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    final String tscCode = (String) msg.obj;
                    HUEGlobalVariables.TOKEN = tscCode;
                    preAuth(tscCode, new HUECallBack() {

                        @Override
                        public void actionSucceed(HUEMessage resultMessage) {
                            SIDInstructionModel instructionModel = new SIDInstructionModel();
                            instructionModel.setSystemName(HUESdkAdd.getAccount());
                            instructionModel.setToken(tscCode);
                            instructionModel.setScenarioId("changeGesture");
                            instructionModel.setTransactionId(tscCode);
                            Intent intent = new Intent();
                            intent.setClass(context, SIDGestureConfirmPasswordActivity.class);
                            intent.putExtra("data", instructionModel);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }

                        @Override
                        public void actionFailed(HUEMessage resultMessage) {
                            if (resultMessage != null && resultMessage.getMessage() != null && resultMessage.getMessage().startsWith("java")) {
                                Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, resultMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    String message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                break;
            // Rebind reply goes to reBindApiCallBack and reBindCallBack alike, with the server
            // string as message on success and on failures other than -3.
            case HUESdkAPMController.XAPM_REBIND:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkAPMController.XAPM_REBIND");
                if (msg.arg1 == 1) {

                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(reBindApiCallBack, pgsMessage);
                    deliverSucceed(reBindCallBack, pgsMessage);
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(reBindApiCallBack, message);
                    failWithMessage(reBindCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(reBindApiCallBack, message);
                    failWithMessage(reBindCallBack, message);
                }
                break;
            // Gesture validation reply: success forwards message, confirm status, nextAuth and
            // token; -3 shows and sends the model's message; other outcomes use the generic
            // string. The model cast happens before the outcome check.
            case HUESdkController.ACTION_GESTURE_VALIDATE:
                DebugLog.i("huesdk", logTag + " HUESdkAPMController.ACTION_GESTURE_VALIDATE msg.arg1= " + msg.arg1);
                HUEConfirmBroadcastModel hueConfirmBroadcastModels = (HUEConfirmBroadcastModel) msg.obj;
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setMessage(hueConfirmBroadcastModels.getMessage());
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setConfirmStatus(hueConfirmBroadcastModels.getStatus());
                    pgsMessage1.setNextAuth(hueConfirmBroadcastModels.getNextAuth());
                    pgsMessage1.setToken(hueConfirmBroadcastModels.getToken());
                    deliverSucceed(gestureValidateCallBack, pgsMessage1);
                } else if (msg.arg1 == -3) {
                    String message = hueConfirmBroadcastModels.getMessage();
                    DebugLog.i("huesdk", logTag + " HUESdkAPMController.ACTION_GESTURE_VALIDATE message= " + message);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(gestureValidateCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(gestureValidateCallBack, message);
                }
                break;
            // Gesture change reply. changeGestureApiCallBack always gets the result. With
            // scenarioIdSDK resetGesture, success first saves the new key from privateKeySaveModel
            // under the current system number and account with pinVersion, then answers
            // resetGestureCallBack; otherwise changeGestureCallBack is answered and no key is
            // saved here.
            case HUESdkAPMController.ACTION_GESTURE_CHANGE:
                DebugLog.i("huesdk", logTag + " handleMessage HUESdkAPMController.ACTION_GESTURE_CHANGE msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setMessage((String) msg.obj);
                    deliverSucceed(changeGestureApiCallBack, pgsMessage1);
                    if (scenarioIdSDK.equals("resetGesture")) {
                        HUEPinUtils.savePrivateKey(privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), pinVersion);
                        deliverSucceed(resetGestureCallBack, pgsMessage1);
                    } else {
                        deliverSucceed(changeGestureCallBack, pgsMessage1);
                    }
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(changeGestureApiCallBack, message);
                    if (scenarioIdSDK.equals("resetGesture")) {
                        failWithMessage(resetGestureCallBack, message);
                    } else {
                        failWithMessage(changeGestureCallBack, message);
                    }
                }
                break;
            // Same mapping as ACTION_GESTURE_VALIDATE but for gestureValidateAndCallBack and
            // without toasts.
            case HUESdkController.ACTION_GESTURE_VALIDATEANDCALLBACK:
                DebugLog.i("huesdk", logTag + " HUESdkAPMController.ACTION_GESTURE_VALIDATEANDCALLBACK msg.arg1= " + msg.arg1);
                HUEConfirmBroadcastModel hueConfirmBroadcastModels2 = (HUEConfirmBroadcastModel) msg.obj;
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    pgsMessage1.setMessage(hueConfirmBroadcastModels2.getMessage());
                    pgsMessage1.setStatus(0);
                    pgsMessage1.setConfirmStatus(hueConfirmBroadcastModels2.getStatus());
                    pgsMessage1.setNextAuth(hueConfirmBroadcastModels2.getNextAuth());
                    pgsMessage1.setToken(hueConfirmBroadcastModels2.getToken());
                    deliverSucceed(gestureValidateAndCallBack, pgsMessage1);
                } else if (msg.arg1 == -3) {
                    String message = hueConfirmBroadcastModels2.getMessage();
                    failWithMessage(gestureValidateAndCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(gestureValidateAndCallBack, message);
                }
                break;
            // Gesture setting reply. Success saves the pending key with the version the server
            // returned and answers settingGestureCallBack. If decodeType was setgesture it is
            // cleared and the message shown; otherwise the flow continues by binding the device
            // with the token from the reply, whose result is only logged.
            case HUESdkExtensionController.ACTION_GESTURE_SETTING:
                // 保存秘钥相关信息
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEPinResetModel huePinResetModel = (HUEPinResetModel) msg.obj;
                    DebugLog.i("huesdk", logTag + " handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING huePinResetModel.getStatus()= " + huePinResetModel.getStatus());

                    String pinVersionNo = huePinResetModel.getVersion();
                    DebugLog.e("huesdk", logTag + " handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING" + "---pinVersionNo= " + pinVersionNo);
                    HUEPinUtils.savePrivateKey(privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), pinVersionNo);
                    succeedWithMessage(settingGestureCallBack, huePinResetModel.getMessage());
                    DebugLog.e("huesdk", logTag + " handleMessage  HUESdkExtensionController.ACTION_GESTURE_SETTING" + "-------------------DECODETYPE= " + decodeType);
                    if (decodeType.equals(DECODETYPESETGESTURE)) {
                        decodeType = "";
                        Toast.makeText(context, huePinResetModel.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        bindDevice(huePinResetModel.getToken(), new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage resultMessage) {
                                DebugLog.i("huesdk", resultMessage.getMessage());
                            }

                            @Override
                            public void actionFailed(HUEMessage resultMessage) {
                                DebugLog.e("huesdk", resultMessage.getMessage());
                            }
                        });
                    }

                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    failWithMessage(settingGestureCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    failWithMessage(settingGestureCallBack, message);
                }
                break;

            // PIN setting reply: on success HUEPinActivity is opened, then the pending key from
            // settingPin is saved with the server's version and the message shown. No callback is
            // involved; failures are toasts.
            case HUESdkExtensionController.ACTION_PIN_SETTING:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_PIN_SETTING");
                if (msg.arg1 == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, HUEPinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    HUEPinResetModel huePinResetModelSetPin = (HUEPinResetModel) msg.obj;
                    String pinVersionNoSetPin = huePinResetModelSetPin.getVersion();
                    DebugLog.e("huesdk", "HUESdk handleMessage  HUESdkExtensionController.ACTION_PIN_SETTING"
                            + " hUEPrivateKeySaveModelSetPin.getSystemAccount()= " + privateKeySaveModel.getSystemAccount());
                    HUEPinUtils.savePrivateKey(privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), pinVersionNoSetPin);
                    Toast.makeText(context, huePinResetModelSetPin.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    String message = (String) msg.obj;
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                break;
            // Reply to validateToken. Each known type stores the external ID as the global token
            // and answers decodingCallBack: 000 sets decodeType bind, 001 setgesture. For 005 with
            // an empty system account the caller gets a message whose text is login, data the
            // system number and token the data field, after which decodeType becomes auth; with an
            // account, the model takes the stored system number and account and decodeType becomes
            // auth. Failure codes map as in ACTION_CODE_VALIDATE.
            case HUESdkController.ACTION_CODE_VALIDATE_TYPE:
                DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_CODE_VALIDATE_TYPE msg.arg1= " + msg.arg1);

                if (msg.arg1 == 1) {
                    TSCCodeValidateModel tscCodeValidateModel = (TSCCodeValidateModel) msg.obj;
                    if ("000".equals(tscCodeValidateModel.getType())) {
                        HUEGlobalVariables.TOKEN = tscCodeValidateModel.getExternalId();
                        DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_CODE_VALIDATE_TYPE tscCodeValidateModel.getExternalId()= "
                                + tscCodeValidateModel.getExternalId());
                        decodeType = DECODETYPEBIND;
                        HUEMessage pgsMessage1 = new HUEMessage();
                        pgsMessage1.setStatus(msg.arg1);
                        pgsMessage1.setTokenString(tscCodeValidateModel.getExternalId());
                        DebugLog.i("huesdk", logTag + " handleMessage HUESdkController.ACTION_CODE_VALIDATE_TYPE");
                        deliverSucceed(decodingCallBack, pgsMessage1);
                    } else if ("001".equals(tscCodeValidateModel.getType())) {
                        HUEGlobalVariables.TOKEN = tscCodeValidateModel.getExternalId();
                        DebugLog.i("huesdk", "HUESdk handleMessage  HUESdkController.ACTION_CODE_VALIDATE_TYPE tscCodeValidateModel.getExternalId()= "
                                + tscCodeValidateModel.getExternalId());
                        decodeType = DECODETYPESETGESTURE;
                        HUEMessage pgsMessage1 = new HUEMessage();
                        pgsMessage1.setStatus(msg.arg1);
                        pgsMessage1.setTokenString(tscCodeValidateModel.getExternalId());
                        deliverSucceed(decodingCallBack, pgsMessage1);
                    } else if ("005".equals(tscCodeValidateModel.getType())) {
                        HUEGlobalVariables.TOKEN = tscCodeValidateModel.getExternalId();

                        // A 005 reply whose system account is null is treated like an empty one
                        // and takes the login branch.
                        if (tscCodeValidateModel.getSystemAccount() == null || "".equals(tscCodeValidateModel.getSystemAccount())) {
                            decodeType = DECODETYPELOGIN;
                            HUEMessage pgsMessage1 = new HUEMessage();
                            pgsMessage1.setMessage(decodeType);
                            pgsMessage1.setData(tscCodeValidateModel.getSystemNo());
                            pgsMessage1.setTokenString(tscCodeValidateModel.getData());
                            deliverSucceed(decodingCallBack, pgsMessage1);
                            // Set after delivery, so the caller's callback sees login in the
                            // message while any later scan validation reply sees auth.
                            decodeType = DECODETYPEAUTH;
                        } else {
                            decodeType = DECODETYPEAUTH;
                            tscCodeValidateModel.setSystemNo(HUESdkAdd.getSystemNo());
                            tscCodeValidateModel.setSystemAccount(HUESdkAdd.getAccount());
                            HUEMessage pgsMessage1 = new HUEMessage();
                            pgsMessage1.setStatus(msg.arg1);
                            pgsMessage1.setTokenString(tscCodeValidateModel.getExternalId());
                            DebugLog.i("huesdk", logTag + " handleMessage HUESdkController.ACTION_CODE_VALIDATE_TYPE" + "   转账");
                            deliverSucceed(decodingCallBack, pgsMessage1);
                        }

                    }

                } else if (msg.arg1 == -3) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(decodingCallBack, message);
                } else if (msg.arg1 == -100) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_external_error"));
                    failWithMessage(decodingCallBack, message);
                } else if (msg.arg1 == -200) {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_unsupport_code"));
                    failWithMessage(decodingCallBack, message);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(decodingCallBack, message);
                }

                break;
            // Pre-auth reply, mapped the same way as ACTION_DCCODE_AUTH but answering
            // preAuthCallBack.
            case HUESdkExtensionController.ACTION_QURE_PREAUTH:
                DebugLog.i("huesdk", logTag + " handleMessage HUESdkExtensionController.ACTION_QURE_PREAUTH msg.arg1= " + msg.arg1);
                if (msg.arg1 == 1) {
                    HUEMessage pgsMessage1 = new HUEMessage();
                    DebugLog.i("huesdk", logTag + " handleMessage HUESdkExtensionController.ACTION_QURE_PREAUTH instanceof= " + (msg.obj instanceof PreAuthModel));
                    if (msg.obj instanceof PreAuthModel) {
                        PreAuthModel mPreAuthModel = (PreAuthModel) msg.obj;
                        pgsMessage1.setMessage(mPreAuthModel.getMessage());
                        pgsMessage1.setStatus(0);
                        pgsMessage1.setBindStatus(msg.arg2);
                        pgsMessage1.setScenarioId(mPreAuthModel.getScenarioId());
                        pgsMessage1.setChannel(mPreAuthModel.getChannel());
                        pgsMessage1.setTxnProcess(mPreAuthModel.getTxnProcess());
                        pgsMessage1.setAlgorithm(mPreAuthModel.getAlgorithm());
                    }
                    deliverSucceed(preAuthCallBack, pgsMessage1);
                } else if (msg.arg1 == -1) {
                    failWithMessage(preAuthCallBack, (String) msg.obj);
                } else if (msg.arg1 == -3) {
                    failWithMessage(preAuthCallBack, (String) msg.obj);
                } else {
                    String data = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(preAuthCallBack, data);
                }
                break;
            // Binding-state reply. Codes 3004, 3001, 3003, 10022, 4001, 10009, -1 and
            // CheckBindController.FAILED all reach checkIsBindCallBack through actionSucceed, with
            // the code as status and msg.obj as message, so callers branch on the status. All of
            // them except 3004 and 3001 also toast. Any other code produces no callback.
            case CheckBindController.CHECK_IS_BIND:
                DebugLog.i("huesdk", logTag + " handleMessage CheckBindController.CHECK_IS_BIND msg.arg1= " + msg.arg1);
                DebugLog.i("huesdk", logTag + " handleMessage CheckBindController.CHECK_IS_BIND msg.obj= " + msg.obj);
                if (msg.arg1 == 3004) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setStatus(msg.arg1);
                    pgsMessage.setMessage((String) msg.obj);
                    DebugLog.i("huesdk", logTag + " handleMessage CheckBindController.CHECK_IS_BIND");
                    deliverSucceed(checkIsBindCallBack, pgsMessage);
                } else if (msg.arg1 == 3001) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setStatus(msg.arg1);
                    pgsMessage.setMessage((String) msg.obj);
                    deliverSucceed(checkIsBindCallBack, pgsMessage);
                } else if (msg.arg1 == 3003) {
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    pgsMessage = new HUEMessage();
                    pgsMessage.setStatus(msg.arg1);
                    pgsMessage.setMessage((String) msg.obj);
                    deliverSucceed(checkIsBindCallBack, pgsMessage);
                } else if (msg.arg1 == 10022) {
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    pgsMessage = new HUEMessage();
                    pgsMessage.setStatus(msg.arg1);
                    pgsMessage.setMessage((String) msg.obj);
                    deliverSucceed(checkIsBindCallBack, pgsMessage);
                } else if (msg.arg1 == 4001 || msg.arg1 == 10009 || msg.arg1 == -1 || msg.arg1 == CheckBindController.FAILED) {
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    pgsMessage = new HUEMessage();
                    pgsMessage.setStatus(msg.arg1);
                    pgsMessage.setMessage((String) msg.obj);
                    deliverSucceed(checkIsBindCallBack, pgsMessage);
                }
                break;
            // Auth code request reply: success passes msg.obj as message with status 0; TIMEOUT
            // and 0 fail with msg.obj; other outcomes use the generic string. The three cases
            // after this one use the same mapping for their own callbacks.
            case CheckBindController.AUTH_CODEGET:
                DebugLog.i("hue", logTag + "handleMessage CheckBindController.AUTH_CODEGET msg.arg1= " + msg.arg1);
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEGET TIMEOUT==== " + (msg.arg1 == CheckBindController.TIMEOUT));
                if (msg.arg1 == 1) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(authCodeGetCallBack, pgsMessage);
                } else if (msg.arg1 == CheckBindController.TIMEOUT) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeGetCallBack, message);
                } else if (msg.arg1 == 0) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeGetCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(authCodeGetCallBack, message);
                }
                break;
            case CheckBindController.AUTH_CODEVERIFY:
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEVERIFY msg.arg1= " + msg.arg1);
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEVERIFY msg.arg1= " + (msg.arg1 == CheckBindController.TIMEOUT));
                if (msg.arg1 == 1) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(authCodeVerifyCallBack, pgsMessage);
                } else if (msg.arg1 == CheckBindController.TIMEOUT) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeVerifyCallBack, message);
                } else if (msg.arg1 == 0) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeVerifyCallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(authCodeVerifyCallBack, message);
                }

                break;
            case CheckBindController.AUTH_CODEGETV2:
                DebugLog.i("hue", logTag + "handleMessage CheckBindController.AUTH_CODEGETV2 msg.arg1= " + msg.arg1);
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEGETV2 TIMEOUT==== " + (msg.arg1 == CheckBindController.TIMEOUT));
                if (msg.arg1 == 1) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(authCodeGetV2CallBack, pgsMessage);
                } else if (msg.arg1 == CheckBindController.TIMEOUT) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeGetV2CallBack, message);
                } else if (msg.arg1 == 0) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeGetV2CallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(authCodeGetV2CallBack, message);
                }
                break;
            case CheckBindController.AUTH_CODEVERIFYV2:
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEVERIFYV2 msg.arg1= " + msg.arg1);
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.AUTH_CODEVERIFYV2 msg.arg1= " + (msg.arg1 == CheckBindController.TIMEOUT));
                if (msg.arg1 == 1) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(authCodeVerifyV2CallBack, pgsMessage);
                } else if (msg.arg1 == CheckBindController.TIMEOUT) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeVerifyV2CallBack, message);
                } else if (msg.arg1 == 0) {
                    String message = (String) msg.obj;
                    failWithMessage(authCodeVerifyV2CallBack, message);
                } else {
                    String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                    failWithMessage(authCodeVerifyV2CallBack, message);
                }
                break;
            // Business-release reply: 1 succeeds and every other outcome fails, both with msg.obj
            // as text.
            case CheckBindController.PROCESS_CHANGE:
                DebugLog.i("hue", logTag + " handleMessage CheckBindController.PROCESS_CHANGE msg.arg1= " + msg.arg1);

                if (msg.arg1 == 1) {
                    pgsMessage = new HUEMessage();
                    pgsMessage.setMessage((String) msg.obj);
                    pgsMessage.setStatus(0);
                    deliverSucceed(processChangeCallBack, pgsMessage);
                } else {
                    String message = (String) msg.obj;
                    failWithMessage(processChangeCallBack, message);
                }

                break;
            default:
                break;
        }
        // Returning false marks the message as not handled, so a Handler that called this also
        // runs its own handleMessage.
        return false;
    }

    /**
     * 返回账号绑定的设备列表
     */
    @Override
    public void getRefDevicesByAccount(String deviceId, String myAccount, final HUEObtainDevicesCallback callback) {
        // Lists devices bound to an account. Before initialization the callback, if any, gets a
        // status-1 failure. Results come through an inline Handler.Callback, so concurrent calls
        // do not overwrite each other's callback; success passes the list from msg.obj, while -3
        // and other outcomes give a status-1 failure.
        DebugLog.i("huesdk", "HUESdk   getRefDevicesByAccount");
        if (!initialized) {
            if (callback != null) {
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                HUEMessage pgsMessage = new HUEMessage();
                pgsMessage.setStatus(1);
                pgsMessage.setMessage(message);
                callback.actionFailed(pgsMessage);
            }
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    List deviceList = (List) msg.obj;
                    if (callback != null) {
                        callback.onObtainSucceed(deviceList);
                    }
                } else if (msg.arg1 == -3) {
                    if (callback != null) {
                        String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                } else {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                }
                return false;
            }
        }, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_OBTAIN_DEVICES_BY_ACCOUNT, deviceId, myAccount);
    }

    /**
     * 返回设备绑定的账户列表
     */
    @Override
    public void getRefAccountsByDevice(String deviceId, final HUEObtainBindedAccountsCallback callback) {
        // Lists accounts bound to a device, sending this device's ID first and the requested
        // device ID second. Reply mapping matches getRefDevicesByAccount.
        DebugLog.i("huesdk", "HUESdk   getRefAccountsByDevice");
        if (!initialized) {
            if (callback != null) {
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                HUEMessage pgsMessage = new HUEMessage();
                pgsMessage.setStatus(1);
                pgsMessage.setMessage(message);
                callback.actionFailed(pgsMessage);
            }
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    List accountList = (List) msg.obj;
                    if (callback != null) {
                        callback.onObtainSucceed(accountList);
                    }
                } else if (msg.arg1 == -3) {
                    if (callback != null) {
                        String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                } else {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                }

                return false;
            }
        }, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_OBTAIN_ACCOUNTS_BY_DEVICE, HUEDeviceUtil.getDeviceId(), deviceId);
    }

    /**
     * Reads a device alias, sending this device's ID, the account and the target device ID;
     * success passes the HUEDeviceInfoModel from msg.obj.
     */
    @Override
    public void getDeviceAlias(String deviceId, String myAccount, final HUEObtainAliasCallback callback) {
        DebugLog.i("huesdk", "HUESdk   getDeviceAlias");
        if (!initialized) {
            if (callback != null) {
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                HUEMessage pgsMessage = new HUEMessage();
                pgsMessage.setStatus(1);
                pgsMessage.setMessage(message);
                callback.actionFailed(pgsMessage);
            }
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    HUEDeviceInfoModel pgsDeviceInfoModel = (HUEDeviceInfoModel) msg.obj;
                    if (callback != null) {
                        callback.onObtainSucceed(pgsDeviceInfoModel);
                    }
                } else if (msg.arg1 == -3) {
                    if (callback != null) {
                        String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                } else {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                }

                return false;
            }
        }, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_QURE_DEVICE_ALIAS, HUEDeviceUtil.getDeviceId(), myAccount, deviceId);
    }

    /**
     * Updates a device alias: success answers actionSucceed with status 0 and the server text;
     * failures send status 1.
     */
    @Override
    public void modifyDeviceAlias(String deviceId, String alias, final HUECallBack callback) {
        DebugLog.i("huesdk", "HUESdk   modifyDeviceAlias");
        if (!initialized) {
            if (callback != null) {
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                HUEMessage pgsMessage = new HUEMessage();
                pgsMessage.setStatus(1);
                pgsMessage.setMessage(message);
                callback.actionFailed(pgsMessage);
            }
            return;
        }

        HUESdkExtensionController controller = new HUESdkExtensionController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(0);
                        pgsMessage.setMessage(message);
                        callback.actionSucceed(pgsMessage);
                    }
                } else if (msg.arg1 == -3) {
                    if (callback != null) {
                        String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                } else {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                }

                return false;
            }
        }, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_UPDATE_DEVICE_ALIAS, HUEDeviceUtil.getDeviceId(), alias, deviceId);
    }

    /**
     * Fetches authorization history pages; pageIndex and pageSize go to the request unchanged and
     * the success list comes from msg.obj.
     */
    @Override
    public void getAuthHis(String deviceId, String myAccount, int pageIndex, int pageSize, final HUEObtainAuthHisCallback callback) {
        DebugLog.i("huesdk", "HUESdk   getAuthHis");
        if (!initialized) {
            if (callback != null) {
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                HUEMessage pgsMessage = new HUEMessage();
                pgsMessage.setStatus(1);
                pgsMessage.setMessage(message);
                callback.actionFailed(pgsMessage);
            }
            return;
        }

        HUESdkExtensionController controller = new HUESdkExtensionController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    List list = (List) msg.obj;
                    if (callback != null) {
                        callback.onObtainSucceed(list);
                    }
                } else if (msg.arg1 == -3) {
                    if (callback != null) {
                        String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                } else {
                    if (callback != null) {
                        String message = (String) msg.obj;
                        HUEMessage pgsMessage = new HUEMessage();
                        pgsMessage.setStatus(1);
                        pgsMessage.setMessage(message);
                        callback.actionFailed(pgsMessage);
                    }
                }

                return false;
            }
        }, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_OBTAIN_AUTH_HIS, deviceId, myAccount, pageIndex, pageSize);
    }

    /**
     * Asks whether the current account, app ID and device ID are bound. The callback is stored
     * before the init check, and the reply in handleMessage answers it through actionSucceed for
     * bound and unbound statuses alike, so callers branch on getStatus.
     */
    public void checkIsBind(final HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk checkIsBind");
        this.checkIsBindCallBack = callBack;
        String accountName = HUESdkAdd.getAccount();
        String appId = HUESdkAdd.getAppId();
        String deviceId = HUEDeviceUtil.getDeviceId();
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController checkBindController = new CheckBindController(context, this, getmRequestQueue());
        checkBindController.doRequest(CheckBindController.CHECK_IS_BIND, accountName, appId, deviceId);
    }

    /**
     * 处理业务放行
     *
     * @param token
     * @param processParam
     * @param callBack
     */
    final void processChange(String token, String processParam, final HUECallBack callBack) {
        // Sends a business-release change with the token and parameter; PROCESS_CHANGE in
        // handleMessage answers processChangeCallBack.
        DebugLog.i("huesdk", "HUESdk processChangeAPI");
        this.processChangeCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController processChangeController = new CheckBindController(context, this, getmRequestQueue());
        processChangeController.doRequest(CheckBindController.PROCESS_CHANGE, token, processParam);
    }

    /**
     * 用于业务放行
     *
     * @param token
     * @param callBack
     */
    final void authCodeGet(String token, String accountName, String appId, HUECallBack callBack) {
        // Requests an auth code for the token, account and app ID together with this device's ID;
        // AUTH_CODEGET answers authCodeGetCallBack, including a timeout failure.
        DebugLog.i("huesdk", "HUESdk authCodeGetAPI");
        this.authCodeGetCallBack = callBack;
        String deviceId = HUEDeviceUtil.getDeviceId();
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController authCodeGetController = new CheckBindController(context, this, getmRequestQueue());
        authCodeGetController.doRequest(CheckBindController.AUTH_CODEGET, token, accountName, deviceId, appId);
    }

    /**
     * Token-only version of authCodeGet, answered through AUTH_CODEGETV2.
     */
    final void authCodeGetV2(String token, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk authCodeGetV2API");
        this.authCodeGetV2CallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController authCodeGetController = new CheckBindController(context, this, getmRequestQueue());
        authCodeGetController.doRequest(CheckBindController.AUTH_CODEGETV2, token);
    }

    /**
     * 业务放行动态码校验
     *
     * @param token
     * @param callBack
     */
    final void authCodeVerify(String token, String authCode, HUECallBack callBack) {
        // Sends the token and the code the user entered; AUTH_CODEVERIFY answers
        // authCodeVerifyCallBack.
        DebugLog.i("huesdk", "HUESdk authCodeVerifyAPI");
        this.authCodeVerifyCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController authCodeVerifyController = new CheckBindController(context, this, getmRequestQueue());
        authCodeVerifyController.doRequest(CheckBindController.AUTH_CODEVERIFY, token, authCode);
    }

    /**
     * Same as authCodeVerify, answered through AUTH_CODEVERIFYV2.
     */
    final void authCodeVerifyV2(String token, String authCode, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk authCodeVerifyv2API");
        this.authCodeVerifyV2CallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        CheckBindController authCodeVerifyController = new CheckBindController(context, this, getmRequestQueue());
        authCodeVerifyController.doRequest(CheckBindController.AUTH_CODEVERIFYV2, token, authCode);
    }

    /**
     * Binds this device, sending the token and device name; the reply answers bindApiCallBack and
     * also userBindCallBack.
     */
    final void bindDevice(String token, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk bindAPI");
        this.bindApiCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkController bindController = new HUESdkController(context, this, getmRequestQueue());
        bindController.doRequest(HUESdkController.ACTION_USER_BIND, token, HUEDeviceUtil.getDeviceName());
    }

    /**
     * Requests a challenge code. The flag is N when a private key for the system number and
     * account is already stored and Y when not, and the local PIN version defaults to 1 when none
     * is saved. scenarioId is only logged.
     */
    final void getChallengeCode(String scenarioId, String token, String device, String account, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " getChallengeCodeAPI");
        this.challengeCodeCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        DebugLog.i("huesdk", logTag + " getChallengeCodeAPI  scenarioId= " + scenarioId);
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        // 本地没有版本号时默认为1
        String currentPinVersion = HUEPinUtils.getPinVersion(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount());
        if (currentPinVersion == null) {
            currentPinVersion = "1";
        }
        DebugLog.i("huesdk", logTag + " getChallengeCodeAPI  currentPinVersion= " + currentPinVersion);
        // The version lookup above uses the stored account, while this key lookup uses the account
        // argument.
        if (HUEPinUtils.hasThisPrivateKey(HUESdkAdd.getSystemNo(), account)) {
            DebugLog.i("huesdk", logTag + " getChallengeCodeAPI getChallengeCode2");
            controller.doRequest(HUESdkController.ACTION_GET_CHALLENGECODE, token, device, account, "N", currentPinVersion);
        } else {
            DebugLog.i("huesdk", logTag + " getChallengeCodeAPI getChallengeCode1");
            controller.doRequest(HUESdkController.ACTION_GET_CHALLENGECODE, token, device, account, "Y", currentPinVersion);
        }

    }

    /**
     * Requests the encrypted user key only when no private key is stored for the system number and
     * this account; when one exists no request is sent and nothing answers userKeyCallBack from
     * this call.
     */
    final void getUserKey(String token, String account, String tscCode, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " getUserKeyAPI start tsc= " + tscCode);
        this.userKeyCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        HUEPinUtils.getPinVersion(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount());
        if (!HUEPinUtils.hasThisPrivateKey(HUESdkAdd.getSystemNo(), account)) {
            controller.doRequest(HUESdkController.ACTION_GET_USERKEY, token, tscCode);
        }
    }

    /**
     * Same condition as getUserKey, requesting the transaction private key with only the token.
     */
    final void txnGetPrivateKey(String token, String account, String tscCode, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " txnGetPrivateKeyAPI start tsc= " + tscCode);
        this.txnPrivateKeyCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        DebugLog.i("huesdk", logTag + " txnGetPrivateKeyAPI start token= " + token);
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        HUEPinUtils.getPinVersion(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount());
        if (!HUEPinUtils.hasThisPrivateKey(HUESdkAdd.getSystemNo(), account)) {
            controller.doRequest(HUESdkController.ACTION_TXN_GET_PRIVATEKEY, token);
        }
    }

    /**
     * 修改手势密码
     *
     * @param systemNo      系统唯一标识
     * @param account       业务账号
     * @param gesture       新的手势密码
     * @param token         token
     * @param dcCode        dcCode
     * @param callBack      回调
     */
    final void changeGestureRequest(String systemNo, String account, String gesture, String token, String dcCode, HUECallBack callBack) {
        // Builds a new key pair exactly like settingGesture, keeps it in privateKeySaveModel and
        // sends it with the app ID, needAuth Y, status 20003 and dcCode. The ACTION_GESTURE_CHANGE
        // reply saves the key only in the resetGesture scenario.
        DebugLog.i("huesdk", logTag + " changeGestureAPI account= " + account);
        DebugLog.i("huesdk", logTag + " changeGestureAPI dcCode= " + dcCode);
        this.changeGestureApiCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkAPMController changeGestureController = new HUESdkAPMController(context, this, getmRequestQueue());
        String encPublicKey = null;
        String publicKey = null;
        try {
            String[] keyPair = HUESM2.genKeyPairCpp();
            publicKey = keyPair[1];
            String privateKey = keyPair[0];
            String[] encodedPrivateKeyAndRandom = HUEPinUtils.getEncodePrivateKeyAndRandomCPP(privateKey, gesture);
            privateKeySaveModel = new HUEPrivateKeySaveModel();
            privateKeySaveModel.setEncodeedPrivateKey(encodedPrivateKeyAndRandom[0]);
            privateKeySaveModel.setPin(gesture);
            privateKeySaveModel.setRandom(encodedPrivateKeyAndRandom[1]);
            privateKeySaveModel.setSystemAccount(account);
            privateKeySaveModel.setSystemNO(systemNo);
            encPublicKey = HUESM2.encryptByPrivateKeyCpp(publicKey, privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeGestureController.doRequest(HUESdkAPMController.ACTION_GESTURE_CHANGE, AppConstants.APP_ID, account, publicKey, privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), encPublicKey, "Y", token, "20003", dcCode);
    }

    /**
     * 解绑
     * @param token
     * @param callBack
     *
     */
    final void unBind(String token, HUECallBack callBack) {
        // Sends the unbind token with this device's ID; XAPM_UNBIND answers unBindApiCallBack and
        // userUnBindCallBack.
        DebugLog.i("huesdk", logTag + " unBindAPI ");
        this.unBindApiCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkAPMController controller = new HUESdkAPMController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkAPMController.XAPM_UNBIND, token, HUEDeviceUtil.getDeviceId());
    }

    /**
     * Validates a gesture by signing it with HUEPinUtils.getHashPKSCSWithRSAEncodeCpp over
     * asyncToken, system name, account and pin, then sending token, a fresh TSC code and that
     * value. A null signature is sent as the literal text null.
     */
    final void validateGesture(String token, String systemName, String account, String pin, String asyncToken, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " validateGestureAPI ");
        this.gestureValidateCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        String digitalInfo = HUEPinUtils.getHashPKSCSWithRSAEncodeCpp(asyncToken, systemName, account, pin);
        if (digitalInfo == null) {
            digitalInfo = "null";
        }
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_GESTURE_VALIDATE, token, getTSC(), digitalInfo);
    }

    /**
     * Rebinds this device, sending token, device ID and device name; XAPM_REBIND answers
     * reBindApiCallBack and reBindCallBack.
     */
    final void reBind(String token, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " reBindAPI ");
        this.reBindApiCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }

        String deviceId = HUEDeviceUtil.getDeviceId();
        String deviceName = HUEDeviceUtil.getDeviceName();
        HUESdkAPMController controller = new HUESdkAPMController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkAPMController.XAPM_REBIND, token, deviceId, deviceName);
    }

    /**
     * 设置手势密码
     *
     * @param systemNo         系统唯一标识
     * @param account          用户名
     * @param pin              手势密码
     * @param needAuth         是否需要校验手势密码，Y：需要；N：不需要
     * @param token
     * @param callBack         回调
     */
    final void settingGesture(String systemNo, String account, String pin, boolean needAuth, String token, HUECallBack callBack) {
        // Generates and encodes a key pair as settingPin does, keeps it in privateKeySaveModel and
        // sends it with the app ID. needAuth picks Y with status 20003 or N with 20002; the last
        // argument is the fixed type gesture. The key is saved only when ACTION_GESTURE_SETTING
        // succeeds.
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk settingGestureAPI");
        this.settingGestureCallBack = callBack;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            failWithMessage(settingGestureCallBack, message);
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, this, getmRequestQueue());
        String encPublicKey = null;
        String publicKey = null;
        try {
            String[] keyPair = HUESM2.genKeyPairCpp();
            publicKey = keyPair[1];
            String privateKey = keyPair[0];
            String[] encodedPrivateKeyAndRandom = HUEPinUtils.getEncodePrivateKeyAndRandomCPP(privateKey, pin);
            privateKeySaveModel = new HUEPrivateKeySaveModel();
            privateKeySaveModel.setEncodeedPrivateKey(encodedPrivateKeyAndRandom[0]);
            privateKeySaveModel.setPin(pin);
            privateKeySaveModel.setRandom(encodedPrivateKeyAndRandom[1]);
            privateKeySaveModel.setSystemAccount(account);
            privateKeySaveModel.setSystemNO(systemNo);
            encPublicKey = HUESM2.encryptByPrivateKeyCpp(publicKey, privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 20002 stays when needAuth is false; true switches it to 20003 below.
        int status = 20002;
        String pin_auth;
        if (needAuth) {
            status = 20003;
            pin_auth = "Y";
        } else {
            pin_auth = "N";
        }
        controller.doRequest(HUESdkExtensionController.ACTION_GESTURE_SETTING, AppConstants.APP_ID, account, publicKey, privateKeySaveModel.getEncodeedPrivateKey(), privateKeySaveModel.getRandom(), encPublicKey, pin_auth, token, String.valueOf(status), "gesture");

    }

    /**
     * Sends the confirmation for a dynamic code, auth code and validation factor; the dynamic code
     * also becomes the global token.
     */
    final void confirm(String dccode, String authCode, String validateFactor, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " confirmAPI ");
        this.confirmCallBack = callBack;
        HUEGlobalVariables.TOKEN = dccode;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_CONFIRM_VALIDATE, dccode, authCode, validateFactor);
    }

    /**
     * 校验手势密码并回调token
     * @param token
     * @param systemName
     * @param account
     * @param pin
     * @param asyncToken
     * @param callBack
     */
    final void validateGestureCallBack(String token, String systemName, String account, String pin, String asyncToken, HUECallBack callBack) {
        // Same signing and request as validateGesture, answered through
        // ACTION_GESTURE_VALIDATEANDCALLBACK and gestureValidateAndCallBack.
        DebugLog.i("huesdk", logTag + " validateGestureCallBackAPI ");
        this.gestureValidateAndCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        String digitalInfo = HUEPinUtils.getHashPKSCSWithRSAEncodeCpp(asyncToken, systemName, account, pin);
        if (digitalInfo == null) {
            digitalInfo = "null";
        }
        HUESdkController controller = new HUESdkController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_GESTURE_VALIDATEANDCALLBACK, token, getTSC(), digitalInfo);
    }

    /**
     * Runs the pre-auth query for a token; the change-gesture registration reply uses it before
     * the confirm screen opens.
     */
    final void preAuth(String token, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " preAuthAPI ");
        this.preAuthCallBack = callBack;
        HUEGlobalVariables.TOKEN = token;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_QURE_PREAUTH, token);
    }

    /**
     * Validates a dynamic code together with a fresh TSC code; ACTION_DCCODE_AUTH answers
     * dcCodeAuthCallBack. unBindByDcCode and authByDcCode chain their next step on its success.
     */
    final void dcCodeAuth(String tscCode, String systemName, HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " dcCodeAuthAPI ");
        this.dcCodeAuthCallBack = callBack;
        HUEGlobalVariables.TOKEN = tscCode;
        if (!initialized) {
            String message = HUESDKInitStatus.getStatusString(context, initStatus);
            failWithMessage(callBack, message);
            return;
        }
        HUESdkExtensionController controller = new HUESdkExtensionController(context, this, getmRequestQueue());
        controller.doRequest(HUESdkExtensionController.ACTION_DCCODE_AUTH, tscCode, getTSC());
    }

    /**
     * Wraps the caller's callback so a successful registration immediately calls unBind with the
     * returned token, while a failure goes straight to the caller. The wrapper is stored in
     * registerUnBindCallBack for the XAPM_REGISTER_UNBIND reply.
     */
    private void registerUnBind(String account, String appId, String deviceId, String scenarioId, final HUECallBack callBack) {
        HUECallBack registerCallBack = new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                unBind(pgsMessage.getTokenString(), callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        };
        DebugLog.i("huesdk", logTag + " registerUnBindAPI");
        registerUnBindCallBack = registerCallBack;
        if (initialized) {
            new HUESdkAPMController(context, this, getmRequestQueue()).doRequest(HUESdkAPMController.XAPM_REGISTER_UNBIND, account, HUESdkAdd.getAccountName(), appId, scenarioId);
            return;
        }
        failWithMessage(registerCallBack, HUESDKInitStatus.getStatusString(context, initStatus));
    }

    /**
     * Requests instructions by token alone, unlike getPush, and stores callBack as pushCallBack
     * for the ACTION_GET_PUSH_INFO reply.
     */
    private void getPushByToken(String token, HUECallBack callBack) {
        DebugLog.i("huesdk", "HUESdk getPush22");
        HUEGlobalVariables.TOKEN = token;
        pushCallBack = callBack;
        if (initialized) {
            new HUESdkController(context, this, getmRequestQueue()).doRequest(HUESdkController.ACTION_GET_PUSH_INFO, token);
            return;
        }
        failWithMessage(callBack, HUESDKInitStatus.getStatusString(context, initStatus));
    }

    /**
     * Exchanges the scanned dcCode and current global token for a new token through an inline
     * callback, so this reply does not pass through handleMessage. Success continues with
     * authContext2 using msg.obj as text; failure passes msg.obj as text to callBack.
     */
    private void scanTransferScanAuth(String dcCode, final HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " scanTransferScanAuth ");
        new HUESdkScanController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    authContext2(String.valueOf(msg.obj), callBack);
                } else {
                    failWithMessage(callBack, String.valueOf(msg.obj));
                }
                return false;
            }
        }, getmRequestQueue()).doRequest(HUESdkScanController.XAPM_SCANAUTH, dcCode, HUEGlobalVariables.TOKEN);
    }

    /**
     * Stores callBack as authContextCallBack and runs startAuth with the new token when
     * initialized; otherwise it fails with the init-status message.
     */
    private void authContext2(String token, HUECallBack callBack) {
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk authContext2");
        HUESdkAdd.getSystemNo();
        String account = HUESdkAdd.getAccount();
        authContextCallBack = callBack;
        if (initialized) {
            startAuth(token, account, callBack);
            return;
        }
        String message = HUESDKInitStatus.getStatusString(context, initStatus);
        failWithMessage(authContextCallBack, message);
    }

    /**
     * Same exchange as scanTransferScanAuth, continuing through authContextNOSetGesture.
     */
    private void scanTransferScanAuthNOSetGesture(String dcCode, final HUECallBack callBack) {
        DebugLog.i("huesdk", logTag + " scanTransferScanAuth ");
        new HUESdkScanController(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    authContextNOSetGesture(String.valueOf(msg.obj), callBack);
                } else {
                    failWithMessage(callBack, String.valueOf(msg.obj));
                }
                return false;
            }
        }, getmRequestQueue()).doRequest(HUESdkScanController.XAPM_SCANAUTH, dcCode, HUEGlobalVariables.TOKEN);
    }

    /**
     * Same steps as authContext2; the no-gesture transfer paths continue through it.
     */
    private void authContextNOSetGesture(String token, HUECallBack callBack) {
        HUEGlobalVariables.TOKEN = token;
        DebugLog.i("huesdk", "HUESdk authContextNOSetGesture");
        HUESdkAdd.getSystemNo();
        String account = HUESdkAdd.getAccount();
        authContextCallBack = callBack;
        if (initialized) {
            startAuth(token, account, callBack);
            return;
        }
        String message = HUESDKInitStatus.getStatusString(context, initStatus);
        failWithMessage(authContextCallBack, message);
    }

    /**
     * The token given to dcCodeAuth is also the token sent to unBind.
     */
    private void unBindByDcCode(final String token, String account, final HUECallBack callBack) {
        dcCodeAuth(token, account, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                unBind(token, callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * On a successful dynamic-code check the same token starts authentication.
     */
    private void authByDcCode(final String token, String account, final HUECallBack callBack) {
        dcCodeAuth(token, account, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage pgsMessage) {
                authContextNOSetGesture(token, callBack);
            }

            @Override
            public void actionFailed(HUEMessage pgsMessage) {
                failWithMessage(callBack, pgsMessage.getMessage());
            }
        });
    }

    /**
     * Third init step: sets initStatus 6, passes the base context to the session helper, and
     * initializes the TSC SDK with the config URL, certificate choice and NTP hosts.
     * NTP_SERVER_HOSTS must be a JSON array of objects with ip and port, so
     * [{"ip":"h1","port":100}] gives one host h1 on port 100. An empty or malformed value throws
     * JSONException and fails initCallBack with the data-exception string.
     */
    private void initTSCSdk(boolean allowAllCer, String publicKey, PriderexBaseContext baseContext) {
        DebugLog.i("huesdk", "HUESdk initTSCSdk start");
        initStatus = 6;
        EGISSessionManagerHelper.setEgisContext(baseContext);
        tscSdk = EGISTSCSDK.getInstance(context);
        EGISTSCContext tscContext = new EGISTSCContext();
        tscContext.setUrl(AppConstants.TSC_SDK_URL);
        tscContext.setAllowAllCer(allowAllCer, publicKey);
        // Filled from the config list and given to tscContext before init.
        List<EGISTSCNtpConfigModel> list = new ArrayList<EGISTSCNtpConfigModel>();
        String ntps = AppConstants.NTP_SERVER_HOSTS;
        DebugLog.i("huesdk", "HUESdk initTSCSdk ntps= " + ntps);
        DebugLog.i("huesdk", "HUESdk initTSCSdk url= " + AppConstants.TSC_SDK_URL);
        try {
            JSONArray jsonArray = new JSONArray(ntps);
            JSONObject jsonObject;
            EGISTSCNtpConfigModel model;
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                model = new EGISTSCNtpConfigModel();
                // getString and getInt throw when an entry lacks ip or has a non-numeric port,
                // which ends initialization through the catch below.
                model.setEGISTSCTimeSynchronizeHostURL(jsonObject.getString("ip"));
                model.setEGISTSCTimeSynchronizeHostPort(jsonObject.getInt("port"));
                list.add(model);
            }
            tscContext.setModels(list);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = context.getString(ResourceUtil.getStringId(context, "error_server_data_exception"));
            failWithMessage(initCallBack, message);
            return;
        }
        tscContext.setModels(list);

        // Success sets initStatus 7 and runs preGenerate for the stored account; failure reports
        // the text for status 6, since initStatus is not changed on that path.
        tscSdk.init(context, tscContext, new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage egisMessage) {
                DebugLog.i("hue", logTag + " initTSCSdk actionSucceed");
                initStatus = 7;
                preGenerate(HUESdkAdd.getAccount());
            }

            @Override
            public void actionFailed(EGISMessage egisMessage) {
                DebugLog.i("hue", logTag + " initTSCSdk actionFailed");
                String message = HUESDKInitStatus.getStatusString(context, initStatus);
                failWithMessage(initCallBack, message);
            }
        });
    }

    /**
     * Final init step: a successful first preGenerate for 000 and otp sets initialized and answers
     * initCallBack with success; failure leaves initialized false and answers with the
     * generate-failure string.
     */
    private void preGenerate(String account) {
        DebugLog.i("huesdk", "HUESdk preGenerate start ");
        tscSdk.preGenerate("000", "otp", account, new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage egisMessage) {
                initialized = true;
                String message = context.getString(ResourceUtil.getStringId(context, "server_succeed"));
                succeedWithMessage(initCallBack, message);
            }

            @Override
            public void actionFailed(EGISMessage egisMessage) {
                String message = context.getString(ResourceUtil.getStringId(context, "error_tsc_generate_faild"));
                failWithMessage(initCallBack, message);
            }
        });
    }

}
