/*
 * Shows a short toast with the message, using the context returned by Util.
 */
package com.lanveno.market.activity.utils;

import android.widget.Toast;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(Util.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
