/*
 * Compares the running SDK level against fixed version thresholds.
 */
package com.melsarel.base.utils;

import android.os.Build;

/**
 * @Description 判断安卓系统版本的工具类
 */
public class OsVersionUtil {

	/**
	 * 是否是android5.0及以上版本
	 */
	public static boolean isAndroid5Top() {
		// Above 20 means API 21 or later; for example 20 gives false and 21 gives true.
		if (android.os.Build.VERSION.SDK_INT > 20) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否是4.4以上版本
	 */
	public static boolean isAndroid44Top(){
		// True on KITKAT itself and on every later level.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			return true;
		} else {
			return false;
		}
	}
}
