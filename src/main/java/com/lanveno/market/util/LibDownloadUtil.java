/*
 * Tracks apps being silently installed in a shared static map keyed by package name, and removes
 * an entry when its install ends, logging each removal to the SD card under TAG.
 */
package com.lanveno.market.util;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;

import java.util.HashMap;
import java.util.Map;

public class LibDownloadUtil
{
    private static final String TAG = LibDownloadUtil.class.getSimpleName();
    
    /**
     * 正在静默安装的应用，以包名为键记录
     */
    public static Map<String, String> sAppInSilentInstall = new HashMap<String, String>();

    /**
     * 限制重复安装的应用包名
     */
    public static final String[] APP_RE_INSTALL_LIMIT = {"com.melsarel.touch.reading.lib"};
    
    public static void removeAppInSilentInstall(Context context, String pkgName, String apkFilePath)
    {
        // With an empty package name the key is recovered by reading the package name from the APK
        // at apkFilePath; the log line records which branch ran.
        if(com.melsarel.base.utils.StringUtil.isEmpty(pkgName))
        {
            sAppInSilentInstall.remove(ApplicationVersionUtils.getPackageNameOfApkFile(context, apkFilePath));
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "pkgName-null" + "apkFilePath-" + apkFilePath, true);
        }
        else
        {
            sAppInSilentInstall.remove(pkgName);
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "pkgName-" + pkgName + "apkFilePath-" + apkFilePath, true);
        }
        
    }
}
