/*
 * Returns the MAC address from the Wi-Fi service's current connection info, or an empty string
 * when the service is unavailable.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi MAC address of the device.
 */
public class MacAddressUtil {

    public static String macAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }
}
