/*
 * Ids for the three code kinds, plus digital-code refresh cycles in milliseconds: 120000, 60000
 * and 30000.
 */
package com.dorsatec.tsc;

class TscConstants {

    public static final int TYPE_QR_CODE = 1;

    public static final int TYPE_BAR_CODE = 2;

    public static final int TYPE_DIGITAL_CODE = 3;

    public static final int DIGITAL_CODE_FRESH_CYCLE_LOW = 2 * 60 * 1000;

    public static final int DIGITAL_CODE_FRESH_CYCLE_MEDIUM = 1 * 60 * 1000;

    public static final int DIGITAL_CODE_FRESH_CYCLE_FAST = 30 * 1000;

}
