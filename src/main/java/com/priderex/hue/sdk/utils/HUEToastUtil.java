package com.priderex.hue.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorsatec.tsc.util.ResourceUtil;

/**
 * A view laid over the screen like a toast that stays until hidden: the base of the SDK's own
 * dialogs. The layout is looked up by name. Over an Activity it is an application window of that
 * activity; from any other context it is a toast window.
 */
public class HUEToastUtil {

	protected View mView;
	protected boolean isShow = false;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;

	public HUEToastUtil(Context context, String layoutName) {
		mView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, layoutName), null);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
				: WindowManager.LayoutParams.TYPE_TOAST;
	}

	public void show() {
		if (!isShow) {
			mWindowManager.addView(mView, mParams);
			isShow = true;
		}
	}

	public void hide() {
		if (isShow) {
			mWindowManager.removeView(mView);
			isShow = false;
		}
	}
}
