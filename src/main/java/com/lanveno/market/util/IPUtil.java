/*
 * Reads the current Wi-Fi DHCP lease and reports the address, netmask, gateway and broadcast
 * address as dotted strings, through four callback calls in that order. When getDhcpInfo returns
 * null, no callback is called.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.lanveno.market.MarketApplication;

/**
 * Addresses of the Wi-Fi network, from its DHCP lease.
 */
public class IPUtil {

    public interface Callback {
        void ip(String ip);

        void mask(String mask);

        void gateWay(String gateWay);

        void broadcast(String broadcast);
    }

    public static void retrieveIpAddress(Callback callback) {
        WifiManager wifi = (WifiManager) MarketApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifi.getDhcpInfo();
        if (info == null) {
            return;
        }
        callback.ip(toAddress(info.ipAddress));
        callback.mask(toAddress(info.netmask));
        callback.gateWay(toAddress(info.gateway));
        callback.broadcast(toAddress((info.ipAddress & info.netmask) | ~info.netmask));
    }

    // DhcpInfo keeps addresses with the first byte lowest
    private static String toAddress(int address) {
        // The unsigned shift >>> keeps the top byte in the range 0 to 255 without masking.
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >>> 24);
    }
}
