/*
 * Holds one process-wide set of update data: a local, name and server value for the H5 bundle and
 * for the Android package, plus a force-update flag, next to the broadcast action names.
 * ApplicationHelper sets android_local at startup, and SplashActivity reads android_name and
 * h5_name when a version check asks for a download.
 */
package com.talrenex;

public class BaseConfig {

    /**
     * 广播Action
     */
    public static final String BROADCAST_VERSION = "VERSION";
    /**
     * These three actions are the filters SplashActivity registers its version, unzip and
     * permission-denied receivers under.
     */
    public static final String BROADCAST_UNZIP = "UNZIP";
    public static final String BROADCAST_PERMISSIONDENIED = "PERMISSIONDENIED";

    private String h5_local;
    private String h5_name;
    private String h5_server;

    private String android_local;
    private String android_name;
    private String android_server;

    private boolean forceUpdate;//是否强制更新

    private static BaseConfig baseConfig = null;

    private BaseConfig(){

    }

    /**
     * Created on the first call; every caller then shares this one instance, so a value set in one
     * place is seen everywhere.
     */
    public static BaseConfig getInstance(){
        if(baseConfig == null){
            baseConfig = new BaseConfig();
        }
        return baseConfig;
    }

    public String getH5_local() {
        return h5_local;
    }

    public void setH5_local(String h5_local) {
        this.h5_local = h5_local;
    }

    public String getH5_server() {
        return h5_server;
    }

    public void setH5_server(String h5_server) {
        this.h5_server = h5_server;
    }

    public String getAndroid_local() {
        return android_local;
    }

    public void setAndroid_local(String android_local) {
        this.android_local = android_local;
    }

    public String getAndroid_server() {
        return android_server;
    }

    public void setAndroid_server(String android_server) {
        this.android_server = android_server;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getH5_name() {
        return h5_name;
    }

    public void setH5_name(String h5_name) {
        this.h5_name = h5_name;
    }

    public String getAndroid_name() {
        return android_name;
    }

    public void setAndroid_name(String android_name) {
        this.android_name = android_name;
    }
}
