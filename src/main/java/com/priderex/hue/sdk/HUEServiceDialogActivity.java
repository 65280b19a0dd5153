package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUEPinUtils;

/**
 * Dialog-style screen that offers to bind the current account. It opens the set-gesture page or
 * returns RESULT_OK on back.
 */
public class HUEServiceDialogActivity extends Activity
  implements View.OnClickListener
{
  public static final String FROM = "from";
  public static final int REQUEST_CODE = 600;
  private Button bindButton;
  private ImageView backButton;
  private Context context;
  private SIDInstructionModel instructionModel;
  private String logTag = "HUEServiceDialogActivity";
  private String systemNo = "";
  private String account = "";

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(ResourceUtil.getLayoutId(this, "pgs_hue_main_hue_service_binddialog_activity"));
    this.context = this;
    this.bindButton = ((Button)findViewById(ResourceUtil.getId(this, "pgs_hue_main_bind")));
    this.backButton = ((ImageView)findViewById(ResourceUtil.getId(this, "pgs_hue_main_top_back")));
    findViewById(ResourceUtil.getId(this, "pgs_hue_main_pop_hue_info"));
    this.bindButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);

    Intent localIntent = getIntent();
    // Without a "data" extra, instructionModel stays null, and reading the token below fails.
    if (getIntent().hasExtra("data"))
      this.instructionModel = ((SIDInstructionModel)localIntent.getSerializableExtra("data"));
    // systemNo and account are copied once at creation, so later changes to the globals are not
    // seen here.
    this.systemNo = HUESdkAdd.getSystemNo();
    this.account = HUESdkAdd.getAccount();
    String str1 = this.instructionModel.getToken();
    DebugLog.i("huesdk", this.logTag + " onCreate token= " + str1);

    // The SDK singleton is touched with the application context, so it does not hold on to this
    // activity.
    HUESdk.getInstance(getApplicationContext());
  }

  public void close()
  {
    finish();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == ResourceUtil.getId(this, "pgs_hue_main_bind"))
    {
      String str1 = this.systemNo;
      String str2 = this.account;
      String str3 = this.instructionModel.getToken();
      // Any existing private key is deleted before the user sets a new gesture password.
      HUEPinUtils.deletePrivateKey(str1, str2);
      // Only the token is carried over into the bind model.
      HUEBindAccountTransModel localHUEBindAccountTransModel = new HUEBindAccountTransModel();
      localHUEBindAccountTransModel.setToken(str3);
      Intent localIntent2 = new Intent();
      localIntent2.setClass(this.context, SIDGestureSetPasswordActivity.class);
      localIntent2.putExtra("data", localHUEBindAccountTransModel);
      localIntent2.putExtra("dataSetting", 2);
      // Account names longer than 7 characters are shortened to 7 plus "...".
      String str4 = str2.length() > 7 ? str2.substring(0, 7) + "..." : str2;
      localIntent2.putExtra("tip", this.context.getString(ResourceUtil.getStringId(this.context, "pgs_hue_gesture_check_hint_set_password")) + str4 + this.context.getString(ResourceUtil.getStringId(this.context, "pgs_hue_gesture_check_hint_set_password2")));
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
      localIntent2.setFlags(268435456);
      this.context.startActivity(localIntent2);
      finish();
      return;
    }
    if (paramView.getId() == ResourceUtil.getId(this, "pgs_hue_main_top_back"))
    {
      // -1 is Activity.RESULT_OK.
      setResult(-1);
      finish();
    }
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is Back. The first press is consumed, so the dialog cannot be dismissed with
    // Back, and only repeat events reach super.
    if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      return true;
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
