package com.melsarel.base.utils.application;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

public class ApplicationManageUtil {

	/**
	 * Result of getPackageSize.
	 */
	public interface IGetAppSizeComplete {
		/**
		 * size: total, code, data (cache included) and cache bytes.
		 */
		void update(Long[] size);

		void failed();
	}

	/**
	 * True when the file is a package archive the system can read.
	 */
	public static boolean checkApk(Context ctx, String apkPath) {
		return ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
	}

	public static boolean checkIsIntalledByPkgName(Context ctx, String packageName) {
		try {
			// Flags 0: only whether the package exists for this user matters.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Null when the package is not installed.
	 */
	public static ApplicationInfo getApplicationInfo(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * System apps and updated system apps; false for null.
	 */
	public static boolean isSystemAppOrUpdate(ApplicationInfo info) {
		if (info == null) {
			return false;
		}
		// Either bit is enough.
		return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
	}

	/**
	 * Icon of an archive that is not installed; null when the file is no package.
	 */
	public static Drawable getUninstallApkIcon(Context ctx, String apkPath) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		// Archive info carries no source path. Without these two paths loadIcon cannot reach the
		// archive's resources and returns a default icon.
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadIcon(pm);
	}

	/**
	 * Reports the storage an installed package uses (API 26+); failed() when it can't be read.
	 */
	public static void getPackageSize(Context ctx, String packageName, IGetAppSizeComplete complete) {
		// StorageStatsManager exists only from API 26.
		if (Build.VERSION.SDK_INT < 26) {
			complete.failed();
			return;
		}
		StorageStats stats;
		try {
			// UUID_DEFAULT reads the internal shared volume only. The callback runs synchronously,
			// before this method returns.
			StorageStatsManager manager = (StorageStatsManager) ctx.getSystemService(Context.STORAGE_STATS_SERVICE);
			// Reading another package's stats needs usage access. The SecurityException and
			// NameNotFoundException this can throw all end in failed().
			stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
		} catch (Exception e) {
			complete.failed();
			return;
		}
		long code = stats.getAppBytes();
		long data = stats.getDataBytes();
		long cache = stats.getCacheBytes();
		// Data already includes cache, so cache is not added to the total. Example: code 10, data
		// 4 (cache 1) gives {14, 10, 4, 1}.
		complete.update(new Long[] { code + data, code, data, cache });
	}
}
