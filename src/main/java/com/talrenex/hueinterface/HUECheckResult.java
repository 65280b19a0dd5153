/*
 * Callback that receives the integer status code produced by an HUE check.
 */
package com.talrenex.hueinterface;

public interface HUECheckResult {
    void checkResult(int code);
}
