/*
 * A popup built on HUEToastUtil from the "pgs_hue_gesture_dialog" layout that asks the user to set
 * or reset a gesture password. isReset chooses between set and reset wording. initDialog reads
 * isReset once at construction, and showgestureDialog applies it again each time the dialog is
 * shown. A HUEPinResetModel must be supplied through setHuegestureModel before the user taps. The
 * tap deletes the stored private key for the current system number and account, then starts
 * SIDGestureSetPasswordActivity with the model's token and a hint text, and finally hides the
 * dialog.
 */
package com.priderex.hue.sdk.utils.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.HUESdk;
import com.priderex.hue.sdk.HUESdkAdd;
import com.priderex.hue.sdk.SIDGestureSetPasswordActivity;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUEPinResetModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.HUEToastUtil;

/*
 * 这个为手势修改以及重置异常弹窗
 */
public class HUEGestureDialog extends HUEToastUtil {
	private Context context;
	private LinearLayout attentionLayout;
	private TextView setNowText;
	private TextView infoText;
	private HUEPinResetModel pinResetModel;
	/**
	 * Compared with == true after unboxing, so a null here throws when it is read.
	 */
	private Boolean isReset = false;// 为本次信息是重置信息（true）还是手势设置信息（false）
	/**
	 * Accounts longer than this are cut. For example, "abcdefghij" (10 chars) is shown as
	 * "abcdefg...".
	 */
	public static final int ACCOUNTLENGTH = 7;

	public HUEGestureDialog(Context context) {
		super(context, "pgs_hue_gesture_dialog");
		this.initDialog(context);
	}

	public HUEGestureDialog(Context context, Boolean reset) {
		super(context, "pgs_hue_gesture_dialog");
		// This must be set before initDialog runs, because initDialog picks the labels from it.
		this.isReset = reset;
		this.initDialog(context);
	}

	public Boolean getIsRest() {
		return isReset;
	}

	public void setIsRest(Boolean isReset) {
		this.isReset = isReset;
	}

	public HUEPinResetModel getHuegestureModel() {
		return pinResetModel;
	}

	public void setHuegestureModel(HUEPinResetModel pinResetModel) {
		this.pinResetModel = pinResetModel;
	}

