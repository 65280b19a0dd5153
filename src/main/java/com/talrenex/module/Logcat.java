/*
 * Data holder filled through setters and turned into JSON by Gson reflection over its private
 * fields. The field names here, including TAG and uId, become the JSON keys.
 */
package com.talrenex.module;

import com.google.gson.Gson;

/**
 * A log entry the app posts to Bugly as a caught exception's message (toString: JSON text).
 */
public class Logcat {
    private String func;
    private String TAG;
    private String timeStamp;
    private String logJson;
    private String uId;
    private String params;

    public void setFunc(String func) {
        this.func = func;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLogJson(String logJson) {
        this.logJson = logJson;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so unset fields are absent from the text.
        return new Gson().toJson(this);
    }
}
