package com.melsarel.base.utils.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting dialogs; the getters build the dialog and the caller shows it.
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context ctx, String msg) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(msg);
		// Indeterminate: a spinner without a progress value.
		dialog.setIndeterminate(true);
		return dialog;
	}

	public static ProgressDialog getProgressDialogCancelIsFalse(Context ctx, String msg) {
		ProgressDialog dialog = getProgressDialog(ctx, msg);
		// Neither the back key nor outside taps close it; the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Dismisses a showing dialog while its activity is still alive.
	 */
	public static void dismissProgressDialog(Activity activity, Dialog dialog) {
		// Skipped once the activity is finishing. The dialog then goes with the activity's window.
		if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
