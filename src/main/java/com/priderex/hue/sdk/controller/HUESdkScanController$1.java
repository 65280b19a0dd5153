package com.priderex.hue.sdk.controller;

import android.os.Message;

import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the /scanAuth status field to arg1, with the server message as obj.
 */
final class HUESdkScanController$1 implements Response.Listener<JSONObject> {
	private HUESdkScanController controller;

	HUESdkScanController$1 (HUESdkScanController controller) {
		this.controller = controller;
	}
	@Override
	public final void onResponse(JSONObject response) {
		DebugLog.i("huesdk", "scanAuth response= "+response.toString());
		// A response without "status" sends no message at all.
		if (response.has("status")) {

			try {
				if ("0".equals(response.getString("status"))) {
					String errormsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					// Status "0" is the only one reported as arg1 1.
					msg.arg1 = 1;
					msg.obj = errormsg;
					controller.sendMessage(msg);

				} else if("1".equals(response.getString("status"))){
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					// Server status "1" is reported as scanAuthStatus_fail, 7001, so it cannot be
					// mistaken for the arg1 1 success code.
					msg.arg1 = HUESdkScanController.scanAuthStatus_fail;
					msg.obj = errorMsg;
					controller.sendMessage(msg);

				} else if(("" + HUESdkScanController.scanAuthStatus_timeOut).equals(response.getString("status"))){
					//10013表示二维码超时
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					msg.arg1 = HUESdkScanController.scanAuthStatus_timeOut;
					msg.obj = errorMsg;
					controller.sendMessage(msg);
				} else if(("" + HUESdkScanController.scanAuthStatus_notTheSameWeb).equals(response.getString("status"))){
					//手机是绑定的，但是和web端这次扫描的用户信息不对应
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					// The remaining known codes are passed through unchanged as arg1.
					msg.arg1 = HUESdkScanController.scanAuthStatus_notTheSameWeb;
					msg.obj = errorMsg;
					controller.sendMessage(msg);
				} else if(("" + HUESdkScanController.scanAuthStatus_notTheSame).equals(response.getString("status"))) {
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					msg.arg1 = HUESdkScanController.scanAuthStatus_notTheSame;
					msg.obj = errorMsg;
					controller.sendMessage(msg);

				} else if(("" + HUESdkScanController.scanAuthStatus_notBind).equals(response.getString("status"))) {
					//表示手机没有绑定
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					msg.arg1 = HUESdkScanController.scanAuthStatus_notBind;
					msg.obj = errorMsg;
					controller.sendMessage(msg);
				} else if(("" + HUESdkScanController.scanAuthStatus_Bind).equals(response.getString("status"))) {
					String errorMsg = response.getString("message");
					Message msg = controller.obtainMessage();
					msg.what = HUESdkScanController.XAPM_SCANAUTH;
					msg.arg1 = HUESdkScanController.scanAuthStatus_Bind;
					msg.obj = errorMsg;
					controller.sendMessage(msg);

				} else {
					// Unknown statuses send arg1 -1 only when "message" is present. Otherwise
					// nothing is sent.
					if (response.has("message")) {

						String errormsg = response.getString("message");
						Message msg = controller.obtainMessage();
						msg.what = HUESdkScanController.XAPM_SCANAUTH;
						msg.arg1 = -1;
						msg.obj = errormsg;
						controller.sendMessage(msg);
					}
				}
			} catch (JSONException e) {
				// Parse failures use arg1 -1 with the exception text, not the -3 used by the
				// extension controller's listeners.
				Message msg = controller.obtainMessage();
				msg.what = HUESdkScanController.XAPM_SCANAUTH;
				msg.arg1 = -1;
				msg.obj = e.toString();
				controller.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
}
