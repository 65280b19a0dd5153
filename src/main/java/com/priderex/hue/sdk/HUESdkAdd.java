package com.priderex.hue.sdk;

import android.content.Context;
import android.content.Intent;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.ui.HUESimpleProgressDialog;

public class HUESdkAdd
{
  private static String logTag = "HUESdkAdd";
  private HUESimpleProgressDialog progressDialog;

  /**
   * Static accessors for the process-wide values in HUEGlobalVariables. The setters are
   * package-private, so only this package can change them.
   */
  public static String getAppId()
  {
    String str = HUEGlobalVariables.appId;
    DebugLog.i("huesdk", logTag + " getAppId appId= " + str);
    return str;
  }

  static void setAppId(String paramString)
  {
    HUEGlobalVariables.appId = paramString;
  }

  public static String getAppKey()
  {
    String str = HUEGlobalVariables.appKey;
    // the key itself is not written to the log
    DebugLog.i("huesdk", logTag + " getAppId appKey= ***");
    return str;
  }

  static void setAppKey(String paramString)
  {
    HUEGlobalVariables.appKey = paramString;
  }

  public static String getSystemNo()
  {
    String str = HUEGlobalVariables.systemNo;
    DebugLog.i("huesdk", logTag + " getSystemNo systemNo= " + str);
    return str;
  }

  static void setSystemNo(String paramString)
  {
    HUEGlobalVariables.systemNo = paramString;
  }

  public static String getAccount()
  {
    String str = HUEGlobalVariables.account;
    DebugLog.e("huesdk", logTag + " getAccount account= " + str);
    return str;
  }

  static void setAccount(String paramString)
  {
    HUEGlobalVariables.account = paramString;
  }

  public static String getAccountName()
  {
    String str = HUEGlobalVariables.accountName;
    DebugLog.e("huesdk", logTag + " getAccount accountName= " + str);
    return str;
  }

  static void setAccountName(String paramString)
  {
    HUEGlobalVariables.accountName = paramString;
  }

  public static String getAppPkName()
  {
    String str = HUEGlobalVariables.appPkName;
    DebugLog.i("huesdk", logTag + " getAppPkName appPkName= " + str);
    return str;
  }

  static void setPackageName(String paramString)
  {
    HUEGlobalVariables.appPkName = paramString;
  }

  public void showProgress(Context paramContext, boolean paramBoolean)
  {
    // The dialog is created once with the first context and then reused. The cancelable flag is
    // applied again on every call.
    if (this.progressDialog == null)
      this.progressDialog = new HUESimpleProgressDialog(paramContext, ResourceUtil.getStyleId(paramContext, "HUE_PIN_Dialog"));
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(paramBoolean);
    // The isShowing check keeps repeated calls from showing the dialog twice.
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  public void dismissProgress()
  {
    // A second call, or one before any showProgress, finds no dialog and does nothing.
    if (this.progressDialog != null && this.progressDialog.isShowing())
      this.progressDialog.dismiss();
    // Clearing the reference makes the next showProgress build a new dialog for its own context.
    this.progressDialog = null;
  }

  static void gotoCheckGesturePage(Context paramContext, SIDInstructionModel paramSIDInstructionModel)
  {
    DebugLog.d("huesdk", logTag + " gotoCheckGesturePage ");
    // The stored private key for the current system and account is deleted before the gesture
    // check page opens.
    HUEPinUtils.deletePrivateKey(getSystemNo(), getAccount());
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, SIDGestureConfirmPasswordActivity.class);
    localIntent.putExtra("data", paramSIDInstructionModel);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because the context passed in may
    // not be an Activity.
    localIntent.setFlags(268435456);
    paramContext.startActivity(localIntent);
  }

  static void startResetGesture(Context paramContext, HUEBindAccountTransModel paramHUEBindAccountTransModel)
  {
    DebugLog.d("huesdk", logTag + " gotoSetGesturePage ");
    String str1 = getAccount();
    // The stored key is removed before a new gesture password is set.
    HUEPinUtils.deletePrivateKey(getSystemNo(), str1);
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, SIDGestureSetPasswordActivity.class);
    localIntent.putExtra("data", paramHUEBindAccountTransModel);
    // dataSetting 4 marks this entry to the set-password page. The service dialog uses 2.
    localIntent.putExtra("dataSetting", 4);
    // Accounts longer than 7 characters are cut for the hint. "abcdefghij" becomes "abcdefg...",
    // while a 7-character account stays as it is.
    String str2 = str1.length() > 7 ? str1.substring(0, 7) + "..." : str1;
    localIntent.putExtra("tip", paramContext.getString(ResourceUtil.getStringId(paramContext, "pgs_hue_gesture_check_hint_set_password")) + str2 + paramContext.getString(ResourceUtil.getStringId(paramContext, "pgs_hue_gesture_check_hint_reset_password2")));
    localIntent.setFlags(268435456);
    paramContext.startActivity(localIntent);
  }

  static void showSetGestureDialog(Context paramContext, SIDInstructionModel paramSIDInstructionModel)
  {
    DebugLog.i("huesdk", logTag + " showHUEServiceDialog  ");
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, HUEServiceDialogActivity.class);
    localIntent.putExtra("data", paramSIDInstructionModel);
    localIntent.setFlags(268435456);
    paramContext.startActivity(localIntent);
  }

  static void startGestureAuth(Context paramContext, String paramString, SIDInstructionModel paramSIDInstructionModel)
  {
    DebugLog.i("huesdk", logTag + " showCommitDialogTransfer  scenarioIdSDK= " + paramString);
    // paramString must not be null. Only "transfer" and "scanTransfer" overwrite the scenario id,
    // and any other value leaves the model's own id.
    if (paramString.equals("transfer"))
      paramSIDInstructionModel.setScenarioId("transfer");
    else if (paramString.equals("scanTransfer"))
      paramSIDInstructionModel.setScenarioId("scanTransfer");
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, HUEDialogActivity.class);
    localIntent.putExtra("data", paramSIDInstructionModel);
    localIntent.setFlags(268435456);
    paramContext.startActivity(localIntent);
  }

  static void onTscValidateFailed(Context paramContext, HUETSCValidateTransModel paramHUETSCValidateTransModel)
  {
    DebugLog.i("huesdk", logTag + " showSendAgainDialog  ");
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, HUEValidateFailedDialogActivity.class);
    localIntent.putExtra("data", paramHUETSCValidateTransModel);
    localIntent.setFlags(268435456);
    paramContext.startActivity(localIntent);
  }
}
