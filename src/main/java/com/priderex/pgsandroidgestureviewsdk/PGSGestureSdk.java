package com.priderex.pgsandroidgestureviewsdk;

import android.content.Context;
import android.view.View;

import com.priderex.pgsandroidgestureviewsdk.model.GestureErrorModel;

public class PGSGestureSdk {

	private Context context;

	private static PGSGestureSdk pgsGestureSdk;

	private static String sdkVersion = "1.4";

	private PGSGestureSdk(Context context) {
		this.context = context;
	}

	public static PGSGestureSdk getInstance(Context context) {
		if (pgsGestureSdk == null) {
			pgsGestureSdk = new PGSGestureSdk(context);
		}
		pgsGestureSdk.context = context;

		return pgsGestureSdk;
	}

	public static String getVersion() {
		return sdkVersion;
	}

	/**
	 * Get gesture password
	 * 
	 * @return
	 */
	public String getGesturePassword() {
		return PGSGesturePasswordUtil.getGesturePassword(context);
	}

	/**
	 * check whether the gesture password has been set
	 * 
	 * @return
	 */
	public boolean isGesturePasswordSet() {
		return PGSGesturePasswordUtil.isGesturePasswordSet(context);
	}

	/**
	 * clear the gesture password
	 */
	public void clearGesturePassword() {
		PGSGesturePasswordUtil.clearGesturePassword(context);
	}

	/**
	 * store the gesture password to local
	 * 
	 * @param password
	 */
	public void setGesturePassWord(String password) {
		PGSGesturePasswordUtil.setGesturePassWord(context, password);
	}

	/**
	 * init the gesture set status to init
	 * 
	 * @param gestureView
	 */
	public void initGestureSet(View gestureView) {
		if (gestureView instanceof PGSGestureView) {
			PGSGestureView pgsGestureView = (PGSGestureView) gestureView;
			pgsGestureView.initGestureSet();
		}
	}

	/**
	 * mark the error as incorrect password and stay the status, for example,
	 * entered a wrong password while validate the password
	 * 
	 * @param gestureView
	 */
	public void markError(View gestureView) {
		if (gestureView instanceof PGSGestureView) {
			PGSGestureView pgsGestureView = (PGSGestureView) gestureView;
			pgsGestureView.markError();
		}
	}

	/**
	 * generate a pgs gesture view for setting gesture password, you have to
	 * implement the {@link OnHandleGestureSetListener}
	 * 
	 * @param onHandleGestureSetListener
	 * @return
	 */
	public PGSGestureView generateGestureSetView(
			OnHandleGestureSetListener onHandleGestureSetListener) {
		PGSGestureView pgsGestureView = new PGSGestureView(context);
		pgsGestureView.setGestureType(PGSGestureView.GESTURE_SET);
		pgsGestureView.setOnHandleGestureSetListener(onHandleGestureSetListener);
		return pgsGestureView;
	}

	/**
	 * generate a pgs gesture view for validating gesture password, you have to
	 * implement the {@link OnHandleGestureValidateListener}
	 * 
	 * @param onHandleGestureValidateListener
	 * @return
	 */
	public PGSGestureView generateGestureValidateView(
			OnHandleGestureValidateListener onHandleGestureValidateListener) {
		PGSGestureView pgsGestureView = new PGSGestureView(context);
		pgsGestureView.setGestureType(PGSGestureView.GESTURE_VALIDATE);
		pgsGestureView.setOnHandleGestureValidateListener(onHandleGestureValidateListener);
		return pgsGestureView;
	}

	public interface OnHandleGestureSetListener {
		public void onGestureSetFinished(String password);

		public void onGestureConfirmFinished(String password);

		public void onGestureSetErrorOccured(GestureErrorModel gestureErrorModel);

		public void onGestureComfirmErrorOccured(GestureErrorModel gestureErrorModel);
	}

	public interface OnHandleGestureValidateListener {
		public void onGestureValidateFinished(String password);

		public void onGestureValidateErrorOccured(GestureErrorModel gestureErrorModel);
	}

}