	private void initDialog(Context context) {
		// 以下部分修改/重置界面
		DebugLog.i("huesdk", "HUEGestureDialog initDialog");
		this.context = context;
		// mView is inherited from the superclass, which received the layout name in the
		// constructor.
		attentionLayout = (LinearLayout) mView.findViewById(ResourceUtil
				.getId(context, "hue_gesture_attention_set_now_lly"));
		setNowText = (TextView) mView.findViewById(ResourceUtil.getId(context,
				"hue_gesture_attention_set_now"));
		infoText = (TextView) mView.findViewById(ResourceUtil.getId(context,
				"hue_gesture_attention_set_info2"));

		HUESdk.getInstance( context);
		// Only the reset case changes the labels; the set case keeps the text from the layout.
		if (isReset == true) {// 如果是重置弹窗
			setNowText.setText(ResourceUtil.getStringId(context,
					"hue_gesture_reset_now"));
			infoText.setText(ResourceUtil.getStringId(context,
					"hue_gesture_reset_info2"));
		}

		attentionLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						DebugLog.i("huesdk", "HUEGestureDialog initDialog hue_gesture_attention_set_now_lly.setOnClickListener");
						// Without a model the dialog only shows a toast and stays open.
						if (HUEGestureDialog.this.pinResetModel == null) {
							Toast.makeText(context, "设置异常",
									Toast.LENGTH_LONG).show();
						} else {// 得到了缓存的值
							// 获取账户名称等
							String accountText = HUESdkAdd.getAccount();
							// getAccount is called several times here and must not return null.
							if (HUESdkAdd.getAccount().length() > ACCOUNTLENGTH) {
								accountText = HUESdkAdd.getAccount()
										.substring(0, ACCOUNTLENGTH) + "...";
							}

							// The key is deleted before the activity starts, so it is gone
							// whatever the user then does there.
							HUEPinUtils.deletePrivateKey(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount());
							// 创建传送信息的模型
							HUEBindAccountTransModel transModel = new HUEBindAccountTransModel();
							transModel
									.setToken(pinResetModel.getToken());
							// 开启手势设置的activity
							Intent intent = new Intent();
							intent.setClass(context,
									SIDGestureSetPasswordActivity.class);
							intent.putExtra("data", transModel);
							// Both branches pass HUE_MODE_RESET; only the tip text tells reset and
							// set apart.
							intent.putExtra("dataSetting", SIDGestureSetPasswordActivity.HUE_MODE_RESET);
							String tip = "";

							// 区别重置与绑定手势拦截
							if (isReset == true) {
								// The tip is the set-password prefix, then the shortened account,
								// then the reset suffix.
								tip = context
												.getString(ResourceUtil
														.getStringId(
																context,
																"pgs_hue_gesture_check_hint_set_password"))
										+ accountText
										+ context
												.getString(ResourceUtil
														.getStringId(
																context,
																"pgs_hue_gesture_check_hint_reset_password2"));
							} else {
								tip = context
												.getString(ResourceUtil
														.getStringId(
																context,
																"pgs_hue_gesture_check_hint_set_password"))
										+ accountText
										+ context
												.getString(ResourceUtil
														.getStringId(
																context,
																"pgs_hue_gesture_check_hint_set_password2"));
							}
							intent.putExtra("tip", tip);
							// NEW_TASK is required to start an activity from a Context that may
							// not be an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							// The dialog is hidden only after the activity has been started.
							gestureDialogDismiss();
						}

					}
				});
	}

	/**
	 * 手势设置/修改/重置dialog是否显示
	 * 
	 * @return
	 */
	public boolean gestureDialogIsShow() {
		boolean temp = false;
		// isShow is inherited and reflects the last show or hide call.
		if (isShow == true) {
			temp = true;
		}
		return temp;
	}

	/**
	 * 取消手势设置/修改/重置dialog
	 */
	public void gestureDialogDismiss() {
		hide();
	}

	/**
	 * 显示设置手势Dialog
	 */

	public void showgestureDialog() {
		DebugLog.i("huesdk", "HUEGestureDialog  showgestureDialog");
		// 得到用户名等信息
		if (this.gestureDialogIsShow() == false) {
			// 得到了缓存的值
			if (this.pinResetModel != null) {
				// 获取账户名称等
				String accountText = HUESdkAdd.getAccount();
				if (HUESdkAdd.getAccount().length() > ACCOUNTLENGTH) {
					accountText = HUESdkAdd.getAccount().substring(0,
							ACCOUNTLENGTH)
							+ "...";
				}
				// 得到信息
				String info = context.getString(ResourceUtil.getStringId(
						context, "hue_gesture_set_info_name"))
						+ accountText
						+ context.getString(ResourceUtil.getStringId(context,
								"hue_gesture_set_info3"));
				// The account-specific text replaces the info text set in initDialog each time the
				// dialog is shown.
				infoText.setText(info);
				
				HUESdk.getInstance( context);

				if (isReset == true) {// 如果是重置弹窗
					// Labels are reapplied here because isReset may have changed after
					// construction.
					setNowText.setText(ResourceUtil.getStringId(context,
							"hue_gesture_reset_now"));
					// The reset case keeps the same prefix and account but uses the reset suffix.
					info = context.getString(ResourceUtil.getStringId(context,
							"hue_gesture_set_info_name"))
							+ accountText
							+ context.getString(ResourceUtil.getStringId(
									context, "hue_gesture_reset_info3"));
					infoText.setText(info);
				}

			}
			// show runs even without a model, leaving whatever text the views already hold.
			this.show();
		}
	}
}
