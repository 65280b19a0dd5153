/*
 * Receives an action's outcome, success or failure, each carrying an EGISMessage.
 */
package com.dorsatec.tsc;

public interface EGISActionCallback {
    void actionSucceed(EGISMessage message);

    void actionFailed(EGISMessage message);
}
