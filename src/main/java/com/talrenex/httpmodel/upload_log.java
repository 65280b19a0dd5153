package com.talrenex.httpmodel;

/**
 * One app log entry for the server's commonAppLog: the phone model, the OS release, the step
 * ("location") and the JSON it logs.
 */
public class upload_log {
    private String phone;
    private String system;
    private String location;
    private String json;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
