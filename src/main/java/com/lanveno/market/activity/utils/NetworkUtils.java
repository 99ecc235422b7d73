/*
 * Reads the device id from TelephonyManager and returns "" when the service is missing, when the
 * id is null, or when the call throws, for example without the phone-state permission.
 */
package com.lanveno.market.activity.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * 设备 IMEI, 取不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
