/*
 * Chains a scan-to-bind flow that starts once the preceding call succeeds. It validates the stored
 * token under the "bind" action, then sends a scan request (code 90801) through
 * HUESdkScanController with the TSC value read at the start and HUEGlobalVariables.TOKEN. The
 * controller's reply arrives as a Message whose arg1 picks the outcome. The value 1 leads to
 * sdk.userBindNOSetGesture, whose result goes to sdk.scanBindCallBack, and each other value
 * becomes a HUEMessage failure sent to this object's callback. A failed validation or a failed
 * preceding call only shows a toast.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.controller.HUESdkScanController;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class ScanBindCallBack implements HUECallBack {

    final HUESdk sdk;

    /**
     * The token checked by sdk.validateToken. The later bind and the scan request use
     * HUEGlobalVariables.TOKEN instead.
     */
    private String token;

    /**
     * Receives the failure built from any controller reply other than arg1 == 1. A successful bind
     * is delivered to sdk.scanBindCallBack, not here.
     */
    final HUECallBack callback;

    ScanBindCallBack(HUESdk sdk, String token, HUECallBack callback) {
        this.sdk = sdk;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void actionSucceed(HUEMessage hueMessage) {
        DebugLog.i("huesdk", "HUESdk scanBindNOGesture ----tscLoginAgainForApm actionSucceed");
        // Read once, before validation starts, and captured for the scan request's second
        // argument.
        final String tscAPP = sdk.getTSC();
        DebugLog.i("huesdk", "HUESdk scanBindNOGesture tscAPP= " + tscAPP);
        sdk.validateToken(
                "bind",
                this.token,
                new HUECallBack() {
                    @Override
                    public void actionSucceed(HUEMessage hueMessage) {
                        DebugLog.i("huesdk", "HUESdk scanBind hueMessage.getStatus()= " + hueMessage.getStatus());
                        // The Handler.Callback below receives the controller's reply. Any
                        // validation success leads here, whatever status it carries.
                        HUESdkScanController controller = new HUESdkScanController(sdk.context, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                DebugLog.i("huesdk", "HUESdk scanBind validateToken actionSucceed msg.arg1= " + msg.arg1);
                                // The value arg1 == 1 is the only one that continues the flow;
                                // every other branch ends it with a failure.
                                if (msg.arg1 == 1) {
                                    sdk.userBindNOSetGesture(HUEGlobalVariables.TOKEN, new HUECallBack() {
                                        @Override
                                        public void actionSucceed(HUEMessage hueMessage) {
                                            DebugLog.i("hue", HUESdk.logTag + " scanBind decodingType userBind  actionSucceed " + "hueMessage.getMessage()= " + hueMessage.getMessage());
                                            // The success goes to the SDK's scanBindCallBack
                                            // field, not to the callback passed to this
                                            // constructor.
                                            HUESdk.deliverSucceed(sdk.scanBindCallBack, hueMessage);
                                        }

                                        @Override
                                        public void actionFailed(HUEMessage hueMessage) {
                                            DebugLog.e("hue", HUESdk.logTag + " scanBind  decodingType userBind actionFailed");
                                            // A message starting with "java" is replaced by a
                                            // fixed text in both the toast and the failure. Any
                                            // other message is shown and forwarded as received.
                                            if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                                                ToastUtil.showToast(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                                                HUESdk.failWithMessage(sdk.scanBindCallBack, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                                                return;
                                            }
                                            ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                                            HUESdk.failWithMessage(sdk.scanBindCallBack, hueMessage.getMessage());
                                        }
                                    });
                                }else if (msg.arg1 == 3004) {
                                    // For 3004, 3001, 3003 and 10025 the failure carries a fixed
                                    // text. For 10013, 7001 and -3 the text is taken from msg.obj,
                                    // which must be a String or null, or the cast throws
                                    // ClassCastException.
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage("\u4e1a\u52a1\u8d26\u53f7\u4e0e\u5f53\u524d\u8bbe\u5907\u5df2\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u91cd\u590d\u7ed1\u5b9a!");
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == 3001) {
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage("账号尚未绑定设备，请绑定设备后重试");
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == 10013) {
                                    String obj = (String) msg.obj;
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage(obj);
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == 3003) {
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage("账户的绑定设备与当前设备不符，请更换设备后重试");
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == 10025) {
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage("Web端账号与APP端账号不一致，请更换账号后重试");
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == 7001) {
                                    String obj = (String) msg.obj;
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage(obj);
                                    callback.actionFailed(hueMessage);
                                } else if (msg.arg1 == -3) {
                                    String obj = (String) msg.obj;
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(msg.arg1);
                                    hueMessage.setMessage(obj);
                                    callback.actionFailed(hueMessage);
                                } else {
                                    // Any unlisted arg1 falls back to the
                                    // error_server_data_exception string resource with status 1,
                                    // so the received arg1 is not kept.
                                    String obj = sdk.context.getString(ResourceUtil.getStringId(sdk.context, "error_server_data_exception"));
                                    HUEMessage hueMessage = new HUEMessage();
                                    hueMessage.setStatus(1);
                                    hueMessage.setMessage(obj);
                                    callback.actionFailed(hueMessage);
                                }
                                // Returning false lets the owning Handler's own handleMessage run
                                // as well.
                                return false;
                            }
                        }, sdk.getmRequestQueue());
                        // The reply reaches the handler above. For example, a reply with arg1 =
                        // 3003 gives a HUEMessage with status 3003 and that branch's fixed text,
                        // which is passed to callback.actionFailed.
                        controller.doRequest(90801, tscAPP, HUEGlobalVariables.TOKEN);
                    }

                    @Override
                    public void actionFailed(HUEMessage hueMessage) {
                        // A validation failure only shows a toast. Neither callback nor
                        // sdk.scanBindCallBack is called.
                        if (hueMessage != null && hueMessage.getMessage() != null && hueMessage.getMessage().startsWith("java")) {
                            ToastUtil.showToast(sdk.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef");
                            return;
                        }
                        ToastUtil.showToast(sdk.context, hueMessage.getMessage());
                    }
                });
    }

    @Override
    public void actionFailed(HUEMessage hueMessage) {
        // A failure of the preceding call shows a short toast and goes no further.
        Toast.makeText(sdk.context, hueMessage.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
