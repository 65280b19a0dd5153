/*
 * Logs whether the device has a connection each time this receiver fires, by asking the
 * ConnectivityManager for the mobile and Wi-Fi networks. It only writes a log line and keeps no
 * state.
 */
package com.talrenex.permission;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        @SuppressLint("MissingPermission") NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // a device without a mobile radio (or Wi-Fi) has no NetworkInfo for it
        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            // Reached only when neither network reports connected. Either network being connected
            // is enough to take the else branch.
            Log.i(TAG, "unconnect");
        } else {
            Log.i(TAG, "connect");
        }
    }
}
