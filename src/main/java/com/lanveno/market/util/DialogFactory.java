/*
 * Builds the app's dialogs in code from LinearLayouts and TextViews, using CustomDialog for the
 * waiting, picture-choice and delete-confirm dialogs and AlertDialog for plain messages. Clickable
 * rows come from getRow, which closes the dialog before it runs the row's task. getConfirmDialog
 * stacks a message, an optional extra view and a cancel and a sure row. The get* dialogs are
 * returned unshown, so the caller must call show(). showWaitingDialog returns its dialog already
 * shown so the caller can dismiss it later.
 */
package com.lanveno.market.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.market.activity.DownloadManagerFragment;
import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.DownloadEntity;

import java.util.List;

/**
 * Dialogs of the older version. The show* methods show the dialog, the get* methods only build it.
 */
public class DialogFactory {

    /**
     * Light dialog theme without an action bar, shared by every CustomDialog built here.
     */
    private static final int THEME = android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;

    public static CustomDialog showLoginWaitingDialog(Context context) {
        return showWaitingDialog(context, context.getString(R.string.login_wait));
    }

    /**
     * Shows a progress spinner to the left of the message; the caller dismisses the returned
     * dialog when the work is done.
     */
    public static CustomDialog showWaitingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        CustomDialog dialog = new CustomDialog(context, THEME, CustomDialog.WidthType.WRAP_CONTENT);
        // Touches outside the dialog do not close it; the back key keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * Message with an ok and a cancel button; a null listener only closes the dialog.
     */
    public static void showDialog(Context context, String title, String msg, String okText, String cancelText,
                                  final View.OnClickListener ok, final View.OnClickListener cancel) {
        // AlertDialog closes itself after either button is pressed, so the listeners only add
        // work.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ok != null) {
                            // which is the button constant the dialog passes in, so the listener
                            // receives the pressed Button as its view.
                            ok.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }

    /**
     * A single sure button with a null listener, which only closes the dialog.
     */
    public static void showIllegalNickName(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.default_dialog_title)
                .setMessage(R.string.dialog_illegal_nick_name)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    /**
     * Cancel passes a null listener and so only closes the dialog.
     */
    public static void showQuitLoginConfirm(Context context, View.OnClickListener ok) {
        showDialog(context, context.getString(R.string.default_dialog_title),
                context.getString(R.string.dialog_quit_login_confirm),
                context.getString(R.string.sure), context.getString(R.string.cancel), ok, null);
    }

    public static void showLoginTipBeforeComment(Context context, View.OnClickListener ok) {
        showDialog(context, context.getString(R.string.default_dialog_title),
                context.getString(R.string.dialog_login_before_comment),
                context.getString(R.string.login), context.getString(R.string.cancel), ok, null);
    }

    /**
     * Two rows, gallery and camera; a tap closes the dialog and runs the row's task.
     */
    public static CustomDialog getChosePicDialog(Context context, Runnable gallery, Runnable camera) {
        // FULL width makes each row span the screen.
        final CustomDialog dialog = new CustomDialog(context, THEME, CustomDialog.WidthType.FULL);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(getRow(context, dialog, R.string.dialog_chose_pic_gallery, gallery));
        layout.addView(getRow(context, dialog, R.string.dialog_chose_pic_camera, camera));
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Wraps a view the caller built and sizes the window to fit that view.
     */
    public static CustomDialog getNetworkByteLimitDialog(Context context, View view) {
        CustomDialog dialog = new CustomDialog(context, THEME, CustomDialog.WidthType.WRAP_CONTENT);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Confirms deleting finished tasks; a check box chooses whether the apk files go too.
     */
    public static CustomDialog getDeleteDownloadTask(Activity activity, final DownloadManagerFragment fragment,
                                                     final List<DownloadEntity> deleteTaskList) {
        // The box is read when sure is tapped, not when the dialog is built, so the user's last
        // choice counts.
        final CheckBox deleteApk = new CheckBox(activity);
        deleteApk.setText(R.string.dialog_delete_apk_too);
        return getConfirmDialog(activity, R.string.dialog_delete_download_task, deleteApk, new Runnable() {
            @Override
            public void run() {
                fragment.confirmDeleteDownloadTask(deleteTaskList, deleteApk.isChecked());
            }
        });
    }

    /**
     * Confirms deleting unfinished tasks, whose partial files are always deleted.
     */
    public static CustomDialog getUnfinishDeleteDownloadTask(Activity activity, final DownloadManagerFragment fragment,
                                                             final List<DownloadEntity> deleteTaskList) {
        return getConfirmDialog(activity, R.string.dialog_delete_unfinish_download_task, null, new Runnable() {
            @Override
            public void run() {
                // Passes true for the file flag, since this dialog has no check box.
                fragment.confirmDeleteDownloadTask(deleteTaskList, true);
            }
        });
    }

    /**
     * When extra is null, nothing is added between the message and the buttons.
     */
    private static CustomDialog getConfirmDialog(Context context, int msgRes, View extra, Runnable ok) {
        final CustomDialog dialog = new CustomDialog(context, THEME, CustomDialog.WidthType.FULL);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        // There is no bottom padding because the button rows carry their own 16 dp padding.
        layout.setPadding(padding, padding, padding, 0);
        TextView msg = new TextView(context);
        msg.setText(msgRes);
        layout.addView(msg);
        if (extra != null) {
            layout.addView(extra);
        }
        LinearLayout buttons = new LinearLayout(context);
        // The buttons align right, with cancel placed before sure.
        buttons.setGravity(Gravity.RIGHT);
        // A null task makes the cancel row only close the dialog.
        buttons.addView(getRow(context, dialog, R.string.cancel, null));
        buttons.addView(getRow(context, dialog, R.string.sure, ok));
        layout.addView(buttons);
        dialog.setContentView(layout);
        return dialog;
    }

    private static TextView getRow(Context context, final CustomDialog dialog, int textRes, final Runnable task) {
        TextView row = new TextView(context);
        row.setText(textRes);
        row.setTextSize(16);
        int padding = dp(context, 16);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the task runs; a null task only closes it.
                dialog.dismiss();
                if (task != null) {
                    task.run();
                }
            }
        });
        return row;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels, adding 0.5 so the cast rounds to the nearest value: 20 dp at
        // density 1.33 is 26.6, which gives 27 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
