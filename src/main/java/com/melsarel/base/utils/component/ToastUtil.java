package com.melsarel.base.utils.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; off the main thread they are posted to it.
 */
public class ToastUtil {

	public static void ToastLengthShort(Context ctx, String msg) {
		show(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void ToastLengthLong(Context ctx, String msg) {
		show(ctx, msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context ctx, final String msg, final int duration) {
		// Toast needs a looper thread. Matching the main looper is the main-thread test.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, duration).show();
		} else {
			// The posted toast shows after this call returns, and ctx is held until then.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, msg, duration).show();
				}
			});
		}
	}
}
