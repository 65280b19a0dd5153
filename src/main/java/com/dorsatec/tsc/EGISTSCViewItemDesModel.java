/*
 * Plain settable description of one code. Which fields count depends on codeTpye, and numeric
 * fields left unset stay 0.
 */
package com.dorsatec.tsc;

/**
 * One code an EGISTSCView shows: its type (TscConstants.TYPE_*) and size in dp, or for the
 * digital code its refresh cycle in ms.
 */
public class EGISTSCViewItemDesModel {
    private int codeTpye;
    /**
     * Used only when codeTpye selects the QR code. Like the barcode sizes it is a float, so
     * fractional dp values are kept.
     */
    private float qrcodeSize;
    /**
     * Width and height are stored apart, so a barcode can be wide and short.
     */
    private float barcodeWith;
    private float barcodeHeight;
    /**
     * Stays 0 when never set, and the setter accepts any int, including 0 or negative values.
     */
    private int digitalFreshCycle;

    public int getCodeTpye() {
        return codeTpye;
    }

    public void setCodeTpye(int codeTpye) {
        this.codeTpye = codeTpye;
    }

    public float getQrcodeSize() {
        return qrcodeSize;
    }

    public void setQrcodeSize(float qrcodeSize) {
        this.qrcodeSize = qrcodeSize;
    }

    public float getBarcodeWith() {
        return barcodeWith;
    }

    public void setBarcodeWith(float barcodeWith) {
        this.barcodeWith = barcodeWith;
    }

    public float getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(float barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public int getDigitalFreshCycle() {
        return digitalFreshCycle;
    }

    public void setDigitalFreshCycle(int digitalFreshCycle) {
        this.digitalFreshCycle = digitalFreshCycle;
    }
}
