/*
 * Runs a screen that checks the user with a six-digit code sent by voice call or SMS, then hands
 * off to gesture-password setup. On create it reads the token from the intent and the phone,
 * system number and account from shared SDK state, builds the views, then asks the server for a
 * process change. Asking for a code starts a 60-second countdown: a background thread posts one
 * tick per second to the handler, which updates the button label and re-enables the button and
 * tabs at zero. The count left and the time are saved to preferences on destroy and read back in
 * initView, so a countdown carries over when the screen reopens. Next hashes the typed code with
 * the device id and sends it to be checked, and either answer closes the screen.
 */
package com.priderex.hue.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.SDCBaseActivity;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.HUEUtils_SharedPreferences;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.tsc.sdk.net.volley.sm.MD5Encrypt;

import java.util.Date;

public class HUEPhoneValidateActivity extends SDCBaseActivity implements Handler.Callback {
    String TAG = "HUEPhoneValidateActivity";
    private View rootView;
    private TextView backButton;
    TextView validateButton;
    TextView nextButton;
    TextView phoneTab;
    TextView smsTab;
    TextView infoText;

    EditText codeInput;

    /**
     * Key of the intent extra holding the token; onCreate reads it into the token field.
     */
    public static String TOKEN = "token";
    /**
     * Sent as the change type in requestProcessChange.
     */
    private String changeType = "1";

    Context context;

    HUESdk hueSdk;

    String token = "";
    String systemNo;
    String account;
    String selectedType="Phone";

    String phoneType="Phone";
    String smsType="SMS";

    /**
     * Replaced in onCreate by HUEGlobalVariables.phone before any view shows it or any code
     * request sends it.
     */
    String phone = "13800000000";

    /**
     * Overwritten with the hashed code each time Next is pressed, before the verify call.
     */
    String validateCode = "123456";

    /**
     * Seconds left before another code may be asked for; the handler counts it down, and onDestroy
     * saves it when it is not zero.
     */
    int countdown=0;
    /**
     * counting is read by the timer thread, so the volatile write of false from the UI thread
     * stops the loop at its next check; validateClicked gates the Next button in the text watcher.
     */
    volatile boolean counting=true,validateClicked = false;
    /** The countdown thread last started; an older one still asleep ends when it wakes. */
    volatile Thread countdownThread;

