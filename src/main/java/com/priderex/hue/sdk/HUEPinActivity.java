/*
 * Lets the user enter a six-digit PIN twice and, once both entries pass the checks in the commit
 * handler, passes it to HUESdk.settingPin for the current app id and account. The mode read from
 * the launching intent picks the title and info text, and whether settingPin gets true (mode 3) or
 * false (mode HUE_MODE_SET). Mode 2 is also the default: it runs the checks and then does nothing.
 * The screen can be left only through the close icon, since touches outside the window and the
 * first back key press are both held back.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.utils.ui.HUEGridPasswordView;

/**
 * pin码设置界面
 */
public class HUEPinActivity extends Activity {

    HUEGridPasswordView pinInput;
    HUEGridPasswordView pinInputAgain;
    HUESdk sdk;
    private View contentView;
    /**
     * 提交按钮
     */
    private Button commitButton;
    private TextView titleView;
    private TextView infoView;
    private ImageView closeView;

    /**
     * Intent extra key for a serialized HUEBindAccountTransModel; only mode 3 reads from that
     * model, for its system name.
     */
    public final static String HUE_DATA = "data";

    /**
     * Intent extra key for the int mode, read with 2 as the fallback when the extra holds no int.
     */
    public final static String HUE_SETTING_DATA = "dataSetting";

    private HUEBindAccountTransModel transModel;

    /**
     * Value a caller puts under HUE_SETTING_DATA to choose the set flow; HUEPinFragment launches
     * this screen with it.
     */
    public final static int HUE_MODE_SET = 1;

    // 1 = set, 2 = no action, 3 = reset
    int mode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = View.inflate(this, ResourceUtil.getLayoutId(this,"pgs_hue_pin"), null);
        setContentView(contentView);

        Log.i("huesdk", "HUEPinActivity onCreate");
        // Keeps a tap outside a dialog-styled window from closing the screen during entry.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        // Both extras are optional; without HUE_DATA transModel stays null, yet mode 3 reads it
        // below to build the info line.
        if (getIntent().hasExtra(HUE_DATA)) {

            transModel = (HUEBindAccountTransModel) intent.getSerializableExtra(HUE_DATA);
        }
        if (getIntent().hasExtra(HUE_SETTING_DATA)) {
            mode = intent.getIntExtra(HUE_SETTING_DATA, 2);

        }

        sdk = HUESdk.getInstance(this);
        commitButton = (Button) contentView.findViewById(ResourceUtil.getId(this, "pgs_hue_pin_commit"));
        pinInput = (HUEGridPasswordView) contentView
                .findViewById(ResourceUtil.getId(this, "pgs_hue_pin_input"));
        pinInputAgain = (HUEGridPasswordView) contentView
                .findViewById(ResourceUtil.getId(this, "pgs_hue_pin_input_again"));
        closeView = (ImageView) contentView.findViewById(ResourceUtil.getId(this, "close"));
        titleView = (TextView) contentView.findViewById(ResourceUtil.getId(this, "title"));
        infoView = (TextView) contentView.findViewById(ResourceUtil.getId(this, "pgs_hue_info"));

        // Mode 3 shows the reset title and the system name followed by the account; every other
        // mode, including 2, shows the set texts.
        if (mode == 3) {
            titleView.setText(ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_reset_title"));
            infoView.setText(transModel.getSystemName()+ "   " +HUESdkAdd.getAccount());
        } else {
            titleView.setText(ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_set_title"));
            infoView.setText(ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_set_info"));
        }



        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast:
                // first entry empty, second empty, first not six characters after trimming, second
                // not six, then the two differ. For example "12345" twice fails at the first
                // length check, while "123456" then "123465" passes both length checks and fails
                // only at the final comparison.
                if(TextUtils.isEmpty(pinInput.getPassWord())) {
                    Toast.makeText(HUEPinActivity.this,ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_input_error"), Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(pinInputAgain.getPassWord())) {
                    Toast.makeText(HUEPinActivity.this,ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_input_again_error"), Toast.LENGTH_LONG).show();
                    return;
                }
                if(pinInput.getPassWord().trim().length() != 6) {
                    Toast.makeText(HUEPinActivity.this,ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_input_error2"), Toast.LENGTH_LONG).show();
                    return;
                }
                if(pinInputAgain.getPassWord().trim().length() != 6) {
                    Toast.makeText(HUEPinActivity.this,ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_input_again_error2"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Compared untrimmed, so the value sent below is the exact text of the second
                // field, which at this point equals the first.
                if (!pinInput.getPassWord().equals(pinInputAgain.getPassWord())) {
                    Toast.makeText(HUEPinActivity.this, ResourceUtil.getStringId(HUEPinActivity.this, "hue_pin_input_validate_error"), Toast.LENGTH_LONG).show();
                    return;
                }

                // Mode 3 calls settingPin with true and HUE_MODE_SET (1) with false; mode 2 and
                // any other value send nothing.
                switch (mode) {
                    case 3:
                        sdk.settingPin(HUESdkAdd.getAppId(),HUESdkAdd.getAccount(), pinInputAgain.getPassWord(), true);
                        break;
                    case 2:
                        break;
                    case HUE_MODE_SET:
                        sdk.settingPin(HUESdkAdd.getAppId(),HUESdkAdd.getAccount(), pinInputAgain.getPassWord(), false);
                        break;
                }

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    finish();


            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running instance closes the screen instead of reloading
        // its extras.
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed; auto-repeat events still reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
