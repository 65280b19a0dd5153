/*
 * Runs a screen that checks the user with a one-time code, sent by SMS or by voice call, together
 * with a drawn gesture, and reports the outcome by broadcast. onCreate reads the scenario and
 * token from the intent's SIDInstructionModel and the phone, channel and algorithm from
 * HUEGlobalVariables, builds the views and starts a user-key fetch. Tapping the get-code button
 * starts a countdown on a background thread, whose ticks timerHandler applies on the main thread,
 * then requests the code and after that a challenge code. Either gesture callback leads to
 * responseToSuccess, which needs a prior code request and a six-character code before it calls
 * validateGesture, directly for bind and rebind and after checkIsBind otherwise. validateGesture
 * then either rebinds or verifies a derived code, broadcasting the result and closing the screen.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.HUEPhoneValidateSecretAlgorithmUtil;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.hue.sdk.utils.ui.safekeyboard.HUENumKeyboardUtil;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureSdk;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureSdk.OnHandleGestureValidateListener;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureView;
import com.priderex.pgsandroidgestureviewsdk.model.GestureErrorModel;

/**
 * 短信验证码
 */
public class HUEPhoneGestureValidateActivity extends Activity
        implements Callback, OnHandleGestureValidateListener {

    /**
     * Intent extra key for the SIDInstructionModel; onCreate copies the scenario id and token out
     * of it and logs its transaction id.
     */
    public final static String HUE_DATA = "data";
    public final static String TIP = "tip";
    public final static int HUE_MODE_RESET = 3;
    public final static String HUE_SETTING_DATA = "dataSetting";
    /**
     * Result code set just before finishing when the title back button or the hardware back key
     * closes the screen.
     */
    public final static int RESULT_CODE = 100;
    public final static int REQUEST_CODE = 200;
    /**
     * Copied from the model in onCreate. "bind" and "rebind" skip the checkIsBind step in
     * responseToSuccess, and "rebind" alone selects the reBind call in validateGesture.
     */
    String scenarioId;
    Context context;
    String logTag = "HUEPhoneGestureValidateActivity";
    public final static int HUE_MODE_BIND = 2;
    private int settingMode = HUE_MODE_BIND;
    String token = "";
    String account = "";
    String systemNo = "";
    /**
     * Latest gesture from either gesture callback. The verify branch of validateGesture reads this
     * field rather than its own same-named parameter.
     */
    String gesturePassword = "";
    private String channel = "sms";
    TextView getCodeButton;
    /**
     * Kept equal to the trimmed input text by the TextWatcher; responseToSuccess accepts it only
     * at exactly six characters.
     */
    String smsCode = "";
    /**
     * Starts empty and is filled only when getChallengeCode succeeds after a code request;
     * responseToSuccess passes whatever value it holds at that moment to validateGesture.
     */
    String challengeCode = "";
    private EditText verifyCodeInput;
    private LinearLayout gestureContainer;
    private TextView gestureErrorPrompt;
    public static final String PIN_DEFAULT_VERSION = "1";
    private TextView forgetPasswordView;
    private View rootView;
    private String algorithm = "";
    private String tip;
    private TextView tipInfo;
    SIDInstructionModel model;
    /**
     * Seconds left on the get-code button, reset to 60 on each network-connected tap and lowered
     * by one per timerHandler tick.
     */
    int countdown = 0;
    /**
     * Volatile because the countdown thread reads it in its loop while the main thread clears it.
     */
    volatile boolean counting = true;
    /** The countdown thread last started; an older one still asleep ends when it wakes. */
    volatile Thread countdownThread;
    /**
     * Set on any tap of the get-code button, before the network check, and never cleared; until
     * then responseToSuccess only asks the user to request a code.
     */
    boolean validateRequested = false;

    /**
     * Built with the no-argument Handler constructor during activity construction, so it is tied
     * to the main thread's Looper. That is why countdownTask can post from a worker thread while
     * the button changes here still run on the UI thread.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 3:
                    // Each tick lowers countdown by one before the check. From 60 the first tick
                    // shows "(59)", and the 60th tick, about a minute later, brings countdown to 0.
                    countdown--;
                    // A tick that arrives after zero, for example one already queued, takes
                    // countdown to -1 and still lands in this branch, so the button stays enabled.
                    if (countdown <= 0) {
                        getCodeButton.setEnabled(true);
                        // The countdown has ended, so the button is enabled again and counting is
                        // cleared so the background loop in countdownTask stops posting ticks.
                        getCodeButton.setBackgroundResource(
                                ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue"));
                        getCodeButton.setText("获取验证码");
                        counting = false;
                    } else {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setBackgroundResource(
                                ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray"));
                        getCodeButton.setText("获取验证码(" + countdown + ")");
                    }
                    break;
                default:
                    break;
            }
        }

    };
    HUENumKeyboardUtil keyboardUtil;
    RelativeLayout keyboardContainer;
    /**
     * Compared with channel from HUEGlobalVariables to choose the SMS wording of the tip. Any
     * other channel value gets the voice-call wording.
     */
    private String smsChannel = "sms";
    private String phoneNumber = "";
    /**
     * Shared SDK instance through which every network call on this screen is made; each result
     * returns through a HUECallBack.
     */
    HUESdk sidSdk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = View.inflate(HUEPhoneGestureValidateActivity.this,
                ResourceUtil.getLayoutId(this, "pgs_hue_activity_phonegesture_validate"), null);
        setContentView(rootView);
        context = HUEPhoneGestureValidateActivity.this;
        DebugLog.i("huesdk", logTag + " onCreate  ");
        Intent intent = getIntent();
        if (getIntent().hasExtra(HUE_DATA)) {
            model = (SIDInstructionModel) intent.getSerializableExtra(HUE_DATA);
        }
        // The scenario id and token are copied from the model once here. The challenge-code
        // callback later writes the scenario id back into the same model.
        scenarioId = model.getScenarioId();
        token = model.getToken();
        // Account and system number come from HUESdkAdd, not from the intent. Both are later used
        // for saving the user key, validating the gesture and deriving the verification code.
        account = HUESdkAdd.getAccount();
        systemNo = HUESdkAdd.getSystemNo();
        phoneNumber = HUEGlobalVariables.phone;
        channel = HUEGlobalVariables.channel;
        algorithm = HUEGlobalVariables.algorithm;
        DebugLog.i("huesdk", logTag + " onCreate scenarioId= " + scenarioId);
        DebugLog.i("huesdk", logTag + " onCreate model.getTransactionId()= " + model.getTransactionId());
        DebugLog.i("huesdk", logTag + " onCreate systemNo= " + systemNo);
        DebugLog.i("huesdk", logTag + " onCreate phone= " + phoneNumber);

        if (getIntent().hasExtra(TIP)) {
            tip = getIntent().getStringExtra(TIP);
        }
        if (getIntent().hasExtra(HUE_SETTING_DATA)) {
            settingMode = intent.getIntExtra(HUE_SETTING_DATA, HUE_MODE_BIND);
        }
        DebugLog.i("huesdk", logTag + " onCreate  tip= " + tip);
        DebugLog.i("huesdk", logTag + " onCreate  settingMode= " + settingMode);

        sidSdk = HUESdk.getInstance(this);
        DebugLog.i("huesdk", "SIDGestureConfirmPasswordActivity initSuperConfig");

        forgetPasswordView = (TextView) rootView.findViewById(
                ResourceUtil.getId(this, "pgs_hue_gesture2_forget_password"));
        // Opens HUEForgetGestureActivity with the scenario value "rebind" under its scenarioIdKey.
        // It then finishes this screen, so going back does not return here.
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        	        Intent intent = new Intent();
        	        intent.setClass(context, HUEForgetGestureActivity.class);
        	        intent.putExtra(HUEForgetGestureActivity.scenarioIdKey, "rebind");
        	        startActivity(intent);
        	        finish();
            	}
        });

        rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_gesture2_ll_gesture_error_prompt_container"));

        gestureErrorPrompt = (TextView) rootView.findViewById(
                ResourceUtil.getId(this, "pgs_hue_gesture2_txt_gesture_error_prompt"));
        gestureErrorPrompt.setTextColor(Color.BLACK);

        gestureContainer = (LinearLayout) rootView
                .findViewById(ResourceUtil.getId(this, "pgs_hue_gesture2_gesture_container"));
        // The validate view comes from PGSGestureSdk and is placed in the container. This activity
        // implements OnHandleGestureValidateListener, and both of its methods feed
        // responseToSuccess.
        PGSGestureSdk gestureSdk = PGSGestureSdk.getInstance(this);
        PGSGestureView  hueGestureView = gestureSdk.generateGestureValidateView(this);
        gestureContainer.addView(hueGestureView);


        Button leftBtn = (Button) rootView.findViewById(ResourceUtil.getId(HUEPhoneGestureValidateActivity.this,
                "pgs_hue_activity_title_leftbtn"));
        leftBtn.setVisibility(View.VISIBLE);
        // Closes the screen with RESULT_CODE, the same result the hardware back key sets in
        // onKeyDown.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.d("huesdk", logTag + " leftBtn.setOnClickListener");
                setResult(RESULT_CODE);
                HUEPhoneGestureValidateActivity.this.finish();
            }
        });
        TextView title = (TextView) rootView.findViewById(ResourceUtil.getId(HUEPhoneGestureValidateActivity.this,
                "pgs_hue_activity_title_name"));
        title.setVisibility(View.VISIBLE);
        title.setText(getString(ResourceUtil.getStringId(HUEPhoneGestureValidateActivity.this,
                "pgs_hue_auth_id")));

        verifyCodeInput = (EditText) rootView
                .findViewById(ResourceUtil.getId(HUEPhoneGestureValidateActivity.this,"pgs_hue_phonevalidate_et"));
        tipInfo = (TextView) rootView
                .findViewById(ResourceUtil.getId(HUEPhoneGestureValidateActivity.this,"pgs_hue_phonevalidate_info"));
        getCodeButton = (TextView) rootView
                .findViewById(ResourceUtil.getId(HUEPhoneGestureValidateActivity.this,"pgs_hue_phonevalidate_btnvalidate"));

        // Get-code handler: starts the countdown, requests the code, then requests the challenge
        // code. When there is no network it only shows a toast.
        getCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.i("huesdk", logTag + " initView   btnvalidate");
                validateRequested = true;
                if (HUENetworkUtils.isNetworkAvaiable(context)) {
                    // This starts a 60-tick countdown. counting must be true before the thread
                    // starts, or countdownTask exits at once and the button stays disabled.
                    countdown = 60;
                    counting = true;
                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundResource(
                            ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray"));
                    (countdownThread = new Thread(countdownTask)).start();
                    // 调用获取验证码的API
                    DebugLog.d("huesdk", logTag + " authCodeGetV2API");
                    // The challenge code is requested only inside this success callback, so the
                    // two requests always run in that order and a failed code request never
                    // fetches one.
                    sidSdk.authCodeGetV2(token, new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage hueMessage) {
                            DebugLog.i("huesdk", logTag + " authCodeGetV2API  actionSucceed "+ hueMessage.getStatus());
                            ToastUtil.showToast(context, hueMessage.getMessage());
                            DebugLog.d("huesdk", logTag + " getChallengeCodeAPI");
                            sidSdk.getChallengeCode(scenarioId, token,
                                    HUESdkAdd.getAppId(), account, new HUECallBack() {
                                        @Override
                                        public void actionSucceed(HUEMessage hueMessage) {
                                            DebugLog.e("huesdk",logTag + "  getChallengeCodeAPI actionSucceed hueMessage.getChallengeCode()= " + hueMessage.getChallengeCode());
                                            // Stored both in the field that validation reads and
                                            // in the model, along with the scenario id.
                                            challengeCode = hueMessage.getChallengeCode();
                                            model.setChallengeCode(challengeCode);
                                            model.setScenarioId(scenarioId);
                                        }

                                        @Override
                                        public void actionFailed(HUEMessage hueMessage) {
                                            DebugLog.e("huesdk",logTag + "  getChallengeCodeAPI actionFailed hueMessage.getMessage()= " + hueMessage.getMessage());
                                            ToastUtil.showToast(context, hueMessage.getMessage());
                                        }
                                    });
                        }

                        @Override
                        public void actionFailed(HUEMessage hueMessage) {
                            DebugLog.e("huesdk", logTag + " authCodeGetV2API  actionFailed "+ hueMessage.getStatus());
                            // On failure the countdown is cancelled and the button is enabled
                            // again at once, so the user can retry without waiting out the minute.
                            getCodeButton.setText("获取验证码");
                            counting = false;
                            getCodeButton.setEnabled(true);
                            getCodeButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));
                            ToastUtil.showToast(context, hueMessage.getMessage());
                        }
                    });
                } else {
                    // Offline, no countdown starts and nothing is sent, although validateRequested
                    // has already been set to true above.
                    ToastUtil.showToast(context,getResources().getString(ResourceUtil.getStringId(context,"network_error")));
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so " 123456 " is stored as "123456" and passes the
                // six-character check, while "12345" fails it.
                smsCode = s.toString().trim();
            }
        });
        // TYPE_NULL keeps the system soft keyboard from opening for this field; input comes from
        // HUENumKeyboardUtil, which is shown on touch below.
        verifyCodeInput.setInputType(InputType.TYPE_NULL);
        keyboardContainer = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_rl_keyboard_view"));
        keyboardContainer.setVisibility(View.GONE);
        keyboardUtil = new HUENumKeyboardUtil((Activity) context, context, verifyCodeInput);
        verifyCodeInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardContainer.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
                // Returning false leaves the touch to the EditText as well, so it still gains
                // focus and places its cursor.
                return false;
            }
        });

        // Builds the tip from five pieces: grey fixed text, with the phone number and the sender
        // shown in red.
        if (smsChannel.equals(channel)) {
            SpannableString ss1 = new SpannableString(
                    "系统将通过短信向用户(");
            // Each span end equals the character count of its fixed string: 11 here, then 16, 7
            // and 18 below. setSpan throws IndexOutOfBoundsException if an end is past the text
            // length, so changing the wording means changing these numbers too.
            ss1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss2 = new SpannableString(phoneNumber);
            // The span end follows phoneNumber.length(), so the whole number is red whatever its
            // length.
            ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss3 = new SpannableString(")发送短信验证码,请您查收来自(");
            ss3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss4 = new SpannableString("1069XXX");
            ss4.setSpan(new ForegroundColorSpan(Color.RED), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss5 = new SpannableString(")的短信，并将验证码填入以下输入框中");
            ss5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Cleared first so the appended pieces make up the whole tip text, with nothing left
            // over from the layout.
            tipInfo.setText("");
            tipInfo.append(ss1);
            tipInfo.append(ss2);
            tipInfo.append(ss3);
            tipInfo.append(ss4);
            tipInfo.append(ss5);
        } else {
            SpannableString ss1 = new SpannableString(
                    "系统将向用户(");
            // Same five-piece layout as the SMS tip, with its own counts: 7, then 21, 12 and 18
            // below.
            ss1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss2 = new SpannableString(phoneNumber);
            ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss3 = new SpannableString(")拨打电话,用过语音验证码，请您接听来自(");
            ss3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss4 = new SpannableString("025-12345678");
            ss4.setSpan(new ForegroundColorSpan(Color.RED), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss5 = new SpannableString(")的来电，并将验证码填入以下输入框中");
            ss5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipInfo.setText("");
            tipInfo.append(ss1);
            tipInfo.append(ss2);
            tipInfo.append(ss3);
            tipInfo.append(ss4);
            tipInfo.append(ss5);
        }
        DebugLog.d("huesdk", logTag + " getUserKeyAPI");
        // Fetches the user's encrypted key once per screen creation. It is saved under systemNo
        // and account with PIN_DEFAULT_VERSION only when neither the key nor the salt equals the
        // empty string. A failure shows a toast but does not close the screen.
        sidSdk.getUserKey(token, account, sidSdk.getTSC(), new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage hueMessage) {
                DebugLog.i("huesdk", logTag + "  getUserKeyAPI actionSucceed encrypted user key received");
                if (!"".equals(hueMessage.getEncryptedUserKey())
                        && !"".equals(hueMessage.getSalt())) {
                    HUEPinUtils.savePrivateKey(hueMessage.getEncryptedUserKey(),
                            hueMessage.getSalt(), systemNo, account, PIN_DEFAULT_VERSION);
                }
            }

            @Override
            public void actionFailed(HUEMessage hueMessage) {
                DebugLog.e("huesdk", logTag + "  getUserKeyAPI actionFailed hueMessage.getMessage()= " + hueMessage.getMessage());
                ToastUtil.showToast(context, hueMessage.getMessage());
            }
        });
    }

    @Override
    public void onGestureValidateErrorOccured(GestureErrorModel errorModel) {
        DebugLog.e("huesdk", logTag + " onGestureValidateErrorOccured");
        gesturePassword = errorModel.getCurrentInputPassword();
        responseToSuccess(gesturePassword);
    }

    @Override
    public void onGestureValidateFinished(String gesturePassword) {
        // Stores the gesture in the field before validating, because the verify branch of
        // validateGesture reads the field.
        this.gesturePassword = gesturePassword;
        DebugLog.i("huesdk", logTag + " onGestureValidateFinished");
        responseToSuccess(gesturePassword);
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
     * Applies two gates before any network call. First a code must have been requested, then the
     * entered code must be six characters long; each failed gate shows a toast and returns. Past
     * them, bind and rebind validate directly, and every other scenario first asks checkIsBind.
     */
    private void responseToSuccess(String pinForValidate) {
        DebugLog.i("huesdk", logTag + " responseToSuccess");
        if (validateRequested) {
            if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 6) {
                // Here the trimmed pinForValidate argument is sent, while the checkIsBind branch
                // below sends the stored field.
                if (scenarioId.equals("rebind") || scenarioId.equals("bind")) {
                    validateGesture(token, systemNo, account, challengeCode, pinForValidate.trim());
                } else {
                    sidSdk.checkIsBind(new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage message) {
                            DebugLog.i("hue", logTag + " checkIsBind actionSucceed");
                            int code = message.getStatus();
                            DebugLog.i("hue", logTag + " checkIsBind actionSucceed status= " + code);
                            // Only status 3004 continues to validation, using the gesturePassword
                            // field. 3001, 3003 and every other status broadcast that status with
                            // an empty scenario and token, then close the screen.
                            if (code == 3004) {
                                validateGesture(token, systemNo, account, challengeCode,
                                        gesturePassword);
                            } else if (code == 3001) {
                                Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                                HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                                callBackModel.setScenarioId("");
                                callBackModel.setMessage(message.getMessage());
                                callBackModel.setStatus(code);
                                callBackModel.setToken("");
                                HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                                finish();
                                DebugLog.d("huesdk", logTag + "goHomePage");
                            } else if (code == 3003) {
                                Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                                HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                                callBackModel.setScenarioId("");
                                callBackModel.setMessage(message.getMessage());
                                callBackModel.setStatus(code);
                                callBackModel.setToken("");
                                HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                                finish();
                                DebugLog.d("huesdk", logTag + "goHomePage");
                            } else {
                                Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                                HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                                callBackModel.setScenarioId("");
                                callBackModel.setMessage(message.getMessage());
                                callBackModel.setStatus(code);
                                callBackModel.setToken("");
                                HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                                finish();
                                DebugLog.d("huesdk", logTag + "goHomePage");
                            }
                        }

                        @Override
                        public void actionFailed(HUEMessage message) {
                            DebugLog.e("hue", logTag + " checkIsBind actionFailed");
                            // A failure message starting with "java", such as an exception's class
                            // name, gets a generic network or service toast; any other message is
                            // shown as it is.
                            if (message != null && message.getMessage() != null
                                    && message.getMessage().startsWith("java")) {
                                Toast.makeText(context, "网络不可用或服务错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                            callBackModel.setScenarioId("");
                            callBackModel.setMessage(message.getMessage());
                            // A failed checkIsBind call is reported with status -1, an empty
                            // scenario and an empty token, and the screen closes.
                            callBackModel.setStatus(-1);
                            callBackModel.setToken("");
                            HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                            finish();
                            DebugLog.d("huesdk", logTag + "goHomePage");
                        }
                    });
                }
            } else {
                ToastUtil.showToast(context, "请先填写正确的验证码！");
            }
        } else {
            ToastUtil.showToast(context, "请点击获取验证码");
        }
    }

    /**
     * Shows the server's message in the error prompt and reveals the forget-password link, which
     * starts hidden or visible as the layout decides. The screen stays open so the gesture can be
     * drawn again.
     */
    protected final void setGestureValidateErrorUI(final String message) {
        DebugLog.i("huesdk", logTag + " setGestureValidateErrorUI");
        gestureErrorPrompt.setText(message);

        forgetPasswordView.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title back button: it sets RESULT_CODE, finishes and returns true,
        // so the event is consumed. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CODE);
            finish();
            DebugLog.d("huesdk", logTag + "onKeyDown");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Calls the SDK's gesture validation and branches on the confirm status. At 0 it rebinds for
     * "rebind" and otherwise verifies a derived code. 10013 and 50002 show a toast and close the
     * screen; any other status shows the error prompt. The token and account parameters are final
     * because the callbacks read them.
     */
    private void validateGesture(final String token, String systemNo,
                                 final String account, String challengeCode, String gesturePassword) {


        DebugLog.d("huesdk", logTag + " validateGestureAPI  ");
        DebugLog.e("huesdk", logTag + " validateGestureAPI  challengeCode= " + challengeCode);
        sidSdk.validateGesture(token, systemNo, account, challengeCode, gesturePassword, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage hueMessage) {
                final int confirmStatus = hueMessage.getConfirmStatus();
                final String nextAuth = hueMessage.getNextAuth();
                DebugLog.i("huesdk", logTag + " validateGestureAPI  actionSucceed nextAuth= " + nextAuth);
                if (confirmStatus == 0) {
                    DebugLog.i("huesdk", logTag + "ges   ACTION_GESTURE_VALIDATE scenarioId= " + scenarioId);
                    // Only "rebind" takes this branch; "bind" and every other scenario go on to
                    // code verification.
                    if (scenarioId.equals("rebind")) {
                        // 调用接口重新绑定手机
                        DebugLog.i("huesdk", logTag + " reBindAPI  ");
                        // reBind gets the token from the validation response, not the token passed
                        // in. Both of its outcomes close the screen without sending a broadcast.
                        sidSdk.reBind(hueMessage.getToken(), new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage hueMessage) {
                                DebugLog.i("huesdk", logTag + " reBindAPI  actionSucceed " + hueMessage.getStatus());
                                finish();
                            }

                            @Override
                            public void actionFailed(HUEMessage hueMessage) {
                                DebugLog.e("huesdk", logTag + " reBindAPI  actionFailed " + hueMessage.getStatus());
                                finish();
                            }
                        });
                        // Assigned as soon as reBind is sent, before its result arrives, and set
                        // to the token this method received.
                        HUEGlobalVariables.TOKEN = token;

                    } else {

                        // The verification value is built from the algorithm named in
                        // HUEGlobalVariables, the SMS code, the gesture, the system number and the
                        // account. It needs smsCode and gesturePassword to be set first.
                        String validateCode = HUEPhoneValidateSecretAlgorithmUtil.getSecretAlgorithm(algorithm, smsCode, HUEPhoneGestureValidateActivity.this.gesturePassword, HUESdkAdd.getSystemNo(), account);
                        // 调用authCodeVerifyv2API()接口
                        DebugLog.d("huesdk", logTag + " authCodeVerifyv2API");
                        sidSdk.authCodeVerifyV2(token, validateCode,
                                new HUECallBack() {
                                    @Override
                                    public void actionSucceed(HUEMessage hueMessage) {
                                        DebugLog.i("huesdk", logTag + " authCodeVerifyv2API  actionSucceed " + hueMessage.getStatus());

                                        HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                                        callBackModel.setScenarioId(scenarioId);
                                        // On success the broadcast carries the response's confirm
                                        // status; on failure below it carries the plain status.
                                        // Both carry scenarioId and the token, then close the
                                        // screen.
                                        callBackModel.setStatus(hueMessage.getConfirmStatus());
                                        callBackModel.setMessage(hueMessage.getMessage());
                                        callBackModel.setToken(token);
                                        HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                                        finish();
                                    }

                                    @Override
                                    public void actionFailed(HUEMessage hueMessage) {
                                        DebugLog.e("huesdk", logTag + " authCodeVerifyv2API  actionFailed " + hueMessage.getStatus());

                                        HUEConfirmBroadcastModel callBackModel = new HUEConfirmBroadcastModel();
                                        callBackModel.setScenarioId(scenarioId);
                                        callBackModel.setStatus(hueMessage.getStatus());
                                        callBackModel.setMessage(hueMessage.getMessage());
                                        callBackModel.setToken(token);
                                        HUECallBackPageUtils.sendBroadcast(context, callBackModel);
                                        finish();
                                    }
                                });


                    }
                } else {
                    // Both of these statuses show the server message and close the screen instead
                    // of offering another gesture attempt.
                    if ((10013 == confirmStatus)) {
                        ToastUtil.showToast(context, hueMessage.getMessage());
                        finish();
                    } else if (50002 == confirmStatus) {
                        ToastUtil.showToast(context, hueMessage.getMessage());
                        finish();
                    } else {
                        setGestureValidateErrorUI(hueMessage.getMessage());
                    }
                }
            }

            @Override
            public void actionFailed(HUEMessage hueMessage) {
                // A failed validation call only shows its message, and the screen stays open.
                DebugLog.e("huesdk", logTag + " validateGestureAPI  actionFailed " + hueMessage.getStatus());
                ToastUtil.showToast(context, hueMessage.getMessage());
            }
        });
    }

    /**
     * Body of each countdown thread started by the get-code button; the thread does no UI work
     * itself and only posts message 3 to timerHandler.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            // This loop posts tick 3 to timerHandler about once per second for as long as counting
            // stays true and no newer countdown thread has started.
            // Only the countdown reaching zero in timerHandler, or a failed code request, sets
            // counting to false.
            while (counting && countdownThread == Thread.currentThread()) {
                timerHandler.sendEmptyMessage(3);// 告诉主线程执行任务
                try {
                    // An interrupt only cuts this sleep short and is printed. The loop then checks
                    // its condition again, so it posts the next tick at once unless counting is
                    // false or a newer thread has taken over.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view consumed, so pressing empty space while
        // a view holds focus hides the custom keyboard and its container.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (HUEPhoneGestureValidateActivity.this.getCurrentFocus() != null) {
                if (HUEPhoneGestureValidateActivity.this.getCurrentFocus().getWindowToken() != null) {
                    keyboardContainer.setVisibility(View.GONE);
                    keyboardUtil.hideKeyboard();
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
