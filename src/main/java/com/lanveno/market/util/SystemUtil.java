package com.lanveno.market.util;

import android.content.Context;
import android.os.Build;

import com.melsarel.base.utils.application.ApplicationVersionUtils;

/**
 * App version code and Android release, sent with feedback.
 */
public class SystemUtil {

    public static int getVersionCode(Context context) {
        // The versionCode number, not the display name.
        return ApplicationVersionUtils.getVersionCode(context);
    }

    public static String version() {
        // The user-visible release string, such as "4.4.2".
        return Build.VERSION.RELEASE;
    }
}
