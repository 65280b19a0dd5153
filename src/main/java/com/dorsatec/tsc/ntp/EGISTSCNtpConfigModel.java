package com.dorsatec.tsc.ntp;

/**
 * One NTP host to query. A new model names a public NTP pool, used when no host is configured.
 */
public class EGISTSCNtpConfigModel {
    private String EGISTSCTimeSynchronizeHostURL = "pool.ntp.org";
    private int EGISTSCTimeSynchronizeHostPort = EGISTSCNtpClient.DEFAULT_PORT;
    private boolean EGISTSCTimeSynchronizeIsAuth = false;

    public String getEGISTSCTimeSynchronizeHostURL() {
        return EGISTSCTimeSynchronizeHostURL;
    }

    public void setEGISTSCTimeSynchronizeHostURL(String EGISTSCTimeSynchronizeHostURL) {
        this.EGISTSCTimeSynchronizeHostURL = EGISTSCTimeSynchronizeHostURL;
    }

    public int getEGISTSCTimeSynchronizeHostPort() {
        return EGISTSCTimeSynchronizeHostPort;
    }

    public void setEGISTSCTimeSynchronizeHostPort(int EGISTSCTimeSynchronizeHostPort) {
        this.EGISTSCTimeSynchronizeHostPort = EGISTSCTimeSynchronizeHostPort;
    }

    public boolean isEGISTSCTimeSynchronizeIsAuth() {
        return EGISTSCTimeSynchronizeIsAuth;
    }
}
