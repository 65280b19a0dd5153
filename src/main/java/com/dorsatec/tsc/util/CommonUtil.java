package com.dorsatec.tsc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    public static final String TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * The current time corrected by the NTP offset (ms), as 14 digits yyyyMMddHHmmss.
     */
    public static String getCurrentTimeStr(long offset) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + offset));
    }
}
