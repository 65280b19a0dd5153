package com.talrenex.jsbroadcastreceiver;

/**
 * getNV580SSO: the page hands the NV580 single-sign-on address, {url}, which opens in the app's
 * web screen as jumpService's does.
 */
public class NV580BroadcastReceiver extends ServiceJump {
}
