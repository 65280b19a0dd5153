package com.dorsatec.sdk.security.pgsbar.common;

/**
 * Constants shared by the barcode classes.
 */
public interface CommonConstants {
}
