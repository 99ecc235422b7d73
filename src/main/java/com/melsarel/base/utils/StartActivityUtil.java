package com.melsarel.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity from any context; outside an activity a new task is needed.
 */
public class StartActivityUtil {

	public static void startActivity(Context ctx, Class<?> clazz) {
		startActivity(ctx, new Intent(ctx, clazz));
	}

	public static void startActivity(Context ctx, Intent intent) {
		// A service or application context has no task, so a new one must be asked for. Note that
		// this adds the flag to the caller's intent.
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}
}
