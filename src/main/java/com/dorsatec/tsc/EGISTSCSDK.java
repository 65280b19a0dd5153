/*
 * Keeps one SDK instance that initialises the base SDK, holds the clock offset from NTP sync, and
 * owns one live code view per code type. init stores keys, bind URL and NTP servers, reduces the
 * base init result to status 0 or 101, then starts a time sync whose onRefresh stores the offset
 * in the base and in shared preferences. generateTSCView logs a code type in if needed, then
 * builds a view fed with the device id, that type's user token, the offset, the partner code and
 * the stored so version. The stop, pause, start and code getters all read the same map of views
 * keyed by code type.
 */
package com.dorsatec.tsc;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsatec.tsc.ntp.EGISTSCNtpConfigModel;
import com.dorsatec.tsc.ntp.EGISTSCNtpSync;
import com.dorsatec.tsc.sdk.base.EGISTSCBaseSDK;
import com.dorsatec.tsc.sdk.base.EGISTSCContext;
import com.dorsatec.tsc.sdk.base.EGISTSCSessionManager;
import com.dorsatec.tsc.sdk.base.EGISTSCThirdPartyInfoModel;
import com.dorsatec.tsc.util.CommonUtil;
import com.priderex.hue.sdk.utils.DebugLog;
import com.dorsatec.tsc.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EGISTSCSDK extends EGISTSCBaseSDK implements EGISTSCNtpSync.OnRefreshListener{
    /**
     * Built by getInstance on first use through the private constructor.
     */
    private static EGISTSCSDK instance;
    private static String sdkVersion = "4.6.23";
    private static final String SO_DIR = "so";
    /**
     * Set by initSoLoadingMethod; true once a so version other than the first one has been stored.
     */
    public static boolean HAS_NEW_SO = false;
    protected static String CHECK_SO_URL = "/v2/checkAlgorithm";
    protected static String CHECK_SO_DOWNLOAD = "/v2/downloadAlgorithm";
    public static String USER_BIND = "/v2/registerToken";
    public static String CLEAR_TOKEN = "/v2/clearToken";
    protected List<EGISTSCNtpConfigModel> models;
    private String appKey;//初始化时，商户应用key值
    private String partnerCode;//商户编号
    /**
     * Each code type holds at most one view here, since createEgisDCView stops and replaces an
     * existing one.
     */
    private Map<String, EGISTSCView> egisDCViews = new HashMap<>();
    /**
     * Callback of the sync in flight; onRefresh calls it once and clears it, and a new syncTime
     * overwrites it.
     */
    private EGISActionCallback syncTimeCallBack;
    private static final String DIFFER_TIME_NAME = "differ_time_name";
    private static final String DIFFER_TIME_KEY = "differ_time_key";
    private static int MAX_TIMES = 1;
    private static int failedTimes = 0;
    /**
     * Exact digit count decodeTscCode accepts.
     */
    static final int TSC_LENGTH = 23;
    public static final int TIME_CHECK_TEXT = 0;
    public static final int TIME_CHECK_BUTTON = 1;
    public static final int TIME_CHECK_IMAGE = 2;

    private EGISTSCSDK (){
    }
    public  List<EGISTSCNtpConfigModel> getModels() {
        return models;
    }
    public void setModels(List<EGISTSCNtpConfigModel> models) {
        this.models = models;
    }
    /**
     * The first context passed is kept unless it later reads back as null; other contexts are
     * ignored. The SDK id is refreshed from the session helper's app id on every call.
     */
    public static EGISTSCSDK getInstance(Context context){
        if(instance ==null) {
            instance = new EGISTSCSDK();
            instance.setSDKId(EGISSessionManagerHelper.getEgisContext().getAppId());
            instance.setContext(context);
        }
        if(null == instance.getContext()){
            instance.setContext(context);
        }
        instance.setSDKId(EGISSessionManagerHelper.getEgisContext().getAppId());
        return instance;
    }

    public static String getVersion(){
        return sdkVersion;
    }

    /**
     * With nothing stored the default SO_FIRST_VERSION is read, so HAS_NEW_SO stays false; context
     * must already be set.
     */
    public void initSoLoadingMethod(){
        SharedPreferences settings = context.getSharedPreferences(EGISSDKSoController.SO_VERSION_FILE, Context.MODE_PRIVATE);
        String soVersion = settings.getString(EGISSDKSoController.SO_VERSION, EGISSDKSoController.SO_FIRST_VERSION);
        if (EGISSDKSoController.SO_FIRST_VERSION.equals(soVersion)){
            HAS_NEW_SO = false;
        } else{
            HAS_NEW_SO = true;
        }
    }

    @Override
    public void init(Context context,EGISTSCContext egisContext, final EGISActionCallback listener){
        // The context must be assigned before initSoLoadingMethod, which reads preferences through
        // it.
        this.context = context;
        initSoLoadingMethod();
        // The app key kept here comes from the session helper's context, while the session manager
        // below is given the key from egisContext.
        String appKey = EGISSessionManagerHelper.getEgisContext().getAppKey();
        DebugLog.d("tsc", "EGISTSCSDK init appKey= " + appKey);
        this.partnerCode = "deleted";
        this.appKey = appKey;
        this.baseBindUrl = egisContext.getUrl();
        this.models = egisContext.getModels();
        EGISTSCSessionManager.getInstance().setAppID(egisContext.getAppID());
        EGISTSCSessionManager.getInstance().setAppKey(egisContext.getAppKey());
        // Base results are replaced by fresh messages: success becomes 0 only when a device id
        // exists, otherwise 101, and any failure becomes 101 without the base's message.
        super.init(context,egisContext,new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage message) {
                if(getDeviceId() == null){
                    EGISMessage error = new EGISMessage();
                    error.setStatus(101);
                    if (listener != null) {
                        listener.actionFailed(error);
                    }
                    return;
                }
                if (listener != null) {
                    EGISMessage success = new EGISMessage();
                    success.setStatus(0);
                    listener.actionSucceed(success);
                }
            }

            @Override
            public void actionFailed(EGISMessage message) {
                EGISMessage error = new EGISMessage();
                error.setStatus(101);
                if (listener != null) {
                    listener.actionFailed(error);
                }
            }
        });
        // Runs once super.init returns, whatever its callback reports, with no callback and the
        // models just stored.
        syncTime();
    }
    /**
     * Unlike pauseTSCView this drops the view, so startTSCView cannot resume it; the type's entry
     * is also removed from the map getEGISThirdPartyInfoModels returns.
     */
    public void stopTSCView(String codeType){
        if(egisDCViews != null && egisDCViews.containsKey(codeType)) {
            egisDCViews.get(codeType).stopTimer();
            egisDCViews.remove(codeType);
        }
        Map<String,EGISTSCThirdPartyInfoModel> thirdPartyInfoModels = getEGISThirdPartyInfoModels();
        if( thirdPartyInfoModels != null && thirdPartyInfoModels.containsKey(codeType)){
            thirdPartyInfoModels.remove(codeType);
        }
    }

    /**
     * Returns the base time stamp, which onRefresh sets to the NTP offset after each successful
     * sync.
     */
    public long getDifferTime(){
        return super.getTimeStamp();
    }

    public String getCurrentTimeByOffset(){
       return CommonUtil.getCurrentTimeStr(getDifferTime());
    }

    public void pauseTSCView(String codeType){
        if(egisDCViews != null && egisDCViews.containsKey(codeType)) {
            egisDCViews.get(codeType).stopTimer();
        }
    }

    public void startTSCView(String codeType){
        if(egisDCViews != null && egisDCViews.containsKey(codeType)){
            egisDCViews.get(codeType).startTimer();
        }
    }

    @Override
    public void login(String codeType, String externalId, String account, EGISActionCallback callback){
        // The so check is started with this SDK's context before every login.
        checkSoFile(context,null);
        super.login(codeType,externalId,account,callback);
    }

    /**
     * Same steps as login, calling the base login directly.
     */
    public void preGenerate(String codeType, String externalId, String account, EGISActionCallback callback) {
        DebugLog.v("tsc","EGISTSCSDK preGenerate ");
        checkSoFile(context,null);
        super.login(codeType,externalId,account,callback);
    }


    /**
     * 生成TSC条码
     * @param codeType  码类型
     * @param appID     appID
     * @param appKey    appKey
     * @param egisDCViewModel 条码展示配置
     * @param callback  回调
     */
    public void generateTSCView(final String codeType, final String appID, final String appKey, final ConfigTscViewModel egisDCViewModel, final GenerateTSCCreateCallback callback){
        // When the type is not logged in, appID and appKey go in the externalId and account places
        // of login, and the view is built only after login succeeds. The callback must be
        // non-null: a login failure reaches createFailed with status forced to 101.
        if(super.isThisCodeTypeLogined(codeType)){
            createEgisDCView(codeType,egisDCViewModel,callback);
        }else{
            login(codeType,appID, appKey, new EGISActionCallback() {

                @Override
                public void actionSucceed(EGISMessage success) {
                    createEgisDCView(codeType,egisDCViewModel,callback);
                }

                @Override
                public void actionFailed(EGISMessage error) {
                    error.setStatus(101);
                    callback.createFailed(error);
                }
            });
        }
    }

    /**
     * @param appID  app唯一标识
     * @param appKey app唯一标识
     * @param codeType 码类型
     * @param callback  回调
     * @deprecated
     */
    @Deprecated
    public void clearToken(String appID, String appKey,String codeType, final EGISActionCallback callback) {
        // Only local state changes: stopTSCView drops the view and third-party info for the type
        // and success is reported with no request sent; appID and appKey are not read.
        if (!checkDidInited() || baseBindUrl == null) {
            EGISMessage error = new EGISMessage();
            error.setStatus(101);
            if (callback != null) {
                callback.actionFailed(error);
            }
            return;
        }
        stopTSCView(codeType);
        EGISMessage success = new EGISMessage();
        success.setStatus(0);
        if (callback != null) {
            callback.actionSucceed(success);
        }
    }

    /**
     * Needs third-party info for the type, which supplies the user token; without it createFailed
     * gets 101. The so version falls back to SO_FIRST_VERSION when none is stored.
     */
    private void createEgisDCView(final String codeType,final ConfigTscViewModel egisDCViewModel, GenerateTSCCreateCallback callback){
        Map<String, EGISTSCThirdPartyInfoModel> thirdPartyInfoModels =  getEGISThirdPartyInfoModels();
        if(thirdPartyInfoModels.containsKey(codeType)){
            EGISTSCThirdPartyInfoModel thirdPartyInfoModel = thirdPartyInfoModels.get(codeType);
            EGISTSCView egisDCView = new EGISTSCView(context);
            egisDCView.setCodeType(codeType);
            egisDCView.setPgsDCViewItemDesModels(egisDCViewModel.getEgisDCViewItemDesModels());
            egisDCView.setSidesMargin(egisDCViewModel.getSidesMargin());
            SharedPreferences settings = context.getSharedPreferences(EGISSDKSoController.SO_VERSION_FILE, Context.MODE_PRIVATE);
            String soVersion = settings.getString(EGISSDKSoController.SO_VERSION, EGISSDKSoController.SO_FIRST_VERSION);
            egisDCView.setDCViewCreateConfig(getDeviceId(),thirdPartyInfoModel.getUserToken(), getTimeStamp(),partnerCode,soVersion);
            egisDCView.setGenerateTSCCreateCallback(callback);
            // The view is created and started before it replaces any previous entry for the same
            // type, whose timer is stopped.
            egisDCView.create();
            egisDCView.startTimer();
            if(egisDCViews.containsKey(codeType)){
                egisDCViews.get(codeType).stopTimer();
                egisDCViews.remove(codeType);
            }
            egisDCViews.put(codeType,egisDCView);
        }else {
            EGISMessage error = new EGISMessage();
            error.setStatus(101);
            callback.createFailed(error);
        }
    }

    /**
     * The so controller is a shared instance, so each call replaces its callback, and either
     * outcome destroys its request queue. The so directory is the app-private one Context.getDir
     * creates for SO_DIR.
     */
    private void checkSoFile(Context context, EGISActionCallback callback){
        EGISSDKSoController egisdcSoController = EGISSDKSoController.getInstance();
        egisdcSoController.getRequestQueue(context);
        File dir = context.getDir(SO_DIR, Context.MODE_PRIVATE);
        egisdcSoController.setSoDir(dir.getPath());
        egisdcSoController.setEGISActionCallback(new EGISActionCallback() {
            @Override
            public void actionSucceed(EGISMessage success) {
                egisdcSoController.destroyRequestQueue();
            }
            @Override
            public void actionFailed(EGISMessage error) {
                egisdcSoController.destroyRequestQueue();
            }
        });
        String appId = EGISSessionManagerHelper.getEgisContext().getAppId();
        // Hands the bind URL, device id, partner code, app id and app key to updateSo.
        egisdcSoController.updateSo(context, baseBindUrl, getDeviceId(), partnerCode,appId,appKey,"");
    }

    /**
     * Both code getters return null when no view exists for the type, including after stopTSCView.
     */
    public String getTSPCode(String codeType){
        if(egisDCViews != null && egisDCViews.containsKey(codeType)){
            return egisDCViews.get(codeType).getTSPCode();
        }
        return null;
    }
    public String getTSCViewCode(String codeType){
        if(egisDCViews != null && egisDCViews.containsKey(codeType)){
            return egisDCViews.get(codeType).getEncodeVal();
        }
        return null;
    }
    /**
     * Null when the type has no third-party info.
     */
    public String getUserToken(String codeType){
        Map<String,EGISTSCThirdPartyInfoModel> thirdPartyInfoModels =  getEGISThirdPartyInfoModels();
        if(thirdPartyInfoModels.containsKey(codeType)){
            return thirdPartyInfoModels.get(codeType).getUserToken();
        }
        return null;
    }
    /**
     * encodeVal must be non-null; only exactly 23 digits decode, anything else returns null.
     * Example: "12345678901234567890123" gives ["123", "45678901234567890123" followed by the time
     * string from getCurrentTimeByOffset].
     */
    public String[] decodeTscCode(String encodeVal){
        String tspCode = "";
        String tspVal = "";
        String[] decodeVal = null;
        int length = encodeVal.length();
        // matches() needs the whole string to be digits; the empty string the pattern allows is
        // ruled out by the length check.
        Pattern pattern = Pattern.compile("[0-9]*");
        if(length == TSC_LENGTH && pattern.matcher(encodeVal).matches()) {
            tspVal = encodeVal.substring(0, 3);
            tspCode = encodeVal.substring(3) + getCurrentTimeByOffset();
            decodeVal = new String[2];
            decodeVal[0] = tspVal;
            decodeVal[1] = tspCode;
        }
        return decodeVal;
    }

    /**
     * Success stores the offset in memory and in preferences and resets failedTimes; failure
     * leaves the stored offset as it was. Either way a pending callback is called once and
     * cleared, so a later refresh cannot call it again.
     */
    @Override
    public void onRefresh(int status, long offsetTime) {
        DebugLog.v("tsc","EGISTSCSDK onRefresh  回调 start--- ");
        if(status == EGISTSCNtpSync.OnRefreshListener.SUCCEED){
            DebugLog.v("tsc","EGISTSCSDK onRefresh  成功1   ");
            setTimeStamp(offsetTime);
            saveDifferTimeByFile(offsetTime);
            failedTimes = 0;
            if(syncTimeCallBack != null) {
                EGISMessage success = new EGISMessage();
                success.setStatus(0);
                syncTimeCallBack.actionSucceed(success);
                syncTimeCallBack = null;
            }
        }else{
            DebugLog.v("tsc","EGISTSCSDK onRefresh  fail 失败2 ");
            if(syncTimeCallBack != null){
                EGISMessage error = new EGISMessage();
                error.setStatus(101);
                syncTimeCallBack.actionFailed(error);
                syncTimeCallBack = null;
            }
        }
    }

    /**
     * commit writes synchronously; without a context nothing is stored.
     */
    private void saveDifferTimeByFile(long offsetTime){
        if(context != null){
            SharedPreferences prefs = context.getSharedPreferences(DIFFER_TIME_NAME, Context.MODE_PRIVATE);
            prefs.edit().putLong(DIFFER_TIME_KEY, offsetTime).commit();
        }
    }
    /**
     * Returns the saved offset, 0 if none was saved, or the in-memory offset when there is no
     * context.
     */
    private long getDifferTimeByFile(){
        if(context != null){
            SharedPreferences prefs = context.getSharedPreferences(DIFFER_TIME_NAME, Context.MODE_PRIVATE);
            return prefs.getLong(DIFFER_TIME_KEY,0);
        }
        return getDifferTime();
    }

    public void syncTime(){
        syncTime(models,null);
    }

    public void syncTime(EGISActionCallback callback){
        syncTime(models,callback);
    }

    /**
     * A new call overwrites any pending callback, which then is never called. The models argument
     * is used instead of the field; the shorter forms pass the field.
     */
    public void syncTime(List<EGISTSCNtpConfigModel> models, EGISActionCallback callback){
        // With no network nothing runs, and the callback fails with 101.
        if(NetworkUtil.isNetworkAvaiable(context)) {
            syncTimeCallBack = callback;
            try {
                EGISTSCNtpSync tscNtpSync = new EGISTSCNtpSync();
                tscNtpSync.setOnRefreshListener(this);
                tscNtpSync.queryTime(models);
            } catch (SocketException e) {
                e.printStackTrace();
                onRefresh(EGISTSCNtpSync.OnRefreshListener.FAILED, 0);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                onRefresh(EGISTSCNtpSync.OnRefreshListener.FAILED, 0);
            }
        } else if (callback != null) {
            EGISMessage error = new EGISMessage();
            error.setStatus(101);
            callback.actionFailed(error);
        }
    }

    /**
     * createEgisDCView hands this callback to the view; generateTSCView and createEgisDCView call
     * createFailed with status 101.
     */
    public interface GenerateTSCCreateCallback {
        public void createTSCQrCode(EGISTSCModel model);

        public void createTSCBarCode(EGISTSCModel model);

        public void createTSCDigitalCode(EGISTSCModel model);

        public void createFailed(EGISMessage error);
    }

    public interface TSCViewLocationChangeCallback{
        public void onTscViewLocationChanged(int x, int y);
    }

    public interface CheckTimeCallback{
        public void checkTimeFinish(EGISCheckTimeResultModel result);

        public void checkTimeStart();
    }

    /**
     * Releases the so controller's request queue on either outcome, like the callback checkSoFile
     * builds inline.
     */
    private static final class SoQueueReleaser implements EGISActionCallback {
        private EGISSDKSoController controller;

        SoQueueReleaser(EGISSDKSoController controller) {
            this.controller = controller;
        }

        @Override
        public void actionSucceed(EGISMessage success) {
            this.controller.destroyRequestQueue();
        }

        @Override
        public void actionFailed(EGISMessage error) {
            this.controller.destroyRequestQueue();
        }
    }
}
