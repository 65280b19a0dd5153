/*
 * Lets the user draw a new gesture password twice and sends the confirmed pattern to the server.
 * onCreate reads the intent extras (bind model, mode, prompt flag, tip and title), fills in the
 * prompt and title, and places the gesture library's set view in its container. The library's
 * callbacks then drive the flow. The first drawing asks for a repeat, and a set or confirm error
 * shows a red hint. A confirmed sequence is sent according to settingMode, through setGesture or a
 * change request, and a successful reply closes the screen.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureSdk;
import com.priderex.pgsandroidgestureviewsdk.model.GestureErrorModel;

public class SIDGestureSetPasswordActivity extends Activity implements Handler.Callback,PGSGestureSdk.OnHandleGestureSetListener {
	private TextView titleView;

	private Button leftButton;

	private TextView errorPromptView;

	private LinearLayout gestureContainer;

	private View gestureSetView;
    /**
     * Modes chosen by the HUE_SETTING_DATA extra: SET and RESET send the gesture with enable true,
     * BIND sends it with enable false, and CHANGE goes through the change request with the TSC
     * value.
     */
    public static final int HUE_MODE_SET = 1;
    public static final int HUE_MODE_BIND = 2;
    public static final int HUE_MODE_RESET = 3;
    public static final int HUE_MODE_CHANGE = 4;
	/**
	 * Stays BIND when the intent carries no HUE_SETTING_DATA extra.
	 */
	private int settingMode = HUE_MODE_BIND;
    /**
     * Intent extra keys read in onCreate; a non-empty TIP replaces the standard prompt and TITLE
     * replaces the default title.
     */
    public static final String HUE_DATA = "data";
    public static final String HUE_SETTING_DATA = "dataSetting";
    public static final String TIP = "tip";
    public static final String TITLE = "TITLE";

	/**
	 * Supplies the scenario id in onCreate and the token sent with every gesture request, so the
	 * launching intent must carry it under HUE_DATA.
	 */
	private HUEBindAccountTransModel bindAccountModel;

	/**
	 * Only chooses which first prompt is shown; it does not change the request that is sent.
	 */
	private boolean setNewPassword = false;

    private HUESdk hueSdk;
    /**
     * Both start empty; systemNo is filled from HUESdkAdd in onCreate and is sent with each
     * gesture request.
     */
    private String systemNo = "";
    private String scenarioId = "";

    public static final String SET_NEW_PASSWORD = "set_new_password";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onCreate start");
		// The layout and every view and string id below are resolved by name through ResourceUtil,
		// so these names must match the resources shipped with the SDK.
		View view = View.inflate(this, ResourceUtil.getLayoutId(this, "pgs_hue_gesture_input_gusture_password_activity3"), null);
		setContentView(view);

        Intent intent = getIntent();
        if (getIntent().hasExtra(HUE_DATA)) {
            bindAccountModel = (HUEBindAccountTransModel) intent.getSerializableExtra(HUE_DATA);
        }
        if (getIntent().hasExtra(HUE_SETTING_DATA)){
            settingMode = intent.getIntExtra(HUE_SETTING_DATA,HUE_MODE_BIND);
        }
        systemNo = HUESdkAdd.getSystemNo();
        scenarioId = bindAccountModel.getScenarioId();
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onCreate systemNo= " + systemNo);
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onCreate scenarioId= " +scenarioId);
        // The HUESdk instance carries out the server calls made once the gesture is confirmed.
        hueSdk = HUESdk.getInstance(this);

		if (getIntent().hasExtra(SET_NEW_PASSWORD)) {
			setNewPassword = getIntent().getBooleanExtra(SET_NEW_PASSWORD, false);
		}

		errorPromptView = (TextView) view
				.findViewById(ResourceUtil.getId(this, "pgs_hue_gesture3_txt_gesture_error_prompt"));
		errorPromptView.setTextColor(Color.BLACK);

		// The set_new_password flag only selects between two prompt resources, and the TIP extra
		// below can still replace either one.
		if (setNewPassword) {
			String promptStr = getString(ResourceUtil.getStringId(this, "pgs_hue_gesture_set_prompt_new"));
			errorPromptView.setText(promptStr + "\n");
		} else {
			String promptStr = getString(ResourceUtil.getStringId(this, "pgs_hue_gesture_set_prompt"));
			errorPromptView.setText(promptStr + "\n");
		}

        String tip = "";
        if (getIntent().hasExtra(TIP)) {
            tip = getIntent().getStringExtra(TIP);
        }
        // A non-empty tip replaces the prompt outright and is shown without the trailing newline
        // the other prompts add; a missing or empty tip keeps the prompt.
        if (!TextUtils.isEmpty(tip)){
            errorPromptView.setText(tip);
        }

		titleView = (TextView) view.findViewById(ResourceUtil.getId(this, "pgs_hue_activity_title_name"));
		titleView.setTextSize(20);
		String title = getString(ResourceUtil.getStringId(this, "pgs_hue_gesture_set"));
		// When the TITLE extra is present, it replaces the default title resource.
		if (getIntent().hasExtra(TITLE)) {
			title = getIntent().getStringExtra(TITLE);
		}
		titleView.setText(title);

		leftButton = (Button) view.findViewById(ResourceUtil.getId(this, "pgs_hue_activity_title_leftbtn"));
		leftButton.setVisibility(View.VISIBLE);
		// The back button just closes the screen: no request is sent and no result is set for the
		// caller.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		gestureContainer = (LinearLayout) view
				.findViewById(ResourceUtil.getId(this, "pgs_hue_gesture3_gesture_container"));

		// The activity is handed to the gesture library and implements its set listener; the
		// returned view is the one that initGestureSet and markError later act on.
		gestureSetView = PGSGestureSdk.getInstance(this).generateGestureSetView(this);

		gestureContainer.addView(gestureSetView);
    }

	@Override
	public void onGestureComfirmErrorOccured(GestureErrorModel errorModel) {
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureComfirmErrorOccured");
		errorPromptView.setTextColor(Color.RED);
		String promptStr = getString(ResourceUtil.getStringId(this, "pgs_hue_second_setpassword_reset"));
		errorPromptView.setText(promptStr + "\n");

		PGSGestureSdk.getInstance(this).initGestureSet(gestureSetView);
		PGSGestureSdk.getInstance(this).markError(gestureSetView);
	}

	@Override
	public void onGestureConfirmFinished(String seq) {
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished settingMode= "+ settingMode);
        switch (settingMode){
            case HUE_MODE_SET:
                setGesture(seq,true);
                DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished HUE_MODE_SET");
                return;
            case HUE_MODE_RESET:
                DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished HUE_MODE_RESET");
                setGesture(seq,true);
                return;
            case HUE_MODE_CHANGE:
                DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished HUE_MODE_CHANGE");
                DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished HUE_MODE_CHANGE hueSDK.getTSC()= "+ hueSdk.getTSC());
                DebugLog.d("huesdk", "SIDGestureSetPasswordActivity changeGestureAPI");
                // Unlike the other modes, this request also sends the TSC value from HUESdk, and
                // this callback toasts the server's failure message itself.
                hueSdk.changeGestureRequest(systemNo, HUESdkAdd.getAccount(), seq, bindAccountModel.getToken(),hueSdk.getTSC(),new HUECallBack() {
                    @Override
                    public void actionSucceed(HUEMessage message) {
                        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity changeGestureAPI  actionSucceed "+message.getStatus());
                        finish();
                    }
                    @Override
                    public void actionFailed(HUEMessage message) {
                        DebugLog.e("huesdk", "SIDGestureSetPasswordActivity changeGestureAPI  actionFailed "+message.getStatus());
                        ToastUtil.showToast(SIDGestureSetPasswordActivity.this, message.getMessage());
                    }
                });
                return;
            case HUE_MODE_BIND:
                DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureConfirmFinished HUE_MODE_BIND");
                setGesture(seq,false);
                return;
        }
        // Each mode above closes the screen once the server has taken the gesture; a failure is
        // shown and the screen stays, so drawing the gesture again sends it again. An unknown mode
        // sends nothing but still closes.
        finish();
	}

	@Override
	public void onGestureSetErrorOccured(GestureErrorModel errorModel) {
        DebugLog.i("huesdk", "SIDGestureSetPasswordActivity onGestureSetErrorOccured");
		errorPromptView.setTextColor(Color.RED);
 		String promptStr = getString(ResourceUtil.getStringId(this, "pgs_hue_gesture_password_password_error_hint_null"));
		errorPromptView.setText(promptStr + "\n");
	} 

	@Override
	public void onGestureSetFinished(String seq) {
        DebugLog.i("huesdk","SIDGestureSetPasswordActivity onGestureSetFinished");
		errorPromptView.setTextColor(Color.BLACK);
		String promptStr = getString(ResourceUtil.getStringId(this, "pgs_hue_gesture_set_prompt_again"));
		errorPromptView.setText(promptStr + "\n");

 	} 
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

    /**
     * 设置手势
     **/
    private void setGesture(String seq, boolean enable) {
        DebugLog.d("huesdk","SIDGestureSetPasswordActivity setGestureAPI");
        // Sends systemNo, the account from HUESdkAdd, the sequence, the caller's enable flag and
        // the bind model's token; only a successful reply closes the screen.
        hueSdk.settingGesture(systemNo, HUESdkAdd.getAccount(), seq, enable,bindAccountModel.getToken(),new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                DebugLog.i("huesdk","SIDGestureSetPasswordActivity setGestureAPI  actionSucceed "+message.getStatus());
                finish();
            }
            @Override
            public void actionFailed(HUEMessage message) {
                // HUESdk has shown the failure in a toast.
                DebugLog.e("huesdk","SIDGestureSetPasswordActivity setGestureAPI  actionFailed "+message.getStatus());
            }
        });
    }
}
