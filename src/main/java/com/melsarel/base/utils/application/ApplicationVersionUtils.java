package com.melsarel.base.utils.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationVersionUtils {

	/**
	 * Version name of this app; "" when it can't be read.
	 */
	public static String getVersionName(Context ctx) {
		try {
			// versionName itself may be null when the manifest sets none.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Version code of this app; 0 when it can't be read.
	 */
	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Null when the file is no valid package archive.
	 */
	public static String getVersionNameOfApkFile(Context ctx, String apkPath) {
		PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		return info == null ? null : info.versionName;
	}

	public static String getPackageNameOfApkFile(Context ctx, String apkPath) {
		PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		return info == null ? null : info.packageName;
	}

	/**
	 * True when the archive's version name is higher than the installed one of the same package
	 * (or the package is not installed); false for an invalid archive.
	 */
	public static boolean compareVersionNameWithApkFile(Context ctx, String apkPath) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, 0);
		if (apkInfo == null) {
			return false;
		}
		String installedName;
		try {
			installedName = pm.getPackageInfo(apkInfo.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed counts as older, so the archive wins.
			return true;
		}
		// Equal names give false.
		return compareVersionName(apkInfo.versionName, installedName) > 0;
	}

	/**
	 * Compares dotted names part by part, numerically where both parts are numbers.
	 */
	private static int compareVersionName(String a, String b) {
		// A null name has no parts, so it compares equal to "0".
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Missing parts count as "0": "1.2" equals "1.2.0".
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int result;
			try {
				// Numeric parts compare by value: "1.10" > "1.9" and "010" equals "10".
				result = Long.compare(Long.parseLong(x), Long.parseLong(y));
			} catch (NumberFormatException e) {
				// Text parts compare by character code, so digits sort before letters: "1.0a" <
				// "1.0b".
				result = x.compareTo(y);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
