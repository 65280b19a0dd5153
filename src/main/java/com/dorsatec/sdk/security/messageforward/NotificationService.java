package com.dorsatec.sdk.security.messageforward;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the HUE SDK's service (HUEService): a started service that binds to nothing.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
