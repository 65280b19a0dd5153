package com.priderex.caesar.sdksync;

/**
 * PriderexDidSDK的反馈信息，包含成功或错误信息。
 * 当SDK调用成功时，返回成功信息，为Success。
 * 以下错误信息为本地信息：
 * <ul>
 * <li>“sdk is initializing, please don't init repeatedly” – sdk处于正在初始化状态，请结束初始化状态后再次调用。</li>
 * <li>“tag is error” – tag不合法。</li>
 * <li>“APPID或者APPKEY非法” – APPID或APPKEY为空或非法。</li>
 * </ul>
 */
public class PriderexDidMessage{
	/**
	 * A new message has status 0, which reads as STATU_SUCCEED until setStatus is called. Its
	 * message starts null.
	 */
	public static final int STATU_SUCCEED = 0; //表示成功
	/** sdk正在运行，该消息为sdk返回内容 */
	public static final int STATU_FAILED_RUNNING = 101;
	/** APPID或APPKEY非法 */
	public static final int STATU_FAILED_ILLEGAL = 104;
	/** tag错误 */
	public static final int STATU_FAILED_TAG_ERROR = 103;
	/** 返回值，运行成功的时候message对应的值 */
	public static final String SUCCEED = "Success";
	private int status;
	private String message;
	
	public String getMessage() {
		return message;
	}
	public int getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
