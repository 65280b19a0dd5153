package com.talrenex.jsbroadcastreceiver;

/**
 * shareMessage: 微信分享 of a page the web app names, the same share as shareWechatShopURL with
 * the address in "url".
 */
public class ShareMessageBroadcastReceiver extends ShareWeiDianUrlBroadcastReceiver {
    public ShareMessageBroadcastReceiver() {
        urlKey = "url";
    }
}
