/*
 * Keeps prompting the user to install a cached upgrade package. beginMandatoryUpdateTask starts
 * one shared Timer that runs MandatoryUpdateTask after 1 s and then every 2 s. Each run checks the
 * cached APK and, if it qualifies, opens the installer unless a package-installer screen is
 * already on top. If the file is missing, its signature conflicts or the version check fails, the
 * task cancels itself and clears the static timer, so a later begin call can start over.
 */
package com.lanveno.market.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.lanveno.market.control.VersionUpgradeControl;
import com.melsarel.base.utils.application.ApplicationVersionUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FocusMandatory {

    private static final int DELAY_MANDATORY_UPDATE_TASK = 1000; // 首次执行强制更新检查前的延迟(毫秒)
    private static final int PERIOD_MANDATORY_UPDATE_TASK = 2000; // 强制更新检查的间隔(毫秒)

    private static MandatoryUpdateTask mMandatoryUpdateTask;
    private static Timer mMandatoryUpdateTimer;

    private static class MandatoryUpdateTask extends TimerTask {

        /**
         * With a null context, each run cancels the task instead of prompting.
         */
        private Context mContext;

        public MandatoryUpdateTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            if (mContext != null && !willCancelMandatoryUpdate(mContext)) {
                popupInstallApplication(mContext);
            } else {
                cancelMandatoryUpdateTask();
            }
        }
    }

    public static void beginMandatoryUpdateTask(Context context) {
        // The null check keeps one timer at a time, so repeated calls while it runs are ignored
        // even with a different context.
        if (mMandatoryUpdateTimer == null) {
            mMandatoryUpdateTimer = new Timer();
            mMandatoryUpdateTask = new MandatoryUpdateTask(context);
            mMandatoryUpdateTimer.schedule(mMandatoryUpdateTask, DELAY_MANDATORY_UPDATE_TASK,
                    PERIOD_MANDATORY_UPDATE_TASK);
        }
    }

    private static void cancelMandatoryUpdateTask() {
        if (mMandatoryUpdateTimer != null) {
            mMandatoryUpdateTimer.purge();
            // Cancelling the task stops its further runs; nulling the timer field lets
            // beginMandatoryUpdateTask build a fresh timer later.
            mMandatoryUpdateTask.cancel();
            mMandatoryUpdateTimer = null;
        }
    }

    private static boolean willCancelMandatoryUpdate(Context context) {
        // 仅当缓存的安装包存在、签名不冲突且版本较新时继续强制更新
        boolean willBeCanceled = true;
        // The result starts as true and flips to false only when the file exists, has no signature
        // conflict and the version comparison returns true; a conflict is also logged.
        File apkFile = new File(VersionUpgradeUtil.getCacheFilePath(context));
        if (apkFile.exists()) {
            if (MyPackageManagerUtils.hasSignatrueConflict(context, apkFile.getAbsolutePath())) {
                VersionUpgradeControl.writeLogMessage("安装文件签名冲突,无法强制安装");
            } else if (ApplicationVersionUtils.compareVersionNameWithApkFile(context, apkFile.getAbsolutePath())) {
                willBeCanceled = false;
            }
        }
        return willBeCanceled;
    }

    private static boolean dontPopupInstallApplication(Context context) {
        // getTopActivity returns an empty string on failure, so these comparisons never see null
        // and just yield false.
        String currentActivity = getTopActivity(context);
        return currentActivity.equalsIgnoreCase("com.android.packageinstaller.PackageInstallerActivity")
                || currentActivity.equalsIgnoreCase("com.android.packageinstaller.InstallAppProgress")
                || currentActivity.equalsIgnoreCase("com.android.packageinstaller.UninstallAppProgress");
    }

    private static void popupInstallApplication(Context context) {
        if (!dontPopupInstallApplication(context)) {
            InstallationHelper.intallApk(context, VersionUpgradeUtil.getCacheFilePath(context));
        }
    }
    
    public static String getTopActivity(Context context) {
        String activityName = "";
        try {
            ComponentName cn = getTopComponentName(context);
            if (cn != null) {
                activityName = cn.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityName;
    }
    
    public static ComponentName getTopComponentName(Context context) {
        ComponentName name = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // Only the first running task is queried; any exception, such as from an empty
                // list, is caught and the result stays null.
                name = am.getRunningTasks(1).get(0).topActivity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
