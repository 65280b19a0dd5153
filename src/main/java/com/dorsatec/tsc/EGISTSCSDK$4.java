package com.dorsatec.tsc;

/**
 * Releases the so controller's request queue once an update check ends, whatever the outcome.
 */
final class EGISTSCSDK$4 implements EGISActionCallback {
    private EGISSDKSoController controller;

    EGISTSCSDK$4(EGISSDKSoController controller) {
        this.controller = controller;
    }

    @Override
    public void actionSucceed(EGISMessage success) {
        this.controller.destroyRequestQueue();
    }

    @Override
    public void actionFailed(EGISMessage error) {
        this.controller.destroyRequestQueue();
    }
}
