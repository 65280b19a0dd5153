/*
 * Receives WeChat Pay results through the IWXAPI event handler and shows the outcome in a WebView.
 * onCreate and onNewIntent hand each incoming intent to api.handleIntent, which reports pay
 * responses to onResp. On success, onResp posts cached PayCacheUtil data to a server callback URL
 * chosen by PayInfoWebViewActivity.typeNum. Each error other than a cancel shows a dialog whose
 * button closes the activity. The loaded page can call closePay, continueGo and lookOrder on the
 * "orderPayInfo" JavaScript object; each one sends a script to MainActivity.changeUrl and closes
 * this activity.
 */
package com.talrenex.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.R;
import com.talrenex.activity.PayInfoWebViewActivity;
import com.talrenex.cache.PayCacheUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI api;
	WebView webView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		webView = findViewById(R.id.wxWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 供支付结果页面调用的JS接口
        webView.addJavascriptInterface(new Object() {
        @JavascriptInterface
		public void closePay() {
			// JavaScript interface methods run on a WebView background thread, so the work is
			// posted to the view's UI thread before it touches activities.
			webView.post(new Runnable() {
				@Override
				public void run() {
					MainActivity.changeUrl("javascript:window.gotoHome()");
					finish();
				}
			});
		}
        @JavascriptInterface
		public void continueGo() {
			webView.post(new Runnable() {
				@Override
				public void run() {
					// typeNum 2 only shows a toast. Other values send the main page back to its
					// index. Both paths close PayInfoWebViewActivity.instance and this activity.
					if(2==PayInfoWebViewActivity.typeNum){
						Toast.makeText(WXPayEntryActivity.this, "充值完成", Toast.LENGTH_LONG).show();
					}else{
						MainActivity.changeUrl("javascript:window.backToIndex()");
					}
					PayInfoWebViewActivity.instance.finish();
					finish();
				}
			});
		}
        @JavascriptInterface
		public void lookOrder(final String orderId) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					String jsOrderId = toJsStringContent(orderId);
					// Ids containing "CEB" open toOrderDetail_change. The test uses the raw id,
					// not the escaped one.
					if(orderId.contains("CEB")){
						MainActivity.changeUrl("javascript:window.toOrderDetail_change('"+jsOrderId+"')");
					}else{
						MainActivity.changeUrl("javascript:window.toOrderDetail('"+jsOrderId+"')");
					}
					PayInfoWebViewActivity.instance.finish();
					finish();
				}
			});
		}
    }, "orderPayInfo");
        
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// DOM storage is on for the result page, while pages loaded from file URLs get no access
		// to other files or to other origins.
		setting.setDomStorageEnabled(true);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
    	api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent parses the launching WeChat intent and reports it to onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, and that intent is also passed to
		// the API for parsing.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are acted on; any other response type is ignored.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("不支持错误,请重新结算!")
				.setNegativeButton("确定", new WxDialogInterfaceClickListener())
				.show();
				break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	new AlertDialog.Builder(this)
            	.setTitle("提示")
            	.setMessage("认证被否决,请重新结算!")
            	.setNegativeButton("确定", new WxDialogInterfaceClickListener())
            	.show();
            	break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            	new AlertDialog.Builder(this)
            	.setTitle("提示")
            	.setMessage("发送失败,请重新结算!")
            	.setNegativeButton("确定", new WxDialogInterfaceClickListener())
            	.show();
            	break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	// A cancel closes at once, with no dialog.
            	finish();
            	break;
            case BaseResp.ErrCode.ERR_COMM:
            	new AlertDialog.Builder(this)
            	.setTitle("提示")
            	.setMessage("一般错误,请重新结算!")
            	.setNegativeButton("确定", new WxDialogInterfaceClickListener())
            	.show();
            	break;
            case BaseResp.ErrCode.ERR_OK:
            	// A typeNum of 2 posts to the packagePayment callback path, and every other value
            	// posts to apppayment. Both send the same cached post data, and the server's reply
            	// is what the WebView then shows.
            	if(2==PayInfoWebViewActivity.typeNum){
    				byte[] postData = new PayCacheUtil(this).getPostData();
					webView.postUrl(ApplicationHelper.BASEIP + "app/packagePayment/wxCallBack", postData);
    			}else{
    				byte[] postData = new PayCacheUtil(this).getPostData();
					webView.postUrl(ApplicationHelper.BASEIP + "app/apppayment/wxCallBack", postData);
    			}
            	break;
            default:
            	new AlertDialog.Builder(this)
            	.setTitle("提示")
            	.setMessage("未知错误,请重新结算!")
            	.setNegativeButton("确定", new WxDialogInterfaceClickListener())
            	.show();
            	break;
			}
		}
					
	}
	
	private static String toJsStringContent(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Any button on any error dialog closes the activity, ending the pay-result screen.
	 */
	class WxDialogInterfaceClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}
}
