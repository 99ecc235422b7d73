/*
 * Handles connectivity broadcasts and ignores every other action. Each flag is true only when that
 * network type has info and is connected, so both can be false when offline and both can be true
 * at the same time.
 */
package com.lanveno.market.activity.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by MyApplication for CONNECTIVITY_ACTION: passes the Wi-Fi and mobile connected
 * state to MyApplication.setIsWiFi.
 */
public class NetConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A network type the device does not report counts as not connected.
        boolean wifi = wifiInfo != null && wifiInfo.isConnected();
        boolean mobile = mobileInfo != null && mobileInfo.isConnected();
        MyApplication.getInstances().setIsWiFi(wifi, mobile);
    }
}
