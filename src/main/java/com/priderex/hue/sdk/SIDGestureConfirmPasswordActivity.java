/*
 * Shows a screen where the user draws their existing gesture password, then acts on the scenario
 * id from the launching intent: it confirms a transfer, unbinds, rebinds, changes the gesture or
 * moves on to setting a new one. onCreate reads the instruction model and the static account and
 * system number, and adds the gesture view to the layout. For most scenarios it also starts
 * asynchronous requests for a challenge code and an encrypted user key, whose results land in
 * fields. Both gesture listener callbacks pass the drawn pattern to responseToSuccess, which for
 * scenarios other than bind and rebind first checks the binding status on the server. Results come
 * back as broadcasts, toasts, the error prompt, finishing, or launching the set-password screen.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.common.HUEGlobalVariables;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.ToastUtil;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureSdk;
import com.priderex.pgsandroidgestureviewsdk.PGSGestureView;
import com.priderex.pgsandroidgestureviewsdk.model.GestureErrorModel;

public class SIDGestureConfirmPasswordActivity extends Activity implements
		Handler.Callback, PGSGestureSdk.OnHandleGestureValidateListener {

	/**
	 * Prefix for every log line written by this screen.
	 */
	String tag = "SIDGestureConfirmPasswordActivity";
	public static final int REQUEST_CODE = 200;
	/**
	 * Result set when the user leaves through the title bar's left button or the back key.
	 */
	public static final int RESULT_CODE = 100;// 结果返回码
	private View rootView;
	private TextView errorPromptView;
	private LinearLayout gestureContainer;
	Context context;
	private TextView forgetPasswordView;
	private SIDInstructionModel instructionModel;
	/**
	 * Intent extra key for the incoming SIDInstructionModel; goToSetPassword reuses it for the
	 * model it sends on.
	 */
	public static final String HUE_DATA = "data";
	String scenarioId;
	private HUESdk sdk;
	/**
	 * Intent extra key for the mode integer; when the extra is absent, onCreate falls back to
	 * HUE_MODE_BIND (2).
	 */
	public static final String HUE_SETTING_DATA = "dataSetting";
	/**
	 * Overwritten in onCreate from the HUE_SETTING_DATA extra; the shown code only logs it
	 * afterwards.
	 */
	private int settingMode = HUE_MODE_BIND;
	private String tip;
	/**
	 * Intent extra key for the prompt text; goToSetPassword also uses it to pass a built hint to
	 * the next screen.
	 */
	public static final String TIP = "tip";
	public static final int HUE_MODE_BIND = 2;
	public static final int HUE_MODE_RESET = 3;
	/**
	 * Token, account and system number start empty and are filled once in onCreate: the token from
	 * the instruction model, the other two from HUESdkAdd.
	 */
	String token = "";
	String account = "";
	String systemNo = "";
	/**
	 * Version label stored with every private key this screen saves.
	 */
	public static final String PIN_DEFAULT_VERSION = "1";
	private TextView tipView;
	/**
	 * Filled asynchronously by requestChallengeCode's success callback. Until that reply arrives
	 * it stays the empty string, and the transfer and changeGesture validations read this field as
	 * it is at that moment.
	 */
	String challengeCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is looked up by resource name at runtime through ResourceUtil rather than
		// through a generated R constant.
		rootView = View.inflate(this, ResourceUtil.getLayoutId(SIDGestureConfirmPasswordActivity.this, "pgs_hue_gesture_input_gusture_password_activity2"), null);
		setContentView(rootView);

		context = this;
		DebugLog.i("huesdk",tag + " onCreate  ");

		Intent intent = getIntent();
		// The model extra is a precondition: if it is missing, the cast yields null and the
		// getScenarioId call on the next line throws.
		instructionModel = (SIDInstructionModel) intent
				.getSerializableExtra(HUE_DATA);
		scenarioId = instructionModel.getScenarioId();
		token = instructionModel.getToken();
		// Account and system number come from static SDK state, not from the intent.
		account = HUESdkAdd.getAccount();
		systemNo = HUESdkAdd.getSystemNo();

		DebugLog.i("huesdk",tag + " onCreate scenarioId= " + scenarioId);
		DebugLog.i("huesdk",tag + " onCreate token received");
		DebugLog.i("huesdk",tag + " onCreate model.getTransactionId()= "
						+ instructionModel.getTransactionId());
		DebugLog.i("huesdk",tag + " onCreate systemNo= " + systemNo);

		// The tip extra is optional; when it is absent or empty, the block further down
		// substitutes a default localized prompt.
		if (getIntent().hasExtra(TIP)) {
			tip = getIntent().getStringExtra(TIP);
		}
		// 获取模式
		settingMode = intent.getIntExtra(HUE_SETTING_DATA, HUE_MODE_BIND);

		DebugLog.i("huesdk",tag + " onCreate  tip= " + tip);
		DebugLog.i("huesdk",tag + " onCreate  settingMode= " + settingMode);

		if (TextUtils.isEmpty(tip)) {
			tip = context.getString(ResourceUtil.getStringId(context, "hue_gesture_validate_now"));
			DebugLog.i("huesdk",tag + " onCreate 222  tip= " + tip);
		}

		sdk = HUESdk.getInstance(this);
		DebugLog.i("huesdk","SIDGestureConfirmPasswordActivity initSuperConfig");

		// This id is the same one tipView uses further down, so both fields point at one TextView.
		// An error shown later replaces the tip text.
		errorPromptView = (TextView) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_txt_gesture_error_prompt"));
		forgetPasswordView = (TextView) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_forget_password"));
		// The forget link opens the forget-gesture screen in its rebind scenario and closes this
		// one without setting a result.
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, HUEForgetGestureActivity.class);
				intent.putExtra(HUEForgetGestureActivity.scenarioIdKey, "rebind");
				startActivity(intent);
				finish();
			}
		});

		rootView.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_txt_gesture_error_prompt_no"));
		rootView.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_ll_gesture_error_prompt_container"));

		tipView = (TextView) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_txt_gesture_error_prompt"));
		// Sets the shared prompt view to black.
		tipView.setTextColor(Color.BLACK);

		if (!TextUtils.isEmpty(tip)) {
			DebugLog.d("huesdk",tag + " 225566 ");
			tipView.setText(tip);
		}

		gestureContainer = (LinearLayout) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_gesture2_gesture_container"));

		// The generated gesture view reports to this activity, which is why the class implements
		// the validate listener.
		PGSGestureView gestureValidateView = PGSGestureSdk.getInstance(this).generateGestureValidateView(this);
		gestureContainer.addView(gestureValidateView);

		Button leftBtn = (Button) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_activity_title_leftbtn"));
		leftBtn.setVisibility(View.VISIBLE);
		// The left title button behaves like the back key: it returns RESULT_CODE and closes the
		// screen.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DebugLog.d("huesdk",tag + " leftBtn.setOnClickListener");
				setResult(RESULT_CODE);
				finish();
			}
		});
		TextView titleNameView = (TextView) rootView
				.findViewById(ResourceUtil.getId(context, "pgs_hue_activity_title_name"));
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getString(ResourceUtil.getStringId(context, "pgs_hue_gesture_set")));

		// The transfer, scanTransfer, changeGesture and appUnbind scenarios fetch both a challenge
		// code and the user key; rebind fetches only the challenge code and gets its key in that
		// callback. Any other scenario, such as bind or resetGesture, requests nothing here. A
		// null scenario id throws here.
		if (scenarioId.equals("transfer") || scenarioId.equals("scanTransfer")) {
			requestChallengeCode();
			requestUserKey();
		} else if (scenarioId.equals("changeGesture")) {
			// 修改手势密码

			requestChallengeCode();
			requestUserKey();
		} else if (scenarioId.equals("appUnbind")) {

			requestChallengeCode();
			requestUserKey();
		} else if (scenarioId.equals("rebind")) {
			requestChallengeCode();
		}
	}

	/**
	 * A failed local check is not treated as final: the pattern just entered goes to the same
	 * server flow as a finished one, so the server's answer decides the outcome.
	 */
	@Override
	public void onGestureValidateErrorOccured(GestureErrorModel errorModel) {
		DebugLog.e("huesdk", tag + " onGestureValidateErrorOccured");
		gesturePassword = errorModel.getCurrentInputPassword();
		DebugLog.e("huesdk", tag + " onGestureValidateErrorOccured input received");
		responseToSuccess(gesturePassword);
	}

	@Override
	public void onGestureValidateFinished(String gesturePassword) {
		// Stores the pattern in the field, which the transfer branch of responseToSuccess reads
		// back inside its callback.
		this.gesturePassword = gesturePassword;
		DebugLog.i("huesdk", tag + " onGestureValidateFinished input received");
		responseToSuccess(gesturePassword);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false tells a Handler that this callback did not consume the message.
		return false;
	}


	/**
	 * Holds the most recent pattern drawn, set by either gesture callback before responseToSuccess
	 * runs.
	 */
	String gesturePassword = "";

	// 回传成功的响应处理
	private void responseToSuccess(String gesturePassword) {
		DebugLog.i("huesdk","SIDGestureConfirmPasswordActivity responseToSuccess");

		// Scenarios bind and rebind skip the server binding check and go straight to validation
		// with the instruction model's challenge code. Every other scenario first calls
		// checkIsBind and returns, so the final validateGesture call below runs only for bind and
		// rebind.
		if (!scenarioId.equals("rebind") && !scenarioId.equals("bind")) {
			// 从服务器查询绑定状态
			sdk.checkIsBind(new HUECallBack() {

				@Override
				public void actionSucceed(HUEMessage message) {
					DebugLog.i("hue", tag + " checkIsBind actionSucceed");
					// Only status 3004 continues into the scenario-specific work. Status 3001,
					// status 3003 and any other value each show the server message and broadcast a
					// model with an empty scenario id and token plus that status, and then close
					// the screen.
					int status = message.getStatus();
					DebugLog.i("hue", tag + " checkIsBind actionSucceed status= "
							+ status);
					// 判断绑定状态
					if (status == 3004) {
						DebugLog.i("hue", tag
								+ " responseToSuccess checkIsBind actionSucceed 正常流程 scenarioId= "
								+ scenarioId);

						// For resetGesture, the pattern, token and the SDK's TSC go to
						// changeGestureRequest. Either reply is only logged and the screen stays
						// open. The return keeps the flow out of the validation branches below.
						if (scenarioId.equals("resetGesture")) {

							DebugLog.i("huesdk", tag + " changeGestureAPI  ");
							sdk.changeGestureRequest(systemNo, account,
									gesturePassword, token, sdk.getTSC(),
									new HUECallBack() {
										@Override
										public void actionSucceed(
												HUEMessage hueMessage) {
											DebugLog.i("huesdk", tag
													+ " changeGestureAPI  actionSucceed "
													+ hueMessage.getStatus());
										}

										@Override
										public void actionFailed(
												HUEMessage hueMessage) {
											DebugLog.e("huesdk", tag
													+ " changeGestureAPI  actionFailed "
													+ hueMessage.getStatus());
										}
									});

							return;
						}

						// Transfer scenarios validate through validateGestureCallBack using the
						// challenge code field and report the result by broadcast instead of
						// closing. On success the broadcast carries the confirm status and the
						// token from the response. On failure it carries the plain status and an
						// empty token.
						if (scenarioId.equals("transfer")
								|| scenarioId
										.equals("scanTransfer")) {

							DebugLog.i("huesdk", tag
									+ " validateGestureCallBackAPI  ");
							sdk.validateGestureCallBack(token, systemNo,
									account, challengeCode,
									SIDGestureConfirmPasswordActivity.this.gesturePassword,
									new HUECallBack() {
										@Override
										public void actionSucceed(
												HUEMessage hueMessage) {
											DebugLog.i("huesdk", tag
													+ " validateGestureCallBackAPI  actionSucceed "
													+ hueMessage.getStatus());

											// The broadcast model is how the host page learns the
											// transfer result, since this branch neither finishes
											// nor sets a result.
											HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
											hueConfirmBroadcastModel
													.setScenarioId(scenarioId);
											hueConfirmBroadcastModel
													.setStatus(hueMessage
															.getConfirmStatus());
											hueConfirmBroadcastModel
													.setMessage(hueMessage
															.getMessage());
											hueConfirmBroadcastModel
													.setToken(hueMessage
															.getToken());
											HUECallBackPageUtils
													.sendBroadcast(
															SIDGestureConfirmPasswordActivity.this,
															hueConfirmBroadcastModel);
										}

										@Override
										public void actionFailed(
												HUEMessage hueMessage) {
											DebugLog.e("huesdk", tag
													+ " validateGestureCallBackAPI  actionFailed "
													+ hueMessage.getStatus());

											HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
											hueConfirmBroadcastModel
													.setScenarioId(scenarioId);
											hueConfirmBroadcastModel
													.setStatus(hueMessage
															.getStatus());
											hueConfirmBroadcastModel
													.setMessage(hueMessage
															.getMessage());
											hueConfirmBroadcastModel
													.setToken("");
											HUECallBackPageUtils
													.sendBroadcast(
															SIDGestureConfirmPasswordActivity.this,
															hueConfirmBroadcastModel);

										}
									});
							return;
						} else if (scenarioId
								.equals("changeGesture")) {

							// changeGesture and any other scenario that passed the binding check
							// validate with the challenge code field and the trimmed pattern.
							// validateGesture then decides what follows.
							validateGesture(token, systemNo, account,
									challengeCode, gesturePassword.trim());
						} else {
							DebugLog.e("huesdk", tag
									+ "  onActivityResult changeGesture model.getChallengeCode()= "
									+ instructionModel.getChallengeCode());
							validateGesture(token, systemNo, account,
									challengeCode, gesturePassword.trim());
						}
					} else if (3001 == status) {
						// Each of the three non-continuing branches builds the same broadcast
						// shape and differs only in the status it forwards.
						Toast.makeText(SIDGestureConfirmPasswordActivity.this,
								message.getMessage(), Toast.LENGTH_SHORT)
								.show();
						// 回到首页
						HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
						hueConfirmBroadcastModel.setScenarioId("");
						hueConfirmBroadcastModel.setMessage(message
								.getMessage());
						hueConfirmBroadcastModel.setStatus(status);
						hueConfirmBroadcastModel.setToken("");
						HUECallBackPageUtils.sendBroadcast(
								SIDGestureConfirmPasswordActivity.this,
								hueConfirmBroadcastModel);

						// Closing after the broadcast returns control to the page that launched
						// this screen.
						finish();
						DebugLog.d("huesdk", tag + "goHomePage");

					} else if (3003 == status) {
						Toast.makeText(SIDGestureConfirmPasswordActivity.this,
								message.getMessage(), Toast.LENGTH_SHORT)
								.show();
						// 回到首页
						HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
						hueConfirmBroadcastModel.setScenarioId("");
						hueConfirmBroadcastModel.setMessage(message
								.getMessage());
						hueConfirmBroadcastModel.setStatus(status);
						hueConfirmBroadcastModel.setToken("");
						HUECallBackPageUtils.sendBroadcast(
								SIDGestureConfirmPasswordActivity.this,
								hueConfirmBroadcastModel);

						finish();
						DebugLog.d("huesdk", tag + "goHomePage");

					} else {
						Toast.makeText(SIDGestureConfirmPasswordActivity.this,
								message.getMessage(), Toast.LENGTH_SHORT)
								.show();

						// 回到首页
						HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
						hueConfirmBroadcastModel.setScenarioId("");
						hueConfirmBroadcastModel.setMessage(message
								.getMessage());
						hueConfirmBroadcastModel.setStatus(status);
						hueConfirmBroadcastModel.setToken("");
						HUECallBackPageUtils.sendBroadcast(
								SIDGestureConfirmPasswordActivity.this,
								hueConfirmBroadcastModel);

						finish();
						DebugLog.d("huesdk", tag + "goHomePage");
					}

				}

				@Override
				public void actionFailed(HUEMessage message) {
					// Messages beginning with "java", such as an exception's class name, are shown
					// as a fixed network-or-service-error text. The broadcast below still forwards
					// the raw message, with status -1.
					DebugLog.e("hue", tag + " checkIsBind actionFailed");
					if (message != null && message.getMessage() != null
							&& message.getMessage().startsWith("java")) {
						Toast.makeText(SIDGestureConfirmPasswordActivity.this,
								"网络不可用或服务错误", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SIDGestureConfirmPasswordActivity.this,
								message.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}

					// 回到首页
					HUEConfirmBroadcastModel hueConfirmBroadcastModel = new HUEConfirmBroadcastModel();
					hueConfirmBroadcastModel.setScenarioId("");
					hueConfirmBroadcastModel.setMessage(message.getMessage());
					hueConfirmBroadcastModel.setStatus(-1);
					hueConfirmBroadcastModel.setToken("");
					HUECallBackPageUtils.sendBroadcast(
							SIDGestureConfirmPasswordActivity.this,
							hueConfirmBroadcastModel);

					finish();

					DebugLog.d("huesdk", tag + "goHomePage");
				}
			});
			return;
		}

		// 校验手势密码是否对应Token
		validateGesture(token, systemNo, account,
				instructionModel.getChallengeCode(), gesturePassword.trim());
	}

	/**
	 * 显示手势错误信息
	 *
	 * @param promptMessage
	 */
	protected final void showGestureValidateError(String promptMessage) {
		// Puts the server's message in the shared prompt view and reveals the forget link, so a
		// user who keeps failing can switch to the rebind flow.
		DebugLog.i("huesdk", tag + " setGestureValidateErrorUI");

		errorPromptView.setVisibility(View.VISIBLE);
		errorPromptView.setText(promptMessage);
		forgetPasswordView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it never reaches the default handling; it returns
		// RESULT_CODE like the left title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CODE);
			finish();
			DebugLog.d("huesdk",tag + "onKeyDown");

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the returned code in both the field and the instruction model. responseToSuccess
	 * reads one or the other depending on the scenario, so both must be updated. For rebind, the
	 * private-key fetch is chained inside this success callback, so it only starts once a
	 * challenge code has arrived.
	 */
	private void requestChallengeCode() {
		DebugLog.d("huesdk", tag + " getChallengeCodeAPI");
		sdk.getChallengeCode(scenarioId, token, HUESdkAdd.getAppId(), account,
				new HUECallBack() {
					@Override
					public void actionSucceed(HUEMessage message) {
						DebugLog.i("huesdk", tag
								+ "  getChallengeCodeAPI actionSucceed hueMessage.getChallengeCode()= "
								+ message.getChallengeCode());
						challengeCode = message.getChallengeCode();
						instructionModel.setChallengeCode(challengeCode);
						instructionModel.setScenarioId(scenarioId);
						if (scenarioId.equals("rebind")) {
							DebugLog.d("huesdk", tag + " txnGetPrivateKeyAPI");
							sdk.txnGetPrivateKey(token, account,
									sdk.getTSC(), new HUECallBack() {
										@Override
										public void actionSucceed(
												HUEMessage message) {
											DebugLog.i("huesdk", tag
															+ "  txnGetPrivateKeyAPI actionSucceed encrypted user key received");
											// The key is saved under the system number and account
											// only when neither the encrypted key nor the salt is
											// an empty string. Otherwise nothing is stored and no
											// message is shown.
											if (!"".equals(message.getEncryptedUserKey())
													&& !"".equals(message.getSalt())) {
												HUEPinUtils.savePrivateKey(message.getEncryptedUserKey(), message.getSalt(), systemNo, account, PIN_DEFAULT_VERSION);
											}
										}

										@Override
										public void actionFailed(
												HUEMessage message) {
											DebugLog.e("huesdk", tag
															+ "  txnGetPrivateKeyAPI actionFailed hueMessage.getMessage()= "
															+ message.getMessage());
											// Failures here and in the other request callbacks
											// only show a toast and leave the screen open.
											ToastUtil.showToast(context, message.getMessage());
										}
									});
						}

					}

					@Override
					public void actionFailed(HUEMessage message) {
						DebugLog.e("huesdk", tag
										+ "  getChallengeCodeAPI actionFailed hueMessage.getMessage()= "
										+ message.getMessage());
						ToastUtil.showToast(context, message.getMessage());
					}
				});
	}

	/**
	 * Runs alongside requestChallengeCode with no ordering between the two replies. It saves the
	 * encrypted user key and salt locally under the current system number, account and default
	 * version.
	 */
	private void requestUserKey() {
		DebugLog.d("huesdk", tag + " getUserKeyAPI");
		sdk.getUserKey(token,
				account, sdk.getTSC(), new HUECallBack() {
					@Override
					public void actionSucceed(HUEMessage message) {
						DebugLog.i("huesdk", tag
										+ "  getUserKeyAPI actionSucceed encrypted user key received");
						if (!"".equals(message.getEncryptedUserKey())
								&& !"".equals(message.getSalt())) {
							HUEPinUtils.savePrivateKey(message
									.getEncryptedUserKey(),
									message.getSalt(), systemNo, account,
									PIN_DEFAULT_VERSION);
						}
					}

					@Override
					public void actionFailed(HUEMessage message) {
						DebugLog.e("huesdk", tag
										+ "  getUserKeyAPI actionFailed hueMessage.getMessage()= "
										+ message.getMessage());
						ToastUtil.showToast(context, message.getMessage());
					}
				});
	}

	/**
	 * The response's confirm status picks the outcome. 30014 closes the screen only when nextAuth
	 * is none of echo, pin, tsc or gesture, and otherwise leaves it open. 0 is success and moves
	 * on by scenario. 10013 and 50002 show the message and close. Any other status shows the
	 * message in the prompt so the user can draw again.
	 */
	private void validateGesture(String token, String systemNo, String account,
			String challengeCode, String gesturePassword) {

		DebugLog.d("huesdk",tag + " validateGestureAPI  ");
		sdk.validateGesture(token,
				systemNo, account, challengeCode, gesturePassword,
				new HUECallBack() {
					@Override
					public void actionSucceed(HUEMessage hueMessage) {
						int status = hueMessage.getConfirmStatus();

						String next = hueMessage.getNextAuth();
						DebugLog.i("huesdk", tag
										+ " validateGestureAPI  actionSucceed nextAuth= "
										+ next);

						DebugLog.i("huesdk", tag + " validateGestureAPI  actionSucceed status= " + status);

						DebugLog.i("huesdk", tag + " validateGestureAPI  actionSucceed token received");

						if (30014 == status) {

							if (!"echo".equals(next)
									&& !"pin".equals(next)
									&& !"tsc".equals(next)
									&& !"gesture".equals(next)) {
								ToastUtil.showToast(context, hueMessage.getMessage());
								finish();
							}
						} else if (0 == status) {
							DebugLog.i("huesdk", tag
											+ "ges   ACTION_GESTURE_VALIDATE scenarioId= "
											+ scenarioId);

							// On success, rebind and appUnbind send the response's token to reBind
							// or unBind, and either reply closes the screen. changeGesture moves
							// to the set-password screen. Any other scenario does nothing further
							// here.
							if (scenarioId
									.equals("rebind")) {
								// 重新绑定
								DebugLog.i("huesdk", tag + " reBindAPI  ");
								sdk.reBind(hueMessage.getToken(),
										new HUECallBack() {
											@Override
											public void actionSucceed(
													HUEMessage hueMessage) {
												DebugLog.i("huesdk", tag
														+ " reBindAPI  actionSucceed "
														+ hueMessage
																.getStatus());
												finish();
											}

											@Override
											public void actionFailed(
													HUEMessage hueMessage) {
												DebugLog.e("huesdk", tag
														+ " reBindAPI  actionFailed "
														+ hueMessage
																.getStatus());
												finish();
											}
										});
								// Assigned right after the asynchronous reBind request is issued,
								// before its reply, and set from this screen's own token field
								// rather than from the response's token. The appUnbind branch does
								// the same.
								HUEGlobalVariables.TOKEN = token;

							} else if (scenarioId
									.equals("appUnbind")) {
								// 执行解绑逻辑

								DebugLog.i("huesdk", tag + " unBindAPI  ");
								sdk.unBind(hueMessage.getToken(),
										new HUECallBack() {
											@Override
											public void actionSucceed(
													HUEMessage hueMessage) {
												DebugLog.i("huesdk", tag
														+ " unBindAPI  actionSucceed "
														+ hueMessage
																.getStatus());
												finish();
											}

											@Override
											public void actionFailed(
													HUEMessage hueMessage) {
												DebugLog.e("huesdk", tag
														+ " unBindAPI  actionFailed "
														+ hueMessage
																.getStatus());
												finish();
											}
										});
								HUEGlobalVariables.TOKEN = token;

							} else if (scenarioId
									.equals("changeGesture")) {
								/**
								 * 修改手势密码
								 */
								ToastUtil.showToast(context, hueMessage.getMessage());
								// Passes the field rather than the trimmed parameter, so the next
								// screen gets the pattern exactly as drawn.
								goToSetPassword(SIDGestureConfirmPasswordActivity.this.gesturePassword);

							}

						} else if (10013 == status) {
							ToastUtil.showToast(context, hueMessage.getMessage());
							finish();
						} else if (50002 == status) {
							ToastUtil.showToast(context, hueMessage.getMessage());
							finish();
						} else {
							showGestureValidateError(hueMessage.getMessage());
						}
					}

					@Override
					public void actionFailed(HUEMessage hueMessage) {
						// A transport-level failure is only logged, so the screen stays open with
						// no visible change.
						DebugLog.e("huesdk", tag
										+ " validateGestureAPI  actionFailed "
										+ hueMessage.getStatus());
					}
				});
	}

	/**
	 * Removes the stored private key for this system number and account before handing over. It
	 * forwards the current pattern as the pin together with the instruction model's token, and
	 * opens the set-password screen in change mode. Afterwards this screen finishes.
	 */
	protected final void goToSetPassword(String pin) {
		// 跳转手势设置页面
		DebugLog.i("huesdk",tag + " goToSetPwd");
		String modelToken = instructionModel.getToken();
		DebugLog.i("huesdk",tag + " goToSetPwd token received");
		HUEPinUtils.deletePrivateKey(systemNo, account);

		HUEBindAccountTransModel hueSetPasswordModel = new HUEBindAccountTransModel();
		hueSetPasswordModel.setToken(modelToken);
		hueSetPasswordModel.setPin(pin);
		hueSetPasswordModel.setScenarioId("changeGesture");
		Intent intent = new Intent();
		intent
				.setClass(context, SIDGestureSetPasswordActivity.class);
		intent.putExtra(HUE_DATA, hueSetPasswordModel);
		intent.putExtra(HUE_SETTING_DATA, SIDGestureSetPasswordActivity.HUE_MODE_CHANGE);

		String shortAccount = account;
		// Accounts longer than seven characters are cut for the hint. For example, "abcdefghij"
		// (10 characters) becomes "abcdefg..." while "abc" is shown unchanged.
		if (account.length() > 7) {
			shortAccount = account.substring(0, 7) + "...";
		}
		String hintHeader = context.getString(ResourceUtil.getStringId(context,
				"pgs_hue_gesture_check_hint_set_password"));
		String hintFooter = context.getString(ResourceUtil.getStringId(context,
				"pgs_hue_gesture_check_hint_reset_password2"));
		String newTip = hintHeader + shortAccount + hintFooter;

		intent.putExtra(TIP, newTip);
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed through the stored context, and this
		// screen finishes right after.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		finish();
	}

}
