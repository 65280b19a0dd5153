/*
 * Runs a screen where the user asks for a one-time code by SMS or voice call and submits it before
 * gesture-password setup starts. onCreate reads the session token from the intent and the phone
 * and channel from HUEGlobalVariables, then wires the views and calls preAuthAPI, whose success
 * stores channel and algorithm and redraws the hint. The get-code button starts a 60-second
 * countdown thread that posts ticks to timerHandler, then requests a code. The next button works
 * only after a code was requested and six characters are typed. It transforms the code with
 * algorithm before verification. The static nested classes repeat the same listener and callback
 * logic with an explicit activity reference.
 */
package com.priderex.hue.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.SDCBaseActivity;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUENetworkUtils;
import com.priderex.hue.sdk.utils.HUEPhoneValidateSecretAlgorithmUtil;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.hue.sdk.utils.ui.safekeyboard.HUENumKeyboardUtil;

public class HUEPhoneValidateSetActivity extends SDCBaseActivity implements Handler.Callback {

	Context context;

	/**
	 * Prefix on every DebugLog line written by this screen and its nested classes.
	 */
	String tag = "HUEPhoneValidateSetActivity";

	HUESdk sdk;

	// 用户标识
	String systemNo;
	String account;
	/**
	 * Intent extra key read in onCreate; if the extra is absent, token keeps its initial empty
	 * string.
	 */
	public static String TOKEN = "token";
	public static final String SCENARIOID = "scenarioId";

	/**
	 * Passed unchanged to preAuth, authCodeGetV2 and authCodeVerifyV2, so all three calls work on
	 * the same session.
	 */
	String token = "";  //核身标识

	String txnProcess = "";   //该身上下文临时令牌

	/**
	 * Starts as HUEGlobalVariables.channel and is overwritten by the preAuth response; compared
	 * with smsChannel to pick which hint text to draw.
	 */
	String channel = "";     //下发通道
	/**
	 * Stays empty until preAuth succeeds; it is the first argument of getSecretAlgorithm when the
	 * code is submitted.
	 */
	String algorithm = "";
	/**
	 * Called as smsChannel.equals(channel), so a null channel does not throw; it, and any value
	 * other than this one, selects the voice hint.
	 */
	String smsChannel = "sms";

	private View rootView;
	private TextView backButton;
	private TextView infoText;
	EditText codeEditText;
	TextView codeButton;
	TextView nextButton;
	RelativeLayout keyboardLayout;
	HUENumKeyboardUtil keyboardUtil;

	private String phone = "";
	/**
	 * Holds the trimmed field text written by codeWatcher, until the next button replaces it with
	 * the transformed value that is sent for verification.
	 */
	String validateCode = "";

	/**
	 * Seconds left on the get-code button; only timerHandler decrements it, on the main thread.
	 */
	int countdown = 0;
	/**
	 * Volatile because the main thread writes it while the countdown thread reads it in its loop
	 * condition.
	 */
	volatile boolean counting = true;
	/** The countdown thread last started; an older one still asleep ends when it wakes. */
	volatile Thread countdownThread;
	/**
	 * Set on every tap of the get-code button, even when the network check then fails; codeWatcher
	 * keeps the next button disabled until it is true.
	 */
	boolean validateRequested = false;

