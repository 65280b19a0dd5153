/*
 * Handles the result of preAuth, which HUESdk$5 starts from its own success path. On success it
 * copies channel and algorithm from the reply into HUEGlobalVariables, then branches on the
 * scenario id. Transfer scenarios go on to startTransfer with the captured token and caller
 * callback, and any other scenario opens the gesture check page with a rebind model. On failure it
 * reports to authContextCallBack when one is set, and otherwise it toasts and logs the message.
 */
package com.priderex.hue.sdk;

import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$5$1
implements HUECallBack {
    /**
     * Outer callback that supplies the HUESdk instance, the token and the caller's callback used
     * on both paths.
     */
    private HUESdk$5 this$1;

    HUESdk$5$1(HUESdk$5 outer) {
        this.this$1 = outer;
    }

    @Override
    public final void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuthAPI actionSucceed");
        String scenarioId = hueMessage.getScenarioId();
        String txnProcess = hueMessage.getTxnProcess();
        // Stored in shared globals before the scenario branch, so they are updated on both the
        // transfer path and the rebind path.
        HUEGlobalVariables.channel = hueMessage.getChannel();
        HUEGlobalVariables.algorithm = hueMessage.getAlgorithm();
        DebugLog.i("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuthAPI actionSucceed   scenarioId= " + scenarioId);
        DebugLog.i("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuthAPI actionSucceed   txnProcess= " + txnProcess);
        DebugLog.i("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuthAPI actionSucceed   channel= " + HUEGlobalVariables.channel);
        DebugLog.i("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuthAPI actionSucceed   algorithm= " + HUEGlobalVariables.algorithm);
        // Calling equals on the constant keeps a null scenarioId from throwing; for example a
        // scenarioId of "payment" or null falls through to rebind.
        if ("transfer".equals(scenarioId) || "scanTransfer".equals(scenarioId)) {
            DebugLog.i("huesdk", "HUESdk startAuth 转账");
            HUESdk.startTransfer(this.this$1.this$0, this.this$1.val$token, this.this$1.val$callBack);
            return;
        }
        // Any other scenario: rebind via the gesture check page
        DebugLog.i("huesdk", "HUESdk startAuth 重新绑定");
        SIDInstructionModel callBackModel = new SIDInstructionModel();
        callBackModel.setSystemName(HUESdkAdd.getAccount());
        callBackModel.setScenarioId("rebind");
        // The same token is used as both the transaction id and the token of the rebind model.
        callBackModel.setTransactionId(this.this$1.val$token);
        callBackModel.setToken(this.this$1.val$token);
        HUESdkAdd.gotoCheckGesturePage(this.this$1.this$0.context, callBackModel);
    }

    @Override
    public final void actionFailed(HUEMessage hueMessage) {
        // When an auth context callback is set, it takes the failure in place of the toast and
        // log.
        if (this.this$1.this$0.authContextCallBack != null) {
            this.this$1.this$0.authContextCallBack.actionFailed(hueMessage);
            return;
        }
        ToastUtil.showToast(this.this$1.this$0.context, hueMessage.getMessage());
        DebugLog.e("huesdk", HUESdk.logTag + " startAuth--- tscLoginAgainForApm actionSucceed ---preAuth actionFailed hueMessage.getMessage()= " + hueMessage.getMessage());
    }
}
