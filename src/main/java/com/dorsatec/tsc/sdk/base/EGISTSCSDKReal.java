/*
 * Binds one SDK instance, keyed by its sdkId, to a user through a process-wide
 * EGISTSCSessionManager. The manager holds the device id, app keys, third-party account info and
 * user tokens. init stores the context and URL and reports whether a device id exists. login sends
 * a bind request and, on success, records the returned token against sdkId. logout drops the app
 * key for sdkId. Each step reports its outcome through an optional callback: status 0 for success,
 * 101 for failure.
 */
package com.dorsatec.tsc.sdk.base;

import android.content.Context;

import com.dorsatec.sdk.security.base.EGISActionCallback;
import com.dorsatec.sdk.security.base.EGISMessage;
import com.dorsatec.sdk.security.base.EgisDID;
import com.dorsatec.sdk.security.base.volley.VolleyError;

/**
 * 安全SDK的实现
 */
 class EGISTSCSDKReal extends EGISTSCSDKAbstract {
    /**
     * uuid
     */
    private String sdkId;
    /**
     * 合作方编号
     */
    private String appPartner;
    /**
     * Used by login. init does not set it, so setContext must be called before login.
     */
    private Context context;


    /**
     * 默认构造函数
     *
     * @param sdkId SDK uuid
     */
    EGISTSCSDKReal(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public void setAppPartner(String appPartner) {
        this.appPartner = appPartner;
    }
    public void setBaseUrl(String baseUrl) {
        this.baseBindUrl = baseUrl;
    }

    /**
     * 安全SDK的初始化方法
     * 通过{@link EGISTSCContext}.
     *
     * @param pgsContext        安全SDK的上下文{@link EGISTSCContext}
     * @param pgsActionCallback 执行结果回调{@link EGISActionCallback}
     */
    @Override
    protected void init(Context context, EGISTSCContext pgsContext, final EGISActionCallback pgsActionCallback) {
        // The partner code comes from the EgisDID singleton's context, replacing any value given
        // to setAppPartner.
        EgisDID commonSDK = EgisDID.getInstance(context);
        this.appPartner = commonSDK.getEgisContext().getPartnerCode();
        this.baseBindUrl=pgsContext.getUrl();
        final EGISTSCSessionManager pgsSessionManager = EGISTSCSessionManager.getInstance();
        // The session manager is shared, so this context replaces any earlier one for every SDK
        // instance.
        pgsSessionManager.setEgisContext(pgsContext);

        // A missing device id is the only failure case here; this method itself makes no network
        // call.
        if (null == pgsSessionManager.getDeviceId()) {
            if (null != pgsActionCallback) {
                final EGISMessage pgsMessage = new EGISMessage();
                pgsMessage.setStatus(101);
                pgsActionCallback.actionFailed(pgsMessage);
            }
        } else {
            if (null != pgsActionCallback) {
                EGISMessage pgsMessage = new EGISMessage();
                pgsMessage.setStatus(0);
                pgsActionCallback.actionSucceed(pgsMessage);
            }
        }
    }


    /**
     * 安全SDK的绑定方法
     * 通过第三方编号和实名进行绑定
     *
     * @param codeType           第三方的编号
     * @param userAccount        第三方的实名
     * @param pgsActionCallback 执行结果回调{@link EGISActionCallback}
     */
    @Override
    protected void login(final String codeType, final String userAccount, final EGISActionCallback pgsActionCallback) {
        final EGISTSCSessionManager pgsSessionManager = EGISTSCSessionManager.getInstance();

        //绑定动作
        final EGISTSCSDKBindUserController pgsSDKBindUserController = new EGISTSCSDKBindUserController(codeType);
        // The app key is looked up by sdkId, and the account comes from the third-party info
        // stored under codeType. The bind request goes to baseBindUrl, which was taken from the
        // context in init or set by setBaseUrl.
        pgsSDKBindUserController.bindUser(context, pgsSessionManager.getDeviceId(), appPartner, sdkId, pgsSessionManager.getAppKeys().get(sdkId), pgsSessionManager.getEGISThirdPartyInfoModels().get(codeType).getUserAccount(), new EGISTSCSDKBaseController.ObtainCallback() {
            @Override
            public void obtainSucceed(String token) {
                // Saves the token under sdkId and under the controller's codeType, so later calls
                // for either key see it.
                pgsSessionManager.addSdkId2UserTokenMapping(sdkId, token);
                pgsSessionManager.updateEGISThirdPartyInfoModelMapping(pgsSDKBindUserController.getCodeType(), token);
                if (null != pgsActionCallback) {
                    EGISMessage pgsMessage = new EGISMessage();
                    pgsMessage.setStatus(0);
                    pgsActionCallback.actionSucceed(pgsMessage);
                }
            }

            @Override
            public void obtainFailed(VolleyError pgsMessage) {
                // Carries the VolleyError text to the caller with failure status 101.
                EGISMessage mMessage = new EGISMessage();
                mMessage.setMessage(pgsMessage.getMessage());
                mMessage.setStatus(101);
                if (null != pgsActionCallback) {
                    pgsActionCallback.actionFailed(mMessage);
                }
            }
        },this.baseBindUrl);
    }




    /**
     * 安全SDK的解绑方法
     * 移除当前SDK的AppKey
     *
     * @param pgsActionCallback 执行结果回调{@link EGISActionCallback}
     */
    @Override
    protected void logout(EGISActionCallback pgsActionCallback) {
        final EGISTSCSessionManager pgsSessionManager = EGISTSCSessionManager.getInstance();
        // Edits the shared app-key map in place, so a later login for this sdkId reads the map
        // after this removal. Success is reported without any network call.
        pgsSessionManager.getAppKeys().remove(sdkId);
        if (null != pgsActionCallback) {
            EGISMessage pgsMessage = new EGISMessage();
            pgsMessage.setStatus(0);
            pgsActionCallback.actionSucceed(pgsMessage);
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    protected void destroy() {
    }

}
