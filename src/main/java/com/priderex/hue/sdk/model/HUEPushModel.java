/*
 * Minimal holder for a single message string, null until set.
 */
package com.priderex.hue.sdk.model;

public class HUEPushModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