    //检测验证码
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next turns on only once a code was requested and the field holds exactly six
            // characters, so five or seven characters keep it gray.
            if (!TextUtils.isEmpty(s) && s.length() == 6 && validateClicked) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));
            } else {
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_gray"));
            }
        }
    };

    //倒计时线程
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // One tick is sent before the first sleep, so the label changes at once; the loop ends
            // when the handler or a failed request clears counting.
            while (counting && countdownThread == Thread.currentThread()){
                handler.sendEmptyMessage(3);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the loop goes on while counting
                    // holds.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android refuses window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        DebugLog.i("huesdk",TAG+" onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "pgs_hue_phonevalidate_activity"), null);
        setContentView(rootView);
        context=this;

        // Without the extra, token stays the empty string and is sent that way to every server
        // call.
        if(getIntent().hasExtra(TOKEN)) {
            token = getIntent().getStringExtra(TOKEN);
        }
        systemNo = HUESdkAdd.getSystemNo();
        account = HUESdkAdd.getAccount();
        DebugLog.i("huesdk",TAG+" onCreate token received");
        DebugLog.i("huesdk",TAG+" onCreate systemNo= "+systemNo);
        DebugLog.i("huesdk",TAG+" onCreate account= "+account);

        phone= HUEGlobalVariables.phone;
        DebugLog.i("huesdk",TAG+" onCreate phone= "+phone);

        hueSdk = HUESdk.getInstance(this);

        // Views must exist before requestProcessChange, whose failure callback shows a toast and
        // finishes.
        initView();

        //更改类型
        requestProcessChange();
    }

    //关闭
    public void close() {
        finish();
    }

    /**
     * Built without a callback, so ticks reach this handleMessage and not the activity's
     * Handler.Callback method.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Each tick takes one second off; from 60, the first tick shows 59 and the 59th tick,
            // about 59 s after the click, reaches 0 and re-enables everything.
            if(what==3){
                countdown--;
                if(countdown<=0){
                    validateButton.setEnabled(true);
                    validateButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));

                    // Restores the look of the chosen mode: the selected tab gets white text on
                    // blue, the other blue text on white.
                    if (selectedType.equals(phoneType)){
                        phoneTab.setEnabled(true);
                        phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                        phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_blue"));
                        smsTab.setEnabled(true);
                        smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                        smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_white"));
                    }else{
                        phoneTab.setEnabled(true);
                        phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                        phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_white"));
                        smsTab.setEnabled(true);
                        smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                        smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_blue"));

                    }

                    validateButton.setText("获取验证码");
                    // Stops the timer thread at its next loop check, so no more ticks arrive.
                    counting=false;
                }else{
                    validateButton.setEnabled(false);
                    validateButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_gray"));
                    validateButton.setText("获取验证码(" + countdown + ")");
                }

            }
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        // Returns false and handles nothing; the ticks are handled by the handler field.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HUEUtils_SharedPreferences sp = new HUEUtils_SharedPreferences(context,"VERIFY_MOBILE");

        long nowTime = new Date().getTime();
        // Stores the wall-clock time with the count left, so initView can subtract the seconds
        // spent away; a count of 0 leaves the earlier values in place.
        if(countdown!=0){
            sp.put("VERIFY_MOBILE_DATE",nowTime);
            sp.put("VERIFY_MOBILE_COUNT",countdown);
        }
    }

    private void initView() {
        backButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_back"));
        infoText = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_info"));
        codeInput = (EditText) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_et"));

        phoneTab = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_phone"));
        smsTab = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_sms"));

        validateButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_btnvalidate"));
        nextButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_btnnext"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击获取验证码按钮
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.i("huesdk",TAG+" initView   btnvalidate");
                // Set before the network check, so it stays true even when no request goes out;
                // the watcher reads it only on the next text change.
                validateClicked = true;
                if(HUENetworkUtils.isNetworkAvaiable(context)) {

                    // Resetting to 60 and starting a new thread also ends any older timer thread,
                    // which finds it is no longer countdownThread when it wakes.
                    countdown = 60;
                    counting = true;

                    validateButton.setEnabled(false);
                    validateButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_gray"));
                    // Both tabs are disabled with gray backgrounds during the countdown, so the
                    // mode can't change while a code is pending; the text colors keep showing
                    // which mode was chosen.
                    if (selectedType.equals(phoneType)){
                        phoneTab.setEnabled(false);
                        phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                        phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_gray"));
                        smsTab.setEnabled(false);
                        smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                        smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_gray"));
                    }else{
                        phoneTab.setEnabled(false);
                        phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                        phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_gray"));
                        smsTab.setEnabled(false);
                        smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                        smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_gray"));
                    }

                    (countdownThread = new Thread(timerRunnable)).start();

                    // selectedType is sent as the mode, so the tab selected at click time decides
                    // whether a call or an SMS is asked for.
                    hueSdk.authCodeGet(token, phone, selectedType, new HUECallBack() {
                        @Override
                        public void actionSucceed(HUEMessage message) {
                            DebugLog.i("huesdk",TAG+" authCodeGetAPI  actionSucceed "+message.getStatus());
                            ToastUtil.showToast(context,message.getMessage());
                        }

                        @Override
                        public void actionFailed(HUEMessage message) {
                            // Failure stops the thread and restores the button and tabs, so the
                            // user can ask again; countdown keeps its current value.
                            DebugLog.e("huesdk",TAG+" authCodeGetAPI  actionFailed "+message.getStatus());
                            validateButton.setText("获取验证码");
                            counting=false;
                            validateButton.setEnabled(true);
                            validateButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));

                            if (selectedType.equals(phoneType)){
                                phoneTab.setEnabled(true);
                                phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                                phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_blue"));
                                smsTab.setEnabled(true);
                                smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                                smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_white"));
                            }else{
                                phoneTab.setEnabled(true);
                                phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                                phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_white"));
                                smsTab.setEnabled(true);
                                smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                                smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_blue"));
                            }
                            ToastUtil.showToast(context,message.getMessage());
                        }
                    });
                }else {
                    ToastUtil.showToast(context,getResources().getString(ResourceUtil.getStringId(context,"network_error")));
                }

            }
        });

        //点击下一步按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.i("huesdk",TAG+" initView   next");
                if (HUENetworkUtils.isNetworkAvaiable(context)) {

                    if (!TextUtils.isEmpty(codeInput.getText().toString())) {

                        // The server gets the MD5 of the trimmed code joined to the device id,
                        // never the plain code; the empty check uses the untrimmed text, so spaces
                        // alone pass it.
                        validateCode = MD5Encrypt.md5Encryption(codeInput.getText().toString().trim() + HUEDeviceUtil.getDeviceId());
                        DebugLog.i("huesdk",TAG+" onCreate validateCode computed");

                        // The token is captured here so the success callback starts gesture setup
                        // with the token the code was checked against.
                        final String verifiedToken = token;
                        hueSdk.authCodeVerify(token, validateCode, new HUECallBack() {
                            @Override
                            public void actionSucceed(HUEMessage message) {
                                DebugLog.i("huesdk",TAG+" authCodeVerifyAPI  actionSucceed "+message.getStatus());
                                // Starts gesture-password setup with the system number and account
                                // read in onCreate, then closes this screen.
                                hueSdk.startGestureSetPassword(systemNo,account,verifiedToken);

                                nextButton.setEnabled(true);
                                nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));
                                finish();
                            }

                            @Override
                            public void actionFailed(HUEMessage message) {
                                DebugLog.e("huesdk",TAG+" authCodeVerifyAPI  actionFailed "+message.getStatus());
                                nextButton.setEnabled(true);
                                nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_blue"));
                                ToastUtil.showToast(context, message.getMessage());

                                // A failed check also closes the screen after the toast, so the
                                // user must open it again to retry.
                                finish();
                            }
                        });
                    }else{
                        ToastUtil.showToast(context,"验证码不能为空");
                    }
                }else{
                    ToastUtil.showToast(context,getResources().getString(ResourceUtil.getStringId(context,"network_error")));
                }
            }
        });

        //切换电话验证、短信验证方式
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.i("huesdk",TAG+" initView   phone1111");
                // The tab choice only changes the info text and colors here; it takes effect on
                // the next code request.
                selectedType=phoneType;

                showPhoneInfo();

                phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_blue"));

                smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_white"));

            }
        });

        smsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.i("huesdk",TAG+" initView   mail2222");
                selectedType=smsType;
                // The SMS text is built from colored pieces: gray prose, with the phone number and
                // the sender shown in red.
                SpannableString mes1 = new SpannableString("系统将通过短信向用户(");
                mes1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString mes2 = new SpannableString(phone);
                mes2.setSpan(new ForegroundColorSpan(Color.RED), 0, mes2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString mes3 = new SpannableString(")发送短信验证码,请您查收来自(");
                mes3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes3.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString mes3_1 = new SpannableString("1069XXX");
                mes3_1.setSpan(new ForegroundColorSpan(Color.RED), 0, mes3_1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString mes4 = new SpannableString(")的短信，并将验证码填入以下输入框中");
                mes4.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString mes5 = new SpannableString("\n客户端将验证码发送至服务器验证前将验证码加密，以提高验证码安全性");
                mes5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Clearing first makes the appends replace the old message instead of adding to
                // it.
                infoText.setText("");
                infoText.append(mes1);
                infoText.append(mes2);
                infoText.append(mes3);
                infoText.append(mes3_1);
                infoText.append(mes4);
                infoText.append(mes5);

                smsTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"white_pgs_hue")));
                smsTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_rightcorner_blue"));

                phoneTab.setTextColor(getResources().getColor(ResourceUtil.getColorId(context,"blue2_pgs_hue")));
                phoneTab.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_leftcorner_white"));

            }
        });

        // The watcher reads validateClicked, so Next stays gray until a code has been asked for,
        // whatever is typed.
        codeInput.addTextChangedListener(codeWatcher);

        HUEUtils_SharedPreferences sp = new HUEUtils_SharedPreferences(context,"VERIFY_MOBILE");

        long oldTime = sp.getLong("VERIFY_MOBILE_DATE",0);
        int count = sp.getInt("VERIFY_MOBILE_COUNT",0);

        long nowTime = new Date().getTime();

        // Seconds passed since onDestroy saved the count; for a saved 45 and a return 20 s later,
        // lastTime is 25 and the countdown resumes from 25.
        int time = (int)((nowTime-oldTime)/1000);
        int lastTime = count-time;

        // With nothing saved, count is 0, so lastTime is not positive (unless the clock went back)
        // and nothing resumes; a value of 60 or more is also ignored.
        if(lastTime<60&&lastTime>0){
            validateButton.setEnabled(false);
            validateButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_gray"));
            countdown = lastTime;
            (countdownThread = new Thread(timerRunnable)).start();
        }

        // Next starts disabled; only the text watcher turns it on.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"pgs_hue_main_round_bg_gray"));
        // Phone mode is the default, matching selectedType's starting value.
        showPhoneInfo();
    }

    /**
     * Writes the phone-mode message into infoText, replacing any text there; it does not touch the
     * tab colors or selectedType.
     */
    final void showPhoneInfo(){
        SpannableString mes1 = new SpannableString("系统将向用户(");
        mes1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mes2 = new SpannableString(phone);
        mes2.setSpan(new ForegroundColorSpan(Color.RED), 0, mes2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mes3 = new SpannableString(")拨打电话,用过语音验证码，请您接听来自(");
        mes3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes3.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mes3_1 = new SpannableString("025-00000000");
        mes3_1.setSpan(new ForegroundColorSpan(Color.RED), 0, mes3_1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mes4 = new SpannableString(")的来电，并将验证码填入以下输入框中");
        mes4.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mes4.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        infoText.setText("");
        infoText.append(mes1);
        infoText.append(mes2);
        infoText.append(mes3);
        infoText.append(mes3_1);
        infoText.append(mes4);
    }

    /**
     * Asks the server to switch to change type 1 for this token; success only logs, while failure
     * shows the server message and closes the screen.
     */
    void requestProcessChange(){
        DebugLog.d("huesdk",TAG+" processChangeAPI");
        hueSdk.processChange(token, changeType, new HUECallBack() {
            @Override
            public void actionSucceed(HUEMessage message) {
                DebugLog.i("huesdk",TAG+" processChangeAPI  actionSucceed "+message.getStatus());
            }

            @Override
            public void actionFailed(HUEMessage message) {
                DebugLog.e("huesdk",TAG+" processChangeAPI  actionFailed "+message.getStatus());
                ToastUtil.showToast(context, message.getMessage());
                finish();
            }
        });
    }
}
