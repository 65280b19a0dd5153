package com.priderex.hue.sdk;

import android.app.Activity;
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

/**
 * Shown after a failed TSC validation. It lets the user retry the same validation or simply close.
 */
public class HUEValidateFailedDialogActivity extends Activity
{
  public static final String canSendAgain = "sendAgain";
  private View rootView;
  private TextView changeDeviceText;
  private RelativeLayout tryAgainLayout;
  HUESdk sdk;
  HUETSCValidateTransModel validateModel;
  private HUESimpleProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    DebugLog.i("huesdk", "HUEValidateFailedDialogActivity onCreate");
    this.rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "pgs_hue_validate_failed"), null);
    setContentView(this.rootView);
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // The window is sized to the screen minus 50dp in width and 40dp in height. For example, a
    // 1080 px wide screen at density 3 gives 1080 - 150 = 930 px.
    localLayoutParams.width = (localDisplayMetrics.widthPixels - DensityUtil.dip2px(this, 50.0F));
    localLayoutParams.height = (localDisplayMetrics.heightPixels - DensityUtil.dip2px(this, 40.0F));
    localWindow.setAttributes(localLayoutParams);
    setFinishOnTouchOutside(false);
    // Unlike HUESdkAdd, the dialog is created once here and reused for the life of the activity.
    this.progressDialog = new HUESimpleProgressDialog(this, ResourceUtil.getStyleId(this, "HUE_PIN_Dialog"));
    this.sdk = HUESdk.getInstance(this);
    // Without a "data" extra, validateModel stays null, and a retry tap fails.
    if (getIntent().hasExtra("data"))
      this.validateModel = ((HUETSCValidateTransModel)getIntent().getSerializableExtra("data"));
    this.tryAgainLayout = ((RelativeLayout)this.rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_try_again_text_ly")));
    this.changeDeviceText = ((TextView)this.rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_change_device_text")));
    // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which makes the text look like a link.
    this.changeDeviceText.getPaint().setFlags(8);
    this.tryAgainLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramView) {
    	  // false makes the progress dialog non-cancelable while the time sync runs.
    	  showProgress(false);
          // validation is retried whether or not the time sync succeeds
          sdk.syncTime(new HUECallBack(){

  			@Override
  			public final void actionSucceed(HUEMessage paramHUEMessage) {
  			    dismissProgress();
  			    // The same five fields from the failed attempt are resent unchanged. The activity
  			    // then closes.
  			    sdk.authTSC(validateModel.getToken(), validateModel.getFactor(), validateModel.getSystemNo(), validateModel.getSystemAccount(), validateModel.getCanSendAgain());
  				finish();
  			}

  			@Override
  			public final void actionFailed(HUEMessage paramHUEMessage) {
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
      public final void onClick(View paramView)
      {
        // Closing only dismisses this screen. No callback is sent.
        HUEValidateFailedDialogActivity.this.finish();
      }
    });
  }

  public void showProgress(boolean paramBoolean)
  {
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setCancelable(paramBoolean);
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
  }

  public void dismissProgress()
  {
    // The dialog reference is kept, so showProgress can show it again.
    if (this.progressDialog.isShowing())
      this.progressDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is Back. The first press is consumed so the user must pick one of the two
    // actions.
    if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      return true;
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
