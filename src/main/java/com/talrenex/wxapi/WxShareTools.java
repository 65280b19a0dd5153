/*
 * Shares a link to WeChat. Each getInstance call builds a new IWXAPI registered under
 * WXPayEntryActivity.APP_ID. sendHttpUrl wraps the URL in a web-page object with a title and
 * description and sends it.
 */
package com.talrenex.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: sends a web page (title, text, link) to WeChat through the WeChat open SDK.
 */
public class WxShareTools {
    private IWXAPI api;

    private WxShareTools(Context context) {
        api = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        api.registerApp(WXPayEntryActivity.APP_ID);
    }

    public static WxShareTools getInstance(Context context) {
        return new WxShareTools(context);
    }

    /**
     * @param shareType 分享的地方: "1" 朋友圈 (moments), any other value 好友 (a chat)
     */
    public void sendHttpUrl(String title, String content, String url, String shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, so requests sent
        // in different milliseconds carry distinct ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only the exact string "1" selects the timeline; null, "0" or any other value sends to a
        // chat.
        req.scene = "1".equals(shareType) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
