/*
 * Shows a near-full-screen dialog for a failed validation, built from the HUETSCValidateTransModel
 * in the "data" extra, as HUESdkAdd.onTscValidateFailed supplies. The try-again area shows a
 * progress dialog and asks HUESdk to sync time. On either outcome it hides the progress, calls
 * authTSC again with the model's values and closes. The change-device text only closes. Outside
 * touches and a first Back press do not close it.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.HUETSCValidateTransModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.DensityUtil;
import com.priderex.hue.sdk.utils.ui.HUESimpleProgressDialog;

public class HUEValidateFailedDialogActivity extends Activity
{
  public static final String canSendAgain = "sendAgain";
  private View rootView;
  private TextView changeDeviceText;
  private RelativeLayout tryAgainLayout;
  /**
   * Obtained in onCreate and used by the try-again handler for syncTime and authTSC.
   */
  HUESdk sdk;
  /**
   * Null if the intent has no "data" extra, in which case the try-again handler throws.
   */
  HUETSCValidateTransModel validateModel;
  /**
   * Built once in onCreate, so showProgress and dismissProgress never find it null.
   */
  private HUESimpleProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    DebugLog.i("huesdk", "HUEValidateFailedDialogActivity onCreate");
    this.rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "pgs_hue_validate_failed"), null);
    setContentView(this.rootView);
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The window is the screen size less 50dp in width and 40dp in height, converted by
    // DensityUtil.dip2px. If 50dp converts to 150 pixels on a 1080-pixel-wide screen, the window
    // is 930 pixels wide.
    layoutParams.width = (displayMetrics.widthPixels - DensityUtil.dip2px(this, 50.0F));
    layoutParams.height = (displayMetrics.heightPixels - DensityUtil.dip2px(this, 40.0F));
    window.setAttributes(layoutParams);
    // Touches outside the window leave it open.
    setFinishOnTouchOutside(false);
    this.progressDialog = new HUESimpleProgressDialog(this, ResourceUtil.getStyleId(this, "HUE_PIN_Dialog"));
    this.sdk = HUESdk.getInstance(this);
    if (getIntent().hasExtra("data"))
      this.validateModel = ((HUETSCValidateTransModel)getIntent().getSerializableExtra("data"));
    this.tryAgainLayout = this.rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_try_again_text_ly"));
    this.changeDeviceText = this.rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_change_device_text"));
    // Paint.UNDERLINE_TEXT_FLAG makes the text look like a link.
    this.changeDeviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    this.tryAgainLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view) {
    	  // Not cancelable, so the progress cannot be dismissed while the time sync is pending.
    	  showProgress(false);
          // validation is retried whether or not the time sync succeeds
          sdk.syncTime(new HUECallBack(){

  			@Override
  			public final void actionSucceed(HUEMessage message) {
  			    dismissProgress();
  			    // The retry passes every stored field of the model, including the resend flag.
  			    sdk.authTSC(validateModel.getToken(), validateModel.getFactor(), validateModel.getSystemNo(), validateModel.getSystemAccount(), validateModel.getCanSendAgain());
  				// finish() follows authTSC at once, so this activity does not handle the retry's
  				// outcome.
  				finish();
  			}

  			@Override
  			public final void actionFailed(HUEMessage message) {
  				dismissProgress();
  			    sdk.authTSC(validateModel.getToken(), validateModel.getFactor(), validateModel.getSystemNo(), validateModel.getSystemAccount(), validateModel.getCanSendAgain());
  			    finish();
  			}
          	  
          });
      }

    });
    this.changeDeviceText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // Only closes the dialog, with no SDK call.
        HUEValidateFailedDialogActivity.this.finish();
      }
    });
  }

  public void showProgress(boolean cancelable)
  {
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(cancelable);
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  public void dismissProgress()
  {
    // The isShowing check skips dismiss when the dialog is not visible.
    if (this.progressDialog.isShowing())
      this.progressDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The first Back press is consumed so the user must pick one of the two actions.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      return true;
    return super.onKeyDown(keyCode, event);
  }
}
