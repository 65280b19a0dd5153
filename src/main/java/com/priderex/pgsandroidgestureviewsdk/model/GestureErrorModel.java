package com.priderex.pgsandroidgestureviewsdk.model;

/**
 * What went wrong with a drawn gesture: the error type, how often each kind occurred, and the
 * gesture that was drawn.
 */
public class GestureErrorModel {

	private String errorType;
	private int errorIllegalTimes;
	private int errorInconsistentTimes;
	private int errorTotalTimes;
	private String currentInputPassword;

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setErrorIllegalTimes(int errorIllegalTimes) {
		this.errorIllegalTimes = errorIllegalTimes;
	}

	public void setErrorInconsistentTimes(int errorInconsistentTimes) {
		this.errorInconsistentTimes = errorInconsistentTimes;
	}

	public void setErrorTotalTimes(int errorTotalTimes) {
		this.errorTotalTimes = errorTotalTimes;
	}

	public String getCurrentInputPassword() {
		return currentInputPassword;
	}

	public void setCurrentInputPassword(String currentInputPassword) {
		this.currentInputPassword = currentInputPassword;
	}
}
