package com.dorsatec.tsc;

import com.priderex.caesar.sdksync.PriderexBaseContext;

/**
 * Holds the app's id and key (the device-id SDK's context) for the TSC SDK.
 */
public class EGISSessionManagerHelper {
    private static PriderexBaseContext egisContext;

    public static void setEgisContext(PriderexBaseContext context) {
        egisContext = context;
    }

    public static PriderexBaseContext getEgisContext() {
        return egisContext;
    }
}
