package com.dorsatec.tsc;

import android.graphics.Bitmap;

/**
 * One refreshed code of an EGISTSCView: a QR code or barcode (code text and bitmap) or a digital
 * code (number and refresh cycle in ms).
 */
public class EGISTSCModel {
    private int type;
    private String tscCode;
    private Bitmap tscBitmap;
    private String digitalNumber;
    private int digitalFreshCycle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTscCode() {
        return tscCode;
    }

    public void setTscCode(String tscCode) {
        this.tscCode = tscCode;
    }

    public Bitmap getTscBitmap() {
        return tscBitmap;
    }

    public void setTscBitmap(Bitmap tscBitmap) {
        this.tscBitmap = tscBitmap;
    }

    public String getDigitalNumber() {
        return digitalNumber;
    }

    public void setDigitalNumber(String digitalNumber) {
        this.digitalNumber = digitalNumber;
    }

    public int getDigitalFreshCycle() {
        return digitalFreshCycle;
    }

    public void setDigitalFreshCycle(int digitalFreshCycle) {
        this.digitalFreshCycle = digitalFreshCycle;
    }
}
