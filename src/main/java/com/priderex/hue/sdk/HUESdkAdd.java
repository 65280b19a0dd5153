/*
 * Reads and writes SDK-wide identity values in static HUEGlobalVariables fields, through public
 * getters that log each read and package-private setters. An instance owns one progress dialog.
 * The static launchers start the gesture and dialog activities with the given model in the "data"
 * extra. The two gesture launchers first delete the private key stored for the current system
 * number and account, so those values must be set before they run.
 */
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
  /**
   * Created lazily by showProgress and cleared by dismissProgress, so a dialog built after a
   * dismiss may use a different Context.
   */
  private HUESimpleProgressDialog progressDialog;

  public static String getAppId()
  {
    String appId = HUEGlobalVariables.appId;
    DebugLog.i("huesdk", logTag + " getAppId appId= " + appId);
    return appId;
  }

  static void setAppId(String appId)
  {
    HUEGlobalVariables.appId = appId;
  }

  public static String getAppKey()
  {
    String appKey = HUEGlobalVariables.appKey;
    // the key itself is not written to the log
    DebugLog.i("huesdk", logTag + " getAppId appKey= ***");
    return appKey;
  }

  static void setAppKey(String appKey)
  {
    HUEGlobalVariables.appKey = appKey;
  }

  public static String getSystemNo()
  {
    String systemNo = HUEGlobalVariables.systemNo;
    DebugLog.i("huesdk", logTag + " getSystemNo systemNo= " + systemNo);
    return systemNo;
  }

  static void setSystemNo(String systemNo)
  {
    HUEGlobalVariables.systemNo = systemNo;
  }

  public static String getAccount()
  {
    String account = HUEGlobalVariables.account;
    DebugLog.e("huesdk", logTag + " getAccount account= " + account);
    return account;
  }

  static void setAccount(String account)
  {
    HUEGlobalVariables.account = account;
  }

  public static String getAccountName()
  {
    String accountName = HUEGlobalVariables.accountName;
    DebugLog.e("huesdk", logTag + " getAccount accountName= " + accountName);
    return accountName;
  }

  static void setAccountName(String accountName)
  {
    HUEGlobalVariables.accountName = accountName;
  }

  public static String getAppPkName()
  {
    String appPkName = HUEGlobalVariables.appPkName;
    DebugLog.i("huesdk", logTag + " getAppPkName appPkName= " + appPkName);
    return appPkName;
  }

  static void setPackageName(String appPkName)
  {
    HUEGlobalVariables.appPkName = appPkName;
  }

  public void showProgress(Context context, boolean cancelable)
  {
    // Reused while non-null, so later calls with another Context still show the dialog built for
    // the first one.
    if (this.progressDialog == null)
      this.progressDialog = new HUESimpleProgressDialog(context, ResourceUtil.getStyleId(context, "HUE_PIN_Dialog"));
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(cancelable);
    // Skipping show while the dialog is visible makes repeated calls do nothing extra.
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  public void dismissProgress()
  {
    // A second call, or one before any showProgress, finds no dialog and does nothing.
    if (this.progressDialog != null && this.progressDialog.isShowing())
      this.progressDialog.dismiss();
    // Clearing the field makes the next showProgress build a new dialog.
    this.progressDialog = null;
  }

  static void gotoCheckGesturePage(Context context, SIDInstructionModel model)
  {
    DebugLog.d("huesdk", logTag + " gotoCheckGesturePage ");
    // The key for this system number and account is deleted before the confirm screen opens.
    HUEPinUtils.deletePrivateKey(getSystemNo(), getAccount());
    Intent intent = new Intent();
    intent.setClass(context, SIDGestureConfirmPasswordActivity.class);
    intent.putExtra("data", model);
    // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may
    // not be an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  static void startResetGesture(Context context, HUEBindAccountTransModel transModel)
  {
    DebugLog.d("huesdk", logTag + " gotoSetGesturePage ");
    String account = getAccount();
    HUEPinUtils.deletePrivateKey(getSystemNo(), account);
    Intent intent = new Intent();
    intent.setClass(context, SIDGestureSetPasswordActivity.class);
    intent.putExtra("data", transModel);
    // Mode 4 is passed as dataSetting, while HUEServiceDialogActivity passes
    // SIDGestureSetPasswordActivity.HUE_MODE_BIND for the same extra.
    intent.putExtra("dataSetting", 4);
    // Accounts over 7 characters are cut to the first 7 plus "...", so "abcdefghij" becomes
    // "abcdefg...". A null account throws here.
    String shownAccount = account.length() > 7 ? account.substring(0, 7) + "..." : account;
    // The tip is the set-password hint resource, then the shortened account, then the reset hint
    // resource.
    intent.putExtra("tip", context.getString(ResourceUtil.getStringId(context, "pgs_hue_gesture_check_hint_set_password")) + shownAccount + context.getString(ResourceUtil.getStringId(context, "pgs_hue_gesture_check_hint_reset_password2")));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  static void showSetGestureDialog(Context context, SIDInstructionModel model)
  {
    DebugLog.i("huesdk", logTag + " showHUEServiceDialog  ");
    Intent intent = new Intent();
    // Opens the bind prompt, which reads the model's token from the "data" extra.
    intent.setClass(context, HUEServiceDialogActivity.class);
    intent.putExtra("data", model);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  static void startGestureAuth(Context context, String scenarioId, SIDInstructionModel model)
  {
    DebugLog.i("huesdk", logTag + " showCommitDialogTransfer  scenarioIdSDK= " + scenarioId);
    // scenarioId must not be null. Only "transfer" and "scanTransfer" overwrite the scenario id,
    // and any other value leaves the model's own id.
    if (scenarioId.equals("transfer"))
      model.setScenarioId("transfer");
    else if (scenarioId.equals("scanTransfer"))
      model.setScenarioId("scanTransfer");
    Intent intent = new Intent();
    // HUEDialogActivity receives the model carrying the scenario id as updated above.
    intent.setClass(context, HUEDialogActivity.class);
    intent.putExtra("data", model);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  static void onTscValidateFailed(Context context, HUETSCValidateTransModel transModel)
  {
    DebugLog.i("huesdk", logTag + " showSendAgainDialog  ");
    Intent intent = new Intent();
    // The dialog retries authTSC with the token, factor, system number, account and resend flag
    // from this model.
    intent.setClass(context, HUEValidateFailedDialogActivity.class);
    intent.putExtra("data", transModel);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