	/**
	 * 计时handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 3 is the only message code sent, by countdownTask; any other what value is ignored.
			if(msg.what == 3) {
				countdown--;
				if (countdown <= 0) {
					codeButton.setEnabled(true);
					codeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue")); //蓝色按钮背景
					codeButton.setText("获取验证码");
					// The countdown thread sees this after its current sleep and leaves its loop.
					counting = false;
				} else {
					codeButton.setEnabled(false);
					codeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray")); //灰色按钮背景
					codeButton.setText("获取验证码("+countdown+")");
				}
			}
		}
	};

	/**
	 * 计时任务
	 */
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Ends when counting is cleared or when a newer tap has replaced countdownThread.
			// After a failed request re-enables the button, a second tap may start a new thread
			// while the old one sleeps; the old one then stops on waking, so only one thread sends
			// ticks.
			while(counting && countdownThread == Thread.currentThread()) {
				timerHandler.sendEmptyMessage(3);
				try {
					// The first tick is posted before the first sleep, so the label changes at
					// once on a tap.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only cuts a sleep short; the loop condition is checked again as
					// usual.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.i("huesdk", tag+" onCreate");
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Layout and view ids are looked up by resource name through ResourceUtil rather than
		// through R constants.
		rootView = View.inflate(this, ResourceUtil.getLayoutId(this, "pgs_hue_activity_phonesms_set"), null);

		setContentView(rootView);

		context = this;

		//核身会话唯一标识
		if(getIntent().hasExtra(TOKEN)){
			this.token = getIntent().getStringExtra(TOKEN);
		}
		//用户标识
		systemNo = HUESdkAdd.getSystemNo();
		account = HUESdkAdd.getAccount();

		DebugLog.i("huesdk", tag+" onCreate token= "+this.token);
		DebugLog.i("huesdk", tag+" onCreate systemNo= "+systemNo);
		DebugLog.i("huesdk", tag+" onCreate account= "+account);

		//打开传过来的手机号
		phone = HUEGlobalVariables.phone;

		channel = HUEGlobalVariables.channel;

		DebugLog.i("huesdk", tag+" onCreate phone= "+phone);

		sdk = HUESdk.getInstance(this);

		backButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_back"));
		infoText = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_info"));
		codeEditText = (EditText) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_et"));
		// TYPE_NULL keeps the system input method from opening, so digits come only from the
		// HUENumKeyboardUtil keypad.
		codeEditText.setInputType(InputType.TYPE_NULL);

		//隐藏小键盘
		keyboardLayout = rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_rl_keyboard_view"));
		// The keypad stays hidden until the code field is touched.
		keyboardLayout.setVisibility(View.GONE);
		
		keyboardUtil = new HUENumKeyboardUtil((Activity)context, context, codeEditText);

		//输入框获取焦点，显示小键盘
		codeEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardLayout.setVisibility(View.VISIBLE);
				keyboardUtil.showKeyboard();
				// Returning false lets the EditText still handle the touch itself, such as taking
				// focus.
				return false;
			}
		});

		codeButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_btnvalidate"));
		nextButton = (TextView) rootView.findViewById(ResourceUtil.getId(this, "pgs_hue_phonevalidate_btnnext"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.i("huesdk", tag+" initView   btnvalidate");
				validateRequested = true;
				if(HUENetworkUtils.isNetworkAvaiable(context)){
					// The button is disabled before the request is sent; if the request fails, the
					// failure callback clears counting and enables it again.
					countdown = 60;
					counting = true;
					codeButton.setEnabled(false);
					codeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray")); //灰色按钮背景
					(countdownThread = new Thread(countdownTask)).start();
					authCodeGetV2API(token);
				}else {
					ToastUtil.showToast(context, getResources().getString(ResourceUtil.getStringId(context, "network_error")));
				}

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.i("huesdk", tag+" initView   next");
				if(HUENetworkUtils.isNetworkAvaiable(context)){
					String code = codeEditText.getText().toString();
					// The check uses the raw field text, while the value sent is validateCode,
					// which codeWatcher stored trimmed.
					if(!TextUtils.isEmpty(code)){
						//验证码加密
						validateCode = HUEPhoneValidateSecretAlgorithmUtil.getSecretAlgorithm(algorithm,validateCode,"", HUESdkAdd.getSystemNo(),account);
						// The log line masks the code so it never appears in logs.
						DebugLog.i("huesdk", tag+" onCreate validateCode= ***");
						authCodeVerifyv2API(token, validateCode);
					}else{
						ToastUtil.showToast(context, "验证码不能为空");
					}

				}else {
					ToastUtil.showToast(context, getResources().getString(ResourceUtil.getStringId(context, "network_error")));
				}
			}
		});

		/**
		 * 验证码输入框事件，如果验证码为6位则验证按钮可点击
		 */
		codeEditText.addTextChangedListener(codeWatcher);

		// Disabled at start; only codeWatcher enables it once its conditions hold.
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray")); //灰色按钮背景

		// Draws a hint at once from the initial channel; preAuth success redraws it with the
		// channel the server returns.
		if(smsChannel.equals(channel)){
			showSmsHint();
		}else {
			showVoiceHint();
		}

		// Called after every view is bound, because the success callback writes to infoText.
		preAuthAPI(token);

	}

	private TextWatcher codeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: after a get-code tap, typing "123456" enables the next button, while
			// "12345" disables it. Before any tap, six digits still leave it disabled. The length
			// test counts the untrimmed text.
			validateCode = s.toString().trim();
			if (!TextUtils.isEmpty(s) && s.length()==6 && validateRequested) {
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue")); //蓝色按钮背景
			} else {
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_gray")); //灰色按钮背景
			}
		}
	};



	/**
	 * 预核身
	 */
	private void preAuthAPI(String token){
		// On success, the response supplies txnProcess, channel and algorithm; channel decides
		// which hint is redrawn. On failure, only a toast is shown, and algorithm stays empty.
		sdk.preAuth(token, new HUECallBack() {
			@Override
			public void actionSucceed(HUEMessage message) {
				String scenarioId = message.getScenarioId();
				txnProcess = message.getTxnProcess();
				channel = message.getChannel();
				algorithm = message.getAlgorithm();
				DebugLog.i("huesdk", tag+" preAuthAPI  actionSucceed scenarioId= "+scenarioId);
				DebugLog.i("huesdk", tag+" preAuthAPI  actionSucceed txnProcess= "+txnProcess);
				DebugLog.i("huesdk", tag+" preAuthAPI  actionSucceed channel= "+channel);
				DebugLog.i("huesdk", tag+" preAuthAPI  actionSucceed algorithm= "+algorithm);

				if(smsChannel.equals(channel)){
					showSmsHint();
				}else {
					showVoiceHint();
				}

			}

			@Override
			public void actionFailed(HUEMessage error) {
				DebugLog.e("huesdk", tag+" preAuthAPI  actionFailed ");
				ToastUtil.showToast(context, error.getMessage());
			}
		});
	}


	/**
	 * 获取短信或语音验证码
	 * @param token
	 */
	private void authCodeGetV2API(String token){

		DebugLog.d("huesdk", tag+" authCodeGetV2API");
		sdk.authCodeGetV2(token, new HUECallBack() {
			@Override
			public void actionSucceed(HUEMessage message) {
				DebugLog.i("huesdk", tag+" authCodeGetV2API  actionSucceed "+message.getStatus());
				// Success only shows the server message; the countdown keeps running until it
				// reaches zero.
				ToastUtil.showToast(context, message.getMessage());
			}

			@Override
			public void actionFailed(HUEMessage error) {
				// Stops the countdown loop and restores the button, so the user can ask again.
				DebugLog.e("huesdk", tag+" authCodeGetV2API  actionFailed "+error.getStatus());
				codeButton.setText("获取验证码");
				counting = false;
				codeButton.setEnabled(true);
				codeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue")); //蓝色按钮背景
				ToastUtil.showToast(context, error.getMessage());
			}
		});
	}

	/**
	 * 验证短信语音验证码
	 * @param token
	 * @param authCode
	 */
	private void authCodeVerifyv2API(String token, String authCode){

		DebugLog.d("huesdk", tag+" authCodeVerifyv2API");

		//验证手机或短信验证码
		sdk.authCodeVerifyV2(token, authCode, new HUECallBack() {
			@Override
			public void actionSucceed(HUEMessage message) {
				DebugLog.i("huesdk", tag+" authCodeVerifyv2API  actionSucceed "+message.getStatus());

				// Gesture-password setup starts with the same systemNo, account and token, and
				// then this page closes.
				sdk.startGestureSetPassword(systemNo, account, token);
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue")); //蓝色按钮背景
				finish();
			}

			@Override
			public void actionFailed(HUEMessage error) {
				DebugLog.e("huesdk", tag+" authCodeVerifyv2API  actionFailed "+error.getStatus());
				// A failed verification also closes the page after the toast, so a retry needs the
				// flow started again.
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "pgs_hue_main_round_bg_blue")); //蓝色按钮背景
				ToastUtil.showToast(context, error.getMessage());
				finish();
			}
		});
	}

	/**
	 * 外部关闭当前页面
	 */
	public void close(){
		// Lets code holding this activity close it from outside.
		this.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as not handled; countdown ticks go through
		// timerHandler instead.
		return false;
	}


	/**
	 * 显示语音提示
	 */
	final void showVoiceHint() {
		// The hint is built from five spans, with the phone and the caller number in red and the
		// rest in dark gray.
		SpannableString s1 = new SpannableString("系统将向用户(");
		s1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s2 = new SpannableString(phone);
		s2.setSpan(new ForegroundColorSpan(Color.RED), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s3 = new SpannableString(")拨打电话,用过语音验证码，请您接听来自(");
		s3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s4 = new SpannableString("000-00000000");
		s4.setSpan(new ForegroundColorSpan(Color.RED), 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s5 = new SpannableString(")的来电，并将验证码填入以下输入框中");
		s5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Clearing first means a redraw after preAuth replaces the earlier hint instead of
		// appending a second copy.
		infoText.setText("");
		infoText.append(s1);
		infoText.append(s2);
		infoText.append(s3);
		infoText.append(s4);
		infoText.append(s5);
	}

	/**
	 * 显示短信提示
	 */
	final void showSmsHint() {
		// Same five-part layout as showVoiceHint, with SMS wording and the sender number in red.
		SpannableString s1 = new SpannableString("系统将通过短信向用户(");
		s1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s2 = new SpannableString(phone);
		s2.setSpan(new ForegroundColorSpan(Color.RED), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s3 = new SpannableString(")发送短信验证码,请您查收来自(");
		s3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s4 = new SpannableString("1069XXX");
		s4.setSpan(new ForegroundColorSpan(Color.RED), 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s5 = new SpannableString(")的短信，并将验证码填入以下输入框中");
		s5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Cleared before appending, for the same reason as in showVoiceHint.
		infoText.setText("");
		infoText.append(s1);
		infoText.append(s2);
		infoText.append(s3);
		infoText.append(s4);
		infoText.append(s5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An Activity gets touches that no view consumed, so a tap on empty screen area hides the
		// keypad. The keypad is hidden only if a focused view is attached to a window.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
            if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					keyboardLayout.setVisibility(View.GONE);
					keyboardUtil.hideKeyboard();
				}
            }
        }
		return super.onTouchEvent(event);
	}

	/**
	 * Holds the activity explicitly and mirrors preAuthAPI's callback: it stores txnProcess,
	 * channel and algorithm, then redraws the hint.
	 */
	static final class PreAuthCallBack implements HUECallBack {
		private HUEPhoneValidateSetActivity activity;

		PreAuthCallBack(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final void actionSucceed(HUEMessage message) {
			String scenarioId = message.getScenarioId();
			this.activity.txnProcess = message.getTxnProcess();
			this.activity.channel = message.getChannel();
			this.activity.algorithm = message.getAlgorithm();
			DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed scenarioId= " + scenarioId);
			DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed txnProcess= " + this.activity.txnProcess);
			DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed channel= " + this.activity.channel);
			DebugLog.i("huesdk", this.activity.tag + " preAuthAPI  actionSucceed algorithm= " + this.activity.algorithm);
			if (this.activity.smsChannel.equals(this.activity.channel)) {
				this.activity.showSmsHint();
			} else {
				this.activity.showVoiceHint();
			}

		}

		public final void actionFailed(HUEMessage message) {
			DebugLog.e("huesdk", this.activity.tag + " preAuthAPI  actionFailed ");
			ToastUtil.showToast(this.activity.context, message.getMessage());
		}
	}

	/**
	 * Mirrors the code field's touch listener: it shows the keypad and returns false so the field
	 * still receives the touch.
	 */
	static final class CodeTouchListener implements View.OnTouchListener {
		private HUEPhoneValidateSetActivity activity;

		CodeTouchListener(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final boolean onTouch(View view, MotionEvent event) {
			this.activity.keyboardLayout.setVisibility(View.VISIBLE);
			this.activity.keyboardUtil.showKeyboard();
			return false;
		}
	}

	static final class BackClickListener implements View.OnClickListener {
		private HUEPhoneValidateSetActivity activity;

		BackClickListener(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View view) {
			this.activity.finish();
		}
	}

	/**
	 * Mirrors the get-code button: it sets validateRequested, starts the 60-second countdown
	 * thread and requests the code with GetCodeCallBack. Without network, it only shows the error
	 * toast.
	 */
	static final class GetCodeClickListener implements View.OnClickListener {
		private HUEPhoneValidateSetActivity activity;

		GetCodeClickListener(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View view) {
			DebugLog.i("huesdk", this.activity.tag + " initView   btnvalidate");
			this.activity.validateRequested = true;
			if (HUENetworkUtils.isNetworkAvaiable(this.activity.context)) {
				this.activity.countdown = 60;
				this.activity.counting = true;
				this.activity.codeButton.setEnabled(false);
				this.activity.codeButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_gray"));
				(this.activity.countdownThread = new Thread(this.activity.countdownTask)).start();
				// This part works like authCodeGetV2API, with the callback as a named class.
				HUEPhoneValidateSetActivity activity = this.activity;
				DebugLog.d("huesdk", activity.tag + " authCodeGetV2API");
				activity.sdk.authCodeGetV2(activity.token, new GetCodeCallBack(activity));
			} else {
				ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity.context, "network_error")));
			}

		}
	}

	/**
	 * Mirrors the next button: it transforms validateCode and sends it with the token that is
	 * current when the tap happens.
	 */
	static final class NextClickListener implements View.OnClickListener {
		private HUEPhoneValidateSetActivity activity;

		NextClickListener(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View view) {
			DebugLog.i("huesdk", this.activity.tag + " initView   next");
			if (HUENetworkUtils.isNetworkAvaiable(this.activity.context)) {
				String code = this.activity.codeEditText.getText().toString();
				if (!TextUtils.isEmpty(code)) {
					this.activity.validateCode = HUEPhoneValidateSecretAlgorithmUtil.getSecretAlgorithm(this.activity.algorithm, this.activity.validateCode, "", HUESdkAdd.getSystemNo(), this.activity.account);
					DebugLog.i("huesdk", this.activity.tag + " onCreate validateCode= ***");
					HUEPhoneValidateSetActivity activity = this.activity;
					DebugLog.d("huesdk", activity.tag + " authCodeVerifyv2API");
					activity.sdk.authCodeVerifyV2(activity.token, this.activity.validateCode, new VerifyCodeCallBack(activity, activity.token));
				} else {
					ToastUtil.showToast(this.activity.context, "验证码不能为空");
				}
			} else {
				ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity.context, "network_error")));
			}

		}
	}

	/**
	 * On failure, the button and label are restored so the user can request another code.
	 */
	static final class GetCodeCallBack implements HUECallBack {
		private HUEPhoneValidateSetActivity activity;

		GetCodeCallBack(HUEPhoneValidateSetActivity activity) {
			this.activity = activity;
		}

		public final void actionSucceed(HUEMessage message) {
			DebugLog.i("huesdk", this.activity.tag + " authCodeGetV2API  actionSucceed " + message.getStatus());
			ToastUtil.showToast(this.activity.context, message.getMessage());
		}

		public final void actionFailed(HUEMessage message) {
			DebugLog.e("huesdk", this.activity.tag + " authCodeGetV2API  actionFailed " + message.getStatus());
			this.activity.codeButton.setText("获取验证码");
			// Clearing counting ends the countdown loop on its next pass; the page stays for a retry.
			this.activity.counting = false;
			this.activity.codeButton.setEnabled(true);
			this.activity.codeButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
			ToastUtil.showToast(this.activity.context, message.getMessage());
		}
	}

	/**
	 * Verification callback that starts gesture-password setup on success and closes the activity
	 * in both outcomes.
	 */
	static final class VerifyCodeCallBack implements HUECallBack {
		private HUEPhoneValidateSetActivity activity;
		/**
		 * Taken from the activity when the callback is built, so later changes to activity.token
		 * do not affect the gesture-password setup started on success.
		 */
		private String token;

		VerifyCodeCallBack(HUEPhoneValidateSetActivity activity, String token) {
			this.activity = activity;
			this.token = token;
		}

		public final void actionSucceed(HUEMessage message) {
			DebugLog.i("huesdk", this.activity.tag + " authCodeVerifyv2API  actionSucceed " + message.getStatus());
			this.activity.sdk.startGestureSetPassword(this.activity.systemNo, this.activity.account, this.token);
			this.activity.nextButton.setEnabled(true);
			this.activity.nextButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
			this.activity.finish();
		}

		public final void actionFailed(HUEMessage message) {
			DebugLog.e("huesdk", this.activity.tag + " authCodeVerifyv2API  actionFailed " + message.getStatus());
			// As with success, the page finishes after the failure toast.
			this.activity.nextButton.setEnabled(true);
			this.activity.nextButton.setBackgroundResource(ResourceUtil.getDrawableId(this.activity.context, "pgs_hue_main_round_bg_blue"));
			ToastUtil.showToast(this.activity.context, message.getMessage());
			this.activity.finish();
		}
	}

}
