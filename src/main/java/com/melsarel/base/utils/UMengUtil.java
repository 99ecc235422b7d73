package com.melsarel.base.utils;

import android.content.Context;

/**
 * Page statistics hooks. No statistics SDK is part of this build, so both calls do nothing.
 */
public class UMengUtil {

	/**
	 * Callers may call both freely from their lifecycle; they have no effect.
	 */
	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}
}
