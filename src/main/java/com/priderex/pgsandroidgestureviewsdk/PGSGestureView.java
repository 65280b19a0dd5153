/*
 * A LinearLayout that inflates its layout and wraps a PGSLocusPassWordView, whose completed
 * patterns arrive in onComplete and are routed by gestureType. In set mode, gestureSetLevel tracks
 * a two-step flow where a pattern is entered and then confirmed. In validate mode, the pattern is
 * passed to the listener without being compared here. Blank patterns and mismatches go to
 * handleError, which updates the per-view counters and reports a GestureErrorModel, while each
 * successful step resets those counters.
 */
package com.priderex.pgsandroidgestureviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priderex.pgsandroidgestureviewsdk.model.GestureErrorModel;
import com.priderex.pgsandroidgestureviewsdk.util.ResourceUtil;

public class PGSGestureView extends LinearLayout implements PGSLocusPassWordView.OnCompleteListener {

	private PGSLocusPassWordView pgsLocusPasswordView;

	final static String GESTURE_SET	= "gesture_set";
	final static String GESTURE_VALIDATE = "gesture_validate";

	private String gestureType = GESTURE_SET;

	/**
	 * 1 expects the first entry and 2 expects the confirmation; only initGestureSet moves it back
	 * to 1.
	 */
	private int gestureSetLevel = 1;

	/**
	 * The first-step pattern, which step 2 compares against.
	 */
	private String gestureSetPassword;

	private PGSGestureSdk.OnHandleGestureSetListener mOnHandleGestureSetListener;

	private PGSGestureSdk.OnHandleGestureValidateListener mOnHandleGestureValidateListener;

	private String errorType;

	/**
	 * errorTotalTimes equals the sum of the other two, because each handleError call increments it
	 * together with exactly one of them.
	 */
	private int errorIllegalTimes;
	private int errorInconsistentTimes;
	private int errorTotalTimes;

	private Context context;

