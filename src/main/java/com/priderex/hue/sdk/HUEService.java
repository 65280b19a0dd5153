/*
 * A NotificationService subclass whose only override passes creation straight to its parent.
 */
package com.priderex.hue.sdk;

import com.dorsatec.sdk.security.messageforward.NotificationService;

public class HUEService extends NotificationService {


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
