package com.dorsatec.tsc;

/**
 * Result type of EGISTSCSDK.CheckTimeCallback.
 */
public class EGISCheckTimeResultModel {
}
