/*
 * Finds the network interface named wlan0 and formats its hardware address as upper-case hex pairs
 * separated by colons.
 */
package com.lanveno.market.activity.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {
    /**
     * wlan0 的 MAC 地址, 取不到时为 ""
     */
    public static String getMobileMAC(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name is matched without regard to case; if no interface matches, the loop
                // ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // An interface without an address gives "" at once, and no other interface is
                // tried.
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two hex digits and a colon, so 0x0A and 0xFF give "0A:FF:"
                    // before the last colon is removed.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged, and the method falls through to
            // return "".
            e.printStackTrace();
        }
        return "";
    }
}
