/*
 * Asks a remote version service over HTTP and, when its version differs from the installed one,
 * opens a download page in the browser. start() sends an asynchronous GET through xUtils
 * HttpUtils. The success callback parses the JSON with Gson into returnEntity and resData,
 * compares the two integer version codes, and fires a VIEW intent through the stored Context.
 * ApplicationHelper.loginType picks the page and is read only when the reply arrives.
 */
package com.talrenex.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.talrenex.fragment.ApplicationHelper;
import com.talrenex.jsfunction.JSFun_Login;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

public class AppAutoUpdate {

	/**
	 * Kept only to start the browser activity from the callback.
	 */
	private Context mContext;

	public AppAutoUpdate(Context context) {
		this.mContext = context;
	}

	/**
	 * 执行自动更新
	 */
	public void start() {

		HttpUtils httpUtils = new HttpUtils();

		String url = "https://biz.vendor.example/app-mobile/service/appservice/version/lastestVersion?platform=android";

		// send returns at once, and the callbacks below run later.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				LogUtils.i("onStart");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtils.i(current + "/" + total);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);

				Gson gson = new Gson();

				// Gson fills fields by name: resCode, message and a nested resData holding
				// platform, version and forceUpdate.
				returnEntity rtEntity = gson.fromJson(responseInfo.result, returnEntity.class);

				String cloudLastVersionCodeString = rtEntity.getResData().getVersion();

				// The version must be a plain decimal integer, or Integer.parseInt throws
				// NumberFormatException.
				int cloudLastVersionCode = Integer.parseInt(cloudLastVersionCodeString);
				LogUtils.i("cloudLastVersionCode = " + cloudLastVersionCode);

				// 获取本地应用版本号versionCode
				String appVersionCodeString = new JSFun_Login().getAppVersionCode();

				int appVersionCode = Integer.parseInt(appVersionCodeString);
				LogUtils.i("appVersionCode = " + appVersionCode);

				// Any difference opens the page: 12 against local 12 just logs, while 11 or 13
				// against 12 both open it.
				if (cloudLastVersionCode != appVersionCode) {

					// 启动浏览器，访问URL

					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");

					Uri content_url = null;

					// loginType 0 and 1 choose two different download pages.
					if (ApplicationHelper.loginType == 0) {
						content_url = Uri.parse("http://download.vendor.example:8080/download/app_biz/android.html");
					}
					else if (1 == ApplicationHelper.loginType) {
						content_url = Uri.parse("http://download.vendor.example:8080/download/app_retail/android.html");
					}

					intent.setData(content_url);

					mContext.startActivity(intent);

				}
				else {
					LogUtils.i("当前已经是最新版本,无需升级");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("error = " + error.toString() + "msg = " + msg);
			}
		});

	}

	class returnEntity {
		private int resCode;
		private String message;

		public int getResCode() {
			return resCode;
		}

		public resData getResData() {
			return resData;
		}

		public String getMessage() {
			return message;
		}

		private resData resData;
	}

	class resData {
		public String getPlatform() {
			return platform;
		}

		public String getVersion() {
			return version;
		}

		public boolean isForceUpdate() {
			return forceUpdate;
		}

		private String platform;
		private String version;
		private boolean forceUpdate;
	}
}
