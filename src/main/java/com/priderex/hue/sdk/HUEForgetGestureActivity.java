/*
 * Shows a screen for a forgotten gesture password with a back arrow and a confirm area. Both the
 * confirm area and the Back key broadcast a rebind confirmation with scenario "rebind" and status
 * 1 through HUECallBackPageUtils, while the back arrow only finishes the activity without
 * broadcasting.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;

public class HUEForgetGestureActivity extends Activity {

	private Context context;
	private View rootView;
	private ImageView backButton;
	private LinearLayout confirmLayout;
	String logTag = "HUEForgetGestureActivity";
	public static String scenarioIdKey = "scenarioId";
	public String scenarioId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DebugLog.i("huesdk", logTag + " onCreate " + " ");
		// Must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = View.inflate(this,
				ResourceUtil.getLayoutId(this, "pgs_hue_forget_gesture_activity"), null);
		setContentView(rootView);
		backButton = (ImageView) rootView.findViewById(ResourceUtil.getId(this,
				"hue_forget_gesture_back"));
		confirmLayout = (LinearLayout) rootView.findViewById(ResourceUtil
				.getId(this, "hue_forget_gesture_confirm"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		confirmLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DebugLog.i("huesdk", logTag + " initData initData " + " 确定");
				sendRebindConfirm();
			}
		});
	}
	
	/**
	 * Builds a new model on each call and does not finish the activity, so the screen stays open
	 * after the broadcast.
	 */
	final void sendRebindConfirm(){
		HUEConfirmBroadcastModel rebindModel = new HUEConfirmBroadcastModel();
		rebindModel.setScenarioId("rebind");
		rebindModel.setStatus(1);
		HUECallBackPageUtils.sendBroadcast(context, rebindModel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the same confirmation as the confirm area and is consumed, so the activity is
		// not finished by the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendRebindConfirm();
			DebugLog.d("huesdk", logTag+"onKeyDown");
			return true;
		}
			
		else
			return super.onKeyDown(keyCode, event);
	}
}
