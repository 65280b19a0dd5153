/*
 * Wraps a caller's callback: on success it stops and forgets the view for its code type, deletes
 * the stored user token for the SDK id, code type and bind URL, and only then passes the success
 * on; failures pass straight through.
 */
package com.dorsatec.tsc;

import com.dorsatec.tsc.util.TSCUserTokenUtils;

final class EGISTSCSDK$3 implements EGISActionCallback {
    private EGISTSCSDK sdk;
    private String codeType;
    private EGISActionCallback callback;

    EGISTSCSDK$3(EGISTSCSDK sdk, String codeType, EGISActionCallback callback) {
        this.sdk = sdk;
        this.codeType = codeType;
        this.callback = callback;
    }

    @Override
    public void actionSucceed(EGISMessage success) {
        this.sdk.stopTSCView(this.codeType);
        TSCUserTokenUtils.deleteUserToken(this.sdk.sdkId,this.codeType,this.sdk.baseBindUrl);
        if (callback != null) {
            callback.actionSucceed(success);
        }
    }

    @Override
    public void actionFailed(EGISMessage error) {
        if (callback != null) {
            callback.actionFailed(error);
        }
    }
}
