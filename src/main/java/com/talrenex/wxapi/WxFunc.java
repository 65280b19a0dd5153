package com.talrenex.wxapi;

import android.content.Context;

import com.talrenex.cache.PayCacheUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起微信支付: builds the WeChat PayReq from the pay page's JSON, which invokeWxPay has just
 * cached in PayCacheUtil, and sends it through the WeChat open SDK. WeChat answers
 * WXPayEntryActivity.onResp.
 */
public class WxFunc {
    private Context context;
    private int type; // PayInfoWebViewActivity.typeNum, 2 = package payment; WXPayEntryActivity reads typeNum itself

    public WxFunc(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void startWx() {
        try {
            JSONObject json = new JSONObject(new PayCacheUtil(context).getValue());
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
            api.registerApp(WXPayEntryActivity.APP_ID);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
