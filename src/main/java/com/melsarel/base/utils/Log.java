/*
 * Each method forwards to the android.util.Log call of the same name while the public static DEBUG
 * flag is true, and any code may change that flag at runtime.
 */
package com.melsarel.base.utils;

/**
 * Wrapper over android.util.Log; nothing is written while DEBUG is false.
 */
public class Log {

	/**
	 * Starts true, so messages are logged until something sets it false.
	 */
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// A null message is passed on as the text "null".
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg), tr);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			android.util.Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.v(tag, String.valueOf(msg));
		}
	}
}
