/*
 * Shows a bind prompt started with a SIDInstructionModel in the "data" extra, as
 * HUESdkAdd.showSetGestureDialog does. onCreate caches the model and the global system number and
 * account. onClick then either starts gesture-password setup in bind mode or closes with
 * RESULT_OK.
 */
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
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(this, "pgs_hue_main_hue_service_binddialog_activity"));
    this.context = this;
    this.bindButton = findViewById(ResourceUtil.getId(this, "pgs_hue_main_bind"));
    this.backButton = findViewById(ResourceUtil.getId(this, "pgs_hue_main_top_back"));
    findViewById(ResourceUtil.getId(this, "pgs_hue_main_pop_hue_info"));
    this.bindButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);

    Intent intent = getIntent();
    // Without a "data" extra the model stays null and getToken below throws, so callers must
    // supply it.
    if (getIntent().hasExtra("data"))
      this.instructionModel = ((SIDInstructionModel)intent.getSerializableExtra("data"));
    // System number and account are read once here, so later changes to the globals do not reach
    // this screen's key deletion or tip.
    this.systemNo = HUESdkAdd.getSystemNo();
    this.account = HUESdkAdd.getAccount();
    String token = this.instructionModel.getToken();
    DebugLog.i("huesdk", this.logTag + " onCreate token= " + token);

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
  public void onClick(View view)
  {
    if (view.getId() == ResourceUtil.getId(this, "pgs_hue_main_bind"))
    {
      // The old key for this account is deleted before a new gesture is set, as
      // HUESdkAdd.startResetGesture also does.
      HUEPinUtils.deletePrivateKey(this.systemNo, this.account);
      HUEBindAccountTransModel bindModel = new HUEBindAccountTransModel();
      // Only the token is carried from the instruction model into the bind model.
      bindModel.setToken(this.instructionModel.getToken());
      Intent intent = new Intent();
      intent.setClass(this.context, SIDGestureSetPasswordActivity.class);
      intent.putExtra("data", bindModel);
      intent.putExtra("dataSetting", SIDGestureSetPasswordActivity.HUE_MODE_BIND);
      // Accounts longer than 7 characters are shortened, so "abcdefghij" becomes "abcdefg...".
      String shortAccount = this.account.length() > 7 ? this.account.substring(0, 7) + "..." : this.account;
      intent.putExtra("tip", this.context.getString(ResourceUtil.getStringId(this.context, "pgs_hue_gesture_check_hint_set_password")) + shortAccount + this.context.getString(ResourceUtil.getStringId(this.context, "pgs_hue_gesture_check_hint_set_password2")));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
      // The prompt closes once setup has been launched.
      finish();
      return;
    }
    if (view.getId() == ResourceUtil.getId(this, "pgs_hue_main_top_back"))
    {
      // The top back button is the only exit here that sets a result.
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The first Back press is consumed, so the dialog cannot be dismissed with Back, and only
    // repeat events reach super.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      return true;
    return super.onKeyDown(keyCode, event);
  }
}
