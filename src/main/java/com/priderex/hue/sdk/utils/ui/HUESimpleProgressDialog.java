/*
 * A progress popup built from the "pgs_hue_simple_progress" layout that gives dialog-style names
 * to the inherited state. isShowing and dismiss map onto isShow and hide. themeResId is ignored,
 * and both cancel setters do nothing.
 */
package com.priderex.hue.sdk.utils.ui;

import android.content.Context;

import com.priderex.hue.sdk.utils.HUEToastUtil;

public class HUESimpleProgressDialog extends HUEToastUtil {

	public HUESimpleProgressDialog(Context context,int themeResId){
		super(context, "pgs_hue_simple_progress");
	}
	/**
	 * 手势设置/修改/重置dialog是否显示
	 * 
	 * @return
	 */
	public boolean gestureDialogIsShow() {
		boolean temp = false;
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

	public boolean isShowing() {
		return isShow == true;
	}

	public void dismiss() {
		hide();
	}

	public void setCancelable(boolean flag) {
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
	}
}
