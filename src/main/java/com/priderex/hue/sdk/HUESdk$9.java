/*
 * Handles the reply to a token check in the scan-transfer auth flow, where the arg1 code of the
 * delivered Message picks a branch. Code 1 hands the global token and a nested callback to
 * HUESdk.access$10200. Every other code reports failure to the callback captured at construction,
 * except 7001, which only shows a toast. Each failure builds a fresh HUEMessage whose status is
 * arg1, or 1 for the nested failure and for unknown codes.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;

final class HUESdk$9
  implements Handler.Callback
{
  /**
   * The caller's callback gets actionFailed on the failure branches, but nothing in this handler
   * calls its actionSucceed.
   */
  final HUECallBack val$callback;
  /**
   * The HUESdk whose context is used for toasts and resource lookups.
   */
  final HUESdk this$0;

  HUESdk$9(HUESdk paramHUESdk, HUECallBack paramHUECallBack)
  {
    this.this$0 = paramHUESdk; this.val$callback = paramHUECallBack;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    DebugLog.i("huesdk", "HUESdk scanTransferScanAuth validateToken actionSucceed msg.arg1= " + paramMessage.arg1);
    if (paramMessage.arg1 == 1)
    {
      // On code 1 the outcome comes back through this nested callback, and its success path only
      // shows the returned message as a long toast.
      HUESdk.access$10200(this.this$0, HUEGlobalVariables.TOKEN, new HUECallBack()
      {
        @Override
        public final void actionSucceed(HUEMessage paramHUEMessage)
        {
          DebugLog.i("huesdk", HUESdk.logTag + " scanTransferScanAuth authContext actionSucceed hueMessage=" + paramHUEMessage.getMessage());
          Toast.makeText(this$0.context, paramHUEMessage.getMessage(), 1).show();
        }

        @Override
        public final void actionFailed(HUEMessage paramHUEMessage)
        {
          DebugLog.e("huesdk", HUESdk.logTag + " scanTransferScanAuth authContext actionSucceed hueMessage=" + paramHUEMessage.getMessage());
          // A message starting with "java" is replaced by a fixed toast text, and any other
          // message is shown as is.
          if ((paramHUEMessage != null) && (paramHUEMessage.getMessage() != null) && (paramHUEMessage.getMessage().startsWith("java")))
            Toast.makeText(this$0.context, "\u7f51\u7edc\u4e0d\u53ef\u7528\u6216\u670d\u52a1\u9519\u8bef", 1).show();
          else
            Toast.makeText(this$0.context, paramHUEMessage.getMessage(), 1).show();
          // The failure is passed on with status 1 and the nested message, not the nested status.
          HUEMessage localHUEMessage = new HUEMessage();
          localHUEMessage.setStatus(1);
          localHUEMessage.setMessage(paramHUEMessage.getMessage());
          val$callback.actionFailed(localHUEMessage);
        }
      }
      );
    }
    else if (paramMessage.arg1 == 3004)
    {
      // Codes 3004, 3001, 3003 and 10025 each use one fixed text for both the toast and the
      // reported message, with arg1 as the status.
      ToastUtil.showToast(this.this$0.context, "业务账号与当前设备已绑定，无法重复绑定!");
      HUEMessage localHUEMessage2 = new HUEMessage();
      localHUEMessage2.setStatus(paramMessage.arg1);
      localHUEMessage2.setMessage("业务账号与当前设备已绑定，无法重复绑定!");
      this.val$callback.actionFailed(localHUEMessage2);
    }
    else if (paramMessage.arg1 == 3001)
    {
      ToastUtil.showToast(this.this$0.context, "账号尚未绑定设备，请绑定设备后重试");
      HUEMessage localHUEMessage3 = new HUEMessage();
      localHUEMessage3.setStatus(paramMessage.arg1);
      localHUEMessage3.setMessage("账号尚未绑定设备，请绑定设备后重试");
      this.val$callback.actionFailed(localHUEMessage3);
    }
    else if (paramMessage.arg1 == 10013)
    {
      // Codes 10013 and -3 carry their text in msg.obj, which must be a String or the cast throws.
      String str = (String)paramMessage.obj;
      ToastUtil.showToast(this.this$0.context, str);
      HUEMessage localHUEMessage4 = new HUEMessage();
      localHUEMessage4.setStatus(paramMessage.arg1);
      localHUEMessage4.setMessage(str);
      this.val$callback.actionFailed(localHUEMessage4);
    }
    else if (paramMessage.arg1 == 3003)
    {
      ToastUtil.showToast(this.this$0.context, "账户的绑定设备与当前设备不符，请更换设备后重试");
      HUEMessage localHUEMessage5 = new HUEMessage();
      localHUEMessage5.setStatus(paramMessage.arg1);
      localHUEMessage5.setMessage("账户的绑定设备与当前设备不符，请更换设备后重试");
      this.val$callback.actionFailed(localHUEMessage5);
    }
    else if (paramMessage.arg1 == 10025)
    {
      ToastUtil.showToast(this.this$0.context, "Web端账号与APP端账号不一致，请更换账号后重试");
      HUEMessage localHUEMessage6 = new HUEMessage();
      localHUEMessage6.setStatus(paramMessage.arg1);
      localHUEMessage6.setMessage("Web端账号与APP端账号不一致，请更换账号后重试");
      this.val$callback.actionFailed(localHUEMessage6);
    }
    else if (paramMessage.arg1 == 7001)
    {
      // Code 7001 shows msg.obj as a toast and returns without calling the caller's callback.
      ToastUtil.showToast(this.this$0.context, (String)paramMessage.obj);
    }
    else if (paramMessage.arg1 == -3)
    {
      String str2 = (String)paramMessage.obj;
      ToastUtil.showToast(this.this$0.context, str2);
      HUEMessage localHUEMessage7 = new HUEMessage();
      localHUEMessage7.setStatus(paramMessage.arg1);
      localHUEMessage7.setMessage(str2);
      this.val$callback.actionFailed(localHUEMessage7);
    }
    else
    {
      // Any other code reports the string resource named error_server_data_exception, looked up by
      // name at runtime, with status 1 and no toast.
      String str1 = this.this$0.context.getString(ResourceUtil.getStringId(this.this$0.context, "error_server_data_exception"));
      HUEMessage localHUEMessage1 = new HUEMessage();
      localHUEMessage1.setStatus(1);
      localHUEMessage1.setMessage(str1);
      this.val$callback.actionFailed(localHUEMessage1);
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }
}
