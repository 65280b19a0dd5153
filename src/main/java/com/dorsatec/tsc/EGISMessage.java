package com.dorsatec.tsc;

/**
 * Result handed to an EGISActionCallback: a status (0 = success) and an optional message.
 */
public class EGISMessage {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
