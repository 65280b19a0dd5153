/*
 * Plain holder of four strings, filled by setters and read back by getters; nothing is checked or
 * converted.
 */
package com.dorsatec.tsc;

/**
 * A scanned code and what the validation server says of it.
 */
public class EGISScanResultModel {
    /**
     * Each field stays null until its setter is called.
     */
    private String type;
    private String subtype;
    /**
     * Kept as text and never parsed as a number.
     */
    private String securitylevel;
    private String result;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSecuritylevel() {
        return securitylevel;
    }

    public void setSecuritylevel(String securitylevel) {
        this.securitylevel = securitylevel;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