	PGSGestureView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		int resourceId = ResourceUtil.getLayoutId(this.context, "pgs_gesture_view");
		inflater.inflate(resourceId, this, true);
		initView();
	}

	PGSGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		int resourceId = ResourceUtil.getLayoutId(this.context, "pgs_gesture_view");
		inflater.inflate(resourceId, this, true);
		initView();
	}

	private void initView() {
		int resourceId = ResourceUtil.getId(context, "pgs_gesture_view");
		pgsLocusPasswordView = (PGSLocusPassWordView) findViewById(resourceId);
		pgsLocusPasswordView.setOnCompleteListener(this);
		initErrorData();
	}

	@Override
	public void onComplete(String password) {
		if (GESTURE_SET.equals(gestureType)) {
			handleGestureSet(password);
		} else if (GESTURE_VALIDATE.equals(gestureType)) {
			handleGestureValidate(password);
		}
	}

	/**
	 * while gesture set occurred some error, you can reset the gesture set
	 * status
	 */
	public void initGestureSet() {
		// Starts a new enter-then-confirm cycle; the drawn pattern on the locus view is left as it
		// is.
		gestureSetLevel = 1;
		gestureSetPassword = "";
		initErrorData();
	}

	/**
	 * Only affects the locus view; the step and the error counters stay as they are.
	 */
	public void markError() {
		if (pgsLocusPasswordView != null) {
			pgsLocusPasswordView.markError();
			pgsLocusPasswordView.clearPassword();
		}
	}

	private void handleGestureSet(String password) {
		switch (gestureSetLevel) {
		case 1:
			// The blank check uses trim, so a pattern of only whitespace counts as illegal.
			if (!"".equals(password.trim())) {
				pgsLocusPasswordView.clearPassword();
				initErrorData();
				gestureSetLevel = 2;
				gestureSetPassword = password;
				if (mOnHandleGestureSetListener != null) {
					mOnHandleGestureSetListener.onGestureSetFinished(password);
				}
			} else {
				handleError("illegal_password", password);
			}
			break;
		case 2:
			// Example: step 1 stored "123". Then "123" confirms, "124" is inconsistent and "" is
			// illegal. The comparison is exact and not trimmed. After success the level stays at
			// 2, so a further pattern is treated as another confirmation.
			if (!"".equals(password.trim()) && gestureSetPassword.equals(password)) {
				pgsLocusPasswordView.clearPassword();
				initErrorData();
				if (mOnHandleGestureSetListener != null) {
					mOnHandleGestureSetListener.onGestureConfirmFinished(password);
				}
			} else if ("".equals(password.trim())) {
				handleError("illegal_password", password);
			} else if (!gestureSetPassword.equals(password)) {
				handleError("gesture_confirm_inconsistent", password);
			}
			break;
		}
	}

	private void handleGestureValidate(String password) {
		// Only blank patterns are rejected; the raw pattern goes to the listener without being
		// compared to the stored password.
		if (!"".equals(password.trim())) {
			pgsLocusPasswordView.clearPassword();
			initErrorData();
			if (mOnHandleGestureValidateListener != null) {
				mOnHandleGestureValidateListener.onGestureValidateFinished(password);
			}
		} else {
			handleError("illegal_password", password);
		}
	}

	private void handleError(String errorType, String currentInputPassword) {
		GestureErrorModel gestureErrorModel;
		this.errorType = errorType;
		// Counters are bumped before the model is built, so the report includes this error.
		// Example at step 2: two blank patterns and then a mismatch give illegal 2, inconsistent 1
		// and total 3.
		if ("illegal_password".equals(errorType)) {
			errorIllegalTimes++;
		} else if ("gesture_confirm_inconsistent".equals(errorType)) {
			errorInconsistentTimes++;
		}
		errorTotalTimes++;
		gestureErrorModel = saveErrorData();
		gestureErrorModel.setCurrentInputPassword(currentInputPassword);
		// In set mode with no set listener, the else-if does not match, so the error is not
		// reported.
		if (gestureType.equals(GESTURE_SET) && mOnHandleGestureSetListener != null) {
			switch (gestureSetLevel) {
			case 1:
				mOnHandleGestureSetListener.onGestureSetErrorOccured(gestureErrorModel);
				break;
			case 2:
				mOnHandleGestureSetListener.onGestureComfirmErrorOccured(gestureErrorModel);
				break;
			}

		} else if (gestureType.equals(GESTURE_VALIDATE)) {
			if (mOnHandleGestureValidateListener != null) {
				mOnHandleGestureValidateListener.onGestureValidateErrorOccured(gestureErrorModel);
			}
		}
		// The drawn pattern is cleared for every error, after the listener has been called.
		pgsLocusPasswordView.clearPassword();
	}

	public void initErrorData() {
		errorType = "";
		errorIllegalTimes = 0;
		errorInconsistentTimes = 0;
		errorTotalTimes = 0;
	}

	/**
	 * A new model is built on each call, so later counter changes do not alter one that was
	 * already handed out.
	 */
	GestureErrorModel saveErrorData() {
		GestureErrorModel gestureErrorModel = new GestureErrorModel();
		gestureErrorModel.setErrorType(errorType);
		gestureErrorModel.setErrorIllegalTimes(errorIllegalTimes);
		gestureErrorModel.setErrorInconsistentTimes(errorInconsistentTimes);
		gestureErrorModel.setErrorTotalTimes(errorTotalTimes);
		return gestureErrorModel;
	}

	public String getGestureType() {
		return gestureType;
	}

	/**
	 * The value is not checked; any value other than the two constants makes onComplete ignore
	 * every pattern.
	 */
	public void setGestureType(String gestureType) {
		this.gestureType = gestureType;
	}

	public void setOnHandleGestureSetListener(PGSGestureSdk.OnHandleGestureSetListener mOnHandleGestureSetListener) {
		this.mOnHandleGestureSetListener = mOnHandleGestureSetListener;
	}

	public void setOnHandleGestureValidateListener(
			PGSGestureSdk.OnHandleGestureValidateListener mOnHandleGestureValidateListener) {
		this.mOnHandleGestureValidateListener = mOnHandleGestureValidateListener;
	}
}
