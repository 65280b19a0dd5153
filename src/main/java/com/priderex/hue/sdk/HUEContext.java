/*
 * Holds the settings an app passes to the HUE SDK: app id and key, server address, public key,
 * custom service name, boot broadcast action, and flags for push and certificate trust. It is a
 * plain Serializable bean whose setters store values without checks, so null or empty strings pass
 * through unchanged.
 */
package com.priderex.hue.sdk;

import java.io.Serializable;

/**
 * HUE 接入Context
 */

public class HUEContext implements Serializable {
    /**
     * Keep this id fixed while the serialized fields stay compatible, or previously serialized
     * contexts fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 服务器申请下来的App对应的Appid
     */
    private String appid;
    /**
     * 服务器申请下来的App对应的AppKey
     */
    private String appKey;
    /**
     * 服务器地址
     */
    private String url;
    /**
     * PUSH是否接收
     */
    private boolean enablePUSh = true;
    /**
     * The push flag starts as true, so a new context has push enabled until setEnablePUSh(false)
     * is called.
     */
    public boolean isEnablePUSh() {
        return enablePUSh;
    }

    public void setEnablePUSh(boolean enablePUSh) {
        this.enablePUSh = enablePUSh;
    }
    /**
     * 是否信任所有证书：true为是，false为否
     */
    private boolean allowAllCer = false;
    /**
     * 公钥
     */
    private String publicKey;

    /**
     * 定制HUEService
     */
    private String hueServiceName;
    /**
     * 开机启动广播
     */
    private String hueServiceBootCompletedAction;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts as false and only becomes true through setAllowAllCer(true).
     */
    public boolean isAllowAllCer() {
        return allowAllCer;
    }

    public void setAllowAllCer(boolean allowAllCer) {
        this.allowAllCer = allowAllCer;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getHueServiceName() {
        return hueServiceName;
    }

    public void setHueServiceName(String hueServiceName) {
        this.hueServiceName = hueServiceName;
    }

    public String getHueServiceBootCompletedAction() {
        return hueServiceBootCompletedAction;
    }

    public void setHueServiceBootCompletedAction(String hueServiceBootCompletedAction) {
        this.hueServiceBootCompletedAction = hueServiceBootCompletedAction;
    }
}
