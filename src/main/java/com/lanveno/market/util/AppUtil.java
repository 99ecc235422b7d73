package com.lanveno.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInstaller;

import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;

/**
 * Small app helpers of the login screens and the download manager.
 */
public class AppUtil {

    /**
     * Eleven digits; StringUtil.isCellphone checks the prefix as well.
     */
    public static boolean isMobileNo(String number) {
        // Null gives false. In Java \d matches only 0-9, and matches() must cover the whole
        // string, so "1380013800" (ten digits) fails.
        return number != null && number.matches("\\d{11}");
    }

    public static String getVersionName(Context context) {
        return ApplicationVersionUtils.getVersionName(context);
    }

    /**
     * True, with the tip shown, while an install session of the package is active.
     */
    public static boolean checkInSilentInstall(Activity activity, String packageName, String tip) {
        // Sessions from every installer are checked. The first active session for the package
        // shows the tip and ends the search.
        for (PackageInstaller.SessionInfo info : activity.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (info.isActive() && info.getAppPackageName() != null && info.getAppPackageName().equals(packageName)) {
                ToastUtil.ToastLengthShort(activity, tip);
                return true;
            }
        }
        return false;
    }
}
