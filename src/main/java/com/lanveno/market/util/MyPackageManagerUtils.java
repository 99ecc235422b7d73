/*
 * Answers questions about packages on the device by asking the PackageManager: whether a package
 * is installed, whether an installed package or an APK file carries a higher version code, whether
 * an APK's signatures differ from those of the installed package with the same name, and whether
 * any of a package's launcher activities is disabled. Both isPackageNewer overloads return the
 * three int result codes, and the file-based overload reads the archive before delegating to the
 * package-name overload. Package-change listeners are kept in one static list shared by every
 * caller.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.melsarel.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPackageManagerUtils {


    /**
     * Three-way result of both isPackageNewer overloads: -1 when the package is not installed, 0
     * when the candidate is not newer or no version is known, and 1 when the candidate's version
     * code is higher.
     */
    public static final int RESULT_NOT_INSTALLED_YET = -1;
    public static final int RESULT_NOT_NEWER = 0;
    public static final int RESULT_NEWER = 1;


    /**
     * 监听安装卸载操作的回调
     */
    public interface OnPackageChangedListener {
        void onAppRemoved(Context context, Intent intent, String packageName);

        void onAppReplaced(Context context, Intent intent, String packageName);

        void onAppAdded(Context context, Intent intent, String packageName);
    }

    /**
     * Static and shared by all callers; register appends, so adding the same listener twice stores
     * it twice, and each unregister call removes one occurrence.
     */
    static List<OnPackageChangedListener> listeners = new ArrayList<>();
    /**
     * 注册包变更监听器
     *
     * @param listener
     */
    public static void registerOnPackageChangedListener(OnPackageChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 反注册包变更监听器
     *
     * @param listener
     */
    public static void unRegisterOnPackageChangedListener(OnPackageChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 判断给定的packageName的版本是否比本地的新。
     *
     * @param context
     * @param packageName
     * @param newerVersionCode 如果传入大于现有版本号，则返回RESULT_NEWER,否则返回RESULT_NOT_NEWER
     * @return 未安装时返回RESULT_NOT_INSTALLED_YET
     */
    public static int isPackageNewer(Context context, String packageName, Integer newerVersionCode) {
        PackageInfo pkgInfo;
        try {
            // Flags 0 are enough because only versionCode is read; NameNotFoundException is the
            // signal that the package is not installed.
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return RESULT_NOT_INSTALLED_YET;
        }
        // A null version counts as not newer; for example, installed 5 with 6 passed gives
        // RESULT_NEWER, while 5 or 4 gives RESULT_NOT_NEWER.
        return newerVersionCode != null && pkgInfo.versionCode < newerVersionCode ? RESULT_NEWER : RESULT_NOT_NEWER;
    }
    /**
     * 判断给定apk文件的版本是否比本地已安装的新。
     *
     * @param context
     * @param filepath
     * @return 无法解析apk时返回RESULT_NOT_NEWER
     */
    public static int isPackageNewer(Context context, String filepath) {
        // 0 equals RESULT_NOT_NEWER and stays the result when the archive cannot be parsed.
        int isNewer = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgNew = pm.getPackageArchiveInfo(filepath, 0);
        if (pkgNew != null) {
            // The int versionCode is boxed into the Integer parameter, and
            // RESULT_NOT_INSTALLED_YET from the other overload is passed through unchanged.
            isNewer = isPackageNewer(context, pkgNew.packageName, pkgNew.versionCode);

        }
        return isNewer;
    }
    /**
     * 判断packageName对应的软件包是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Starts as true; only NameNotFoundException turns it to false.
        boolean isInstalled = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
    /**
     * 判断一个apk和当前设备上已安装的同包名app是否出现了签名冲突。
     * 未安装或无法读取签名时返回false。
     *
     * @param context
     * @param apkFilePath
     * @return
     */
    public static boolean hasSignatrueConflict(Context context, String apkFilePath) {
        boolean hasConflit = false;

        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES is requested here and for the installed package so that both signature
        // arrays are filled for the comparison.
        PackageInfo packageToInstall = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        if (packageToInstall != null) {
            PackageInfo packageInSys;
            try {
                packageInSys = pm.getPackageInfo(packageToInstall.packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed cannot conflict, so this returns false.
                return hasConflit;
            }

            // With either array missing, nothing can be compared; this only logs, and the result
            // stays false.
            if (packageToInstall.signatures == null || packageInSys.signatures == null) {
                Log.d("MyPackageManagerUtils", "can't get signature!");
            } else {
                boolean signaturesEqual = isSignaturesSame(packageToInstall.signatures,
                        packageInSys.signatures);

                if (!signaturesEqual) {
                    hasConflit = true;
                }
            }
        }
        return hasConflit;
    }
    /**
     * 应用签名是否相等
     *
     * @param s1
     * @param s2
     * @return
     */
    private static boolean isSignaturesSame(Signature[] s1, Signature[] s2) {
        if (s1 == null || s2 == null) {
            return false;
        }
        // The arrays are compared as concatenated char strings in array order, so the same
        // certificates in a different order count as different.
        StringBuilder builder1 = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for (Signature signature : s1) {
            builder1.append(signature.toCharsString());
        }
        for (Signature signature : s2) {
            builder2.append(signature.toCharsString());
        }

        String signature1 = builder1.toString();
        String signature2 = builder2.toString();
        // Two empty arrays give two empty strings, and that case returns false rather than
        // treating them as equal.
        if (StringUtil.isEmpty(signature1) || StringUtil.isEmpty(signature2)) {
            return false;
        }
        return signature1.equals(signature2);
    }


    /**
     * 判断应用是否存在被禁用的启动Activity
     */
    public static boolean isForbidenApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);

            // MATCH_DISABLED_COMPONENTS makes disabled activities appear in the result, which is
            // the only way this check can find them.
            List<ResolveInfo> resolves = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS);
            if (resolves != null) {
                for (ResolveInfo resolveInfo : resolves) {
                    ActivityInfo ai = resolveInfo.activityInfo;
                    // Activities with this one class name are skipped whatever their state.
                    if (!"com.github.moduth.blockcanary.ui.DisplayActivity".equals(ai.name)) {
                        // The first disabled launcher activity found is enough to return true.
                        if (!ai.isEnabled()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


}
