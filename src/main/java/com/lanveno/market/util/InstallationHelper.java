/*
 * Installs, uninstalls and looks up Android packages. intallApk checks a path in order: it must be
 * non-empty, an existing file, and must pass ApplicationManageUtil.checkApk. Only then is the apk
 * sent to a silent-install broadcast receiver, when the device passes
 * CustomMachineUtil.isLwMachine and such a receiver is registered, or otherwise to the system
 * installer activity. Its result is one of the InstallationStatus codes.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * description 安装辅助类
 *
 */
public class InstallationHelper {

    /**
     * Codes returned by intallApk; 11 to 13 are rejections made before any install is started.
     */
    public interface InstallationStatus {
        int APK_NOT_EXIST = 11; // apk文件不存在
        int ERROR_PATH = 12; // 错误的路径
        int APK_PACKAGE_NOT_COMPLETE = 13; // apk安装包不完整
        int INSTALLATION_SUCCESS = 21; // 安装成功
        int INSTALLATION_FAIL = 22; // 安装失败
    }

    private static final String PARAM_PATH = "path";
    
    /**
     * Action of the silent-install broadcast; hasTxtwSilentInstaller resolves receivers for this
     * same action before the broadcast is sent.
     */
    private static final String ACTION_SILENCE_INTALL = "com.appwoo.txtw.action.INSTALL_REQUEST";

    /**
     * 
     * description 安装应用
     *
     *  context activity
     *  path 
     * int 返回类型
     */
    public static int intallApk(Context context, String path) {

        FileUtil.FileLogUtil.writeLogtoSdcard("AppDownloadControl", "安装路径:" + path, true);

        // Only an initial value: every branch below overwrites it.
        int returnValue = InstallationStatus.INSTALLATION_FAIL;
        if (com.melsarel.base.utils.StringUtil.isEmpty(path)) {
            returnValue = InstallationStatus.ERROR_PATH;
        } else if (!FileUtil.isHashFile(path)) {
            returnValue = InstallationStatus.APK_NOT_EXIST;
        } else {
            if (!ApplicationManageUtil.checkApk(context, path)) {
                returnValue = InstallationStatus.APK_PACKAGE_NOT_COMPLETE;
            } else {
                // Both checks must hold. The receiver query ensures some receiver is registered
                // for the broadcast; otherwise the standard installer activity is opened.
                if (CustomMachineUtil.isLwMachine(context) && hasTxtwSilentInstaller(context)) {
                    // txtw机型 绿网机型走静默安装
                    Intent intent = new Intent(ACTION_SILENCE_INTALL);
                    intent.putExtra(PARAM_PATH, path);
                    context.sendBroadcast(intent);

                    FileUtil.FileLogUtil.writeLogtoSdcard("AppDownloadControl", "已发送静默安装广播, 参数path:" + path, true);
                } else {
                    Intent intent = OpenFilesUtil.getApkFileIntent(new File(path));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                // Success here means the broadcast or installer activity was launched, not that
                // the package has been installed.
                returnValue = InstallationStatus.INSTALLATION_SUCCESS;
            }
        }
        return returnValue;
    }

    /**
     * 
     * description 当前终端机是否存在静默安装器
     * 
     * boolean 返回类型
     */
    private static boolean hasTxtwSilentInstaller(Context context) {
        Intent intent = new Intent(ACTION_SILENCE_INTALL);
        List<ResolveInfo> resovleList = context.getPackageManager()
                .queryBroadcastReceivers(intent, PackageManager.GET_RECEIVERS);

        // A null list from the package manager counts as no installer.
        return resovleList == null ? false : resovleList.size() > 0;
    }

    /**
     * 
     * description 根据包名卸载app
     *
     *  ctx
     *  packageName 包名
     *  void 返回类型
     */
    public static void unInstallPackageByPackageName(Context ctx, String packageName) {
        if (!com.melsarel.base.utils.StringUtil.isEmpty(packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity; an
            // empty package name does nothing.
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(uninstallIntent);
        }
    }

    /**
     * 检查应用程序是否存在
     * @param context 上下文
     * @param packageName 包名
     * @return true为存在/false为不存在
     */
    public static boolean checkAppIsInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!com.melsarel.base.utils.StringUtil.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            // app程序
            Intent intent = new Intent();
            // Restricting the intent to the package limits the query to that package's activities.
            // The loop confirms the package name and stops at the first match.
            intent.setPackage(packageName);

            List<ResolveInfo> result = pm.queryIntentActivities(intent,
                    PackageManager.GET_ACTIVITIES);
            for (ResolveInfo info : result) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

}
