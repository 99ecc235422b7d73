/*
 * Static helpers for Android SharedPreferences. Each call opens the named file in private mode.
 * The overloads without a file name use one shared default file, so keys written with a file name
 * are not seen by the default-file readers. Every write is committed synchronously before the call
 * returns.
 */
package com.melsarel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store; the methods without a file name use one common file.
 */
public class SharedPreferenceUtil {

	/**
	 * Only getInt, setIntValue and remove are tied to this file alone. The other types also have
	 * overloads that take a file name.
	 */
	private static final String DEFAULT_FILE = "base_preference";

	private static SharedPreferences getPreferences(Context ctx, String file) {
		// Private mode: only this app can read the file.
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getString(ctx, DEFAULT_FILE, key, defValue);
	}

	public static String getString(Context ctx, String file, String key, String defValue) {
		return getPreferences(ctx, file).getString(key, defValue);
	}

	public static int getInt(Context ctx, String key, int defValue) {
		// Has no file-name overload, so ints live only in the default file.
		return getPreferences(ctx, DEFAULT_FILE).getInt(key, defValue);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return getBoolean(ctx, DEFAULT_FILE, key, defValue);
	}

	public static boolean getBoolean(Context ctx, String file, String key, boolean defValue) {
		return getPreferences(ctx, file).getBoolean(key, defValue);
	}

	public static void setStringValue(Context ctx, String key, String value) {
		setStringValue(ctx, DEFAULT_FILE, key, value);
	}

	public static void setStringValue(Context ctx, String file, String key, String value) {
		// commit() writes to disk before returning. Its success flag is dropped, so the caller
		// cannot learn of a failed write.
		getPreferences(ctx, file).edit().putString(key, value).commit();
	}

	public static void setIntValue(Context ctx, String key, int value) {
		getPreferences(ctx, DEFAULT_FILE).edit().putInt(key, value).commit();
	}

	public static void setBooleanValue(Context ctx, String key, boolean value) {
		setBooleanValue(ctx, DEFAULT_FILE, key, value);
	}

	public static void setBooleanValue(Context ctx, String file, String key, boolean value) {
		getPreferences(ctx, file).edit().putBoolean(key, value).commit();
	}

	/**
	 * Removes the key from the default file only. A same-named key in another file stays.
	 */
	public static void remove(Context ctx, String key) {
		getPreferences(ctx, DEFAULT_FILE).edit().remove(key).commit();
	}

	/**
	 * Clears every key of the given file.
	 */
	public static void removeAll(Context ctx, String file) {
		// Leaves the file itself in place, empty.
		getPreferences(ctx, file).edit().clear().commit();
	}
}
