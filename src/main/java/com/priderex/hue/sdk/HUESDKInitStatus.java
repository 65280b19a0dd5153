/*
 * Defines the SDK initialization status codes 1 to 7 and turns a code into the localized text held
 * in its matching string resource, with a fallback text for any other value.
 */
package com.priderex.hue.sdk;

import android.content.Context;

import com.dorsatec.tsc.util.ResourceUtil;

public class HUESDKInitStatus {

	/**
	 * HUESDK初始化成功
	 */
	public static final int STATUS_HUE_SDK_INIT_SUCCESS = 1;

	/**
	 * HUESDK在获取配置
	 */
	public static final int STATUS_HUE_SDK_GET_CONFIGING = 2;

	/**
	 * HUESDK获取配置失败
	 */
	public static final int STATUS_HUE_SDK_GET_CONFIG_ERROR = 3;

	/**
	 * HUESDK在进行
	 */
	public static final int STATUS_HUE_SDK_DID_INITING = 4;

	/**
	 * HUESDK初始化失败
	 */
	public static final int STATUS_HUE_SDK_DID_ERROR = 5;

	/**
	 * HUESDK在进行
	 */
	public static final int STATUS_HUE_SDK_TSC_INITING = 6;

	/**
	 * HUESDK初始化失败
	 */
	public static final int STATUS_HUE_SDK_TSC_ERROR = 7;

	/**
	 * Finds the string resource by name through ResourceUtil and loads it with the given context,
	 * which must be non-null. Each of the seven known codes maps to its own resource name; any
	 * other value, such as 0 or 8, gets "status_hue_sdk_unknow_error".
	 */
	public static String getStatusString(Context context, int status) {
		// Always overwritten, since the default branch also assigns.
		String statusString = "";
		switch (status) {
		case STATUS_HUE_SDK_INIT_SUCCESS:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_init_success"));
			break;
		case STATUS_HUE_SDK_GET_CONFIGING:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_get_configing"));
			break;
		case STATUS_HUE_SDK_GET_CONFIG_ERROR:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_get_config_error"));
			break;
		case STATUS_HUE_SDK_DID_INITING:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_did_initing"));
			break;
		case STATUS_HUE_SDK_DID_ERROR:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_did_error"));
			break;
			case STATUS_HUE_SDK_TSC_INITING:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_tsc_initing"));
			break;
		case STATUS_HUE_SDK_TSC_ERROR:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_tsc_error"));
			break;
		default:
			statusString = context
					.getString(ResourceUtil.getStringId(context,
							"status_hue_sdk_unknow_error"));
			break;
		}
		return statusString;
	}
}
