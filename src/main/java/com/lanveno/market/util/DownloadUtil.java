/*
 * Builds and updates the status-bar notifications for file downloads, and supplies the listener
 * objects that a download task calls back into. A progress listener writes each percentage into a
 * tagged ProgressBar and two tagged TextViews, and into a RemoteViews notification when one is
 * given. That notification is posted under id 10000 plus the soft id. A completion listener
 * replaces it with a finish notification and deletes any apk that fails the package check. A
 * separate notification under id -100 counts queued tasks, and stopAllDownloadTask clears it along
 * with the per-task ones.
 */
package com.lanveno.market.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.CompleteListener;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileState;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.downmanager.DownloadTipInterface;
import com.lanveno.market.interfaces.MarketProgressUpateListener;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * Description 文件下载通知管理
 * 
 */
public class DownloadUtil {
    /**
     * Action and extra key of the broadcast built by getPendingItent; the extra key is also put on
     * the queued-tasks click intent in updatePendingTaskNotify.
     */
    public static final String ACTION_DOWNLOAD_NOTIFY_CLICK = "com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_CLICK";
    public static final String ACTION_DOWNLOAD_NOTIFY_TYPE = "com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE";
    /**
     * getNotifyId adds this base to a soft id, so soft id 25 posts as notification 10025. The
     * progress listener skips posting when the sum equals the base, which happens for soft id 0.
     */
    private static final int NOTIFY_SOURCE_ID = 10000;  //通知栏id源

    // 获取下载提示框的默认提示信息
    public static DownloadTipInterface downloadTip = new DownloadTipInterface() {

        // Delegates to getDownloadTipString, so every use of this shared instance also writes the
        // entity's error message as a side effect.
        @Override
        public String getDownloadTip(Context context, int downloadState, DownloadEntity entity) {
            return getDownloadTipString(context, downloadState, entity);
        }
    };

    /**
     * 
     * description 获取下载进度监听
     *
     *  downloadEntity 下载实体对象
     *  progressbar 进度条对象
     *  context activity
     *  notify 下载通知
     *  tvVelocity 下载大小显示文本
     *  download_speed 下载速度
     *  fileLength 文件大小
     * @return MarketProgressUpateListener
     */
    public static MarketProgressUpateListener getDownloadFileProgressUpdateListener(
            final DownloadEntity downloadEntity, final ProgressBar progressbar,
            final Context context, final Notification notify, final TextView tvVelocity,
            final TextView download_speed, String fileLength) {
        // Each view is touched only when its tag equals the entity url, so a view whose tag holds
        // a different url is left alone.
        return new MarketProgressUpateListener() {
            @Override
            public boolean onProgressUpdate(int percentage, long bytePerSecond, long contentLength) {
                boolean isProgressUpdate = false;
                // The progress bar may be null; a matching bar marks this update as handled.
                if (progressbar != null && downloadEntity.getUrl().equals(progressbar.getTag())) {
                    isProgressUpdate = true;
                    progressbar.setProgress(percentage);
                }
                if (downloadEntity.getUrl().equals(tvVelocity.getTag())) {
                    String myfileLength = DownloadTaskUtil.getFileLength(context, downloadEntity);
                    if (myfileLength != null) {
                        // Any exception thrown while computing or formatting the size leaves the
                        // text as it was.
                        try {
                            // Prefers the content length reported by this callback; zero or less
                            // falls back to the length stored on the entity.
                            long totalLength = downloadEntity.getWebFileLength();
                            if (contentLength > 0) {
                                totalLength = contentLength;
                            }
                            // Bytes done are the percentage stored on the entity times the total,
                            // divided by 100. For example, 40 and 2,000,000 give 800,000 bytes,
                            // which are then formatted for display.
                            String downloaded = Formatter.formatFileSize(context, (downloadEntity
                                    .getPercentage() * totalLength / 100));
                            tvVelocity.setText(downloaded + "/" + myfileLength);
                        } catch (Exception e) {

                        }
                    } else {
                        // When DownloadTaskUtil.getFileLength returns null, the fixed unknown-size
                        // text is shown instead of a count.
                        tvVelocity.setText(R.string.str_unknown_size);
                    }
                }

                if (downloadEntity.getUrl().equals(download_speed.getTag())) {
                    // The speed value is shown exactly as passed, with the KB/S suffix appended
                    // and no conversion.
                    download_speed.setText(bytePerSecond + "KB/S");
                }

                // 下载通知
                if (notify != null) {
                    // A non-null notification counts as handled even when the id check below stops
                    // it from being posted.
                    isProgressUpdate = true;
                    int notifyId = getNotifyId(downloadEntity.getSoftId());
                    if (notifyId != NOTIFY_SOURCE_ID) {
                        // Edits the notification's own content view in place and re-posts it under
                        // the same id, which replaces the visible notification rather than adding
                        // a second one.
                        RemoteViews contentView = notify.contentView;
                        contentView.setTextViewText(R.id.rate, percentage + "%");
                        contentView.setProgressBar(R.id.progress, 100, percentage, false);
                        NotificationManager notifyMgr = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notifyMgr.notify(notifyId, notify);
                    }
                }
                // The percentage is stored only after the views are drawn, so the size text above
                // used the value left by the previous callback.
                downloadEntity.setPercentage(percentage);
                // True when a matching progress bar was found or a notification was supplied,
                // otherwise false.
                return isProgressUpdate;
            }
        };
    }

    /**
     *
     * description 获取下载完成监听
     *  context activity
     * @return CompleteListener
     */
    public static CompleteListener getDownloadFileCompleteListener(final Context context) {
        return new CompleteListener() {

            @Override
            public void onPostExecute(DownloadFileState downloadFileState) {
                // States 1 and 12 go through the apk check. Any other state only logs the message,
                // and shows it as a toast when it is not empty.
                if (downloadFileState.state == 1
                        || downloadFileState.state == 12) {
                    boolean isBroken = false;

                    String extensionName = FileUtil.getExtensionName(downloadFileState.savePath);
                    // For state 12 no finish notification is posted; only the apk check below
                    // runs.
                    if (downloadFileState.state != 12) {
                        Bitmap fileLogo = null;
                        // The icon from getFileLogo is cast to BitmapDrawable to obtain the bitmap
                        // handed to the finish notification.
                        Drawable drawable = getFileLogo(context, extensionName,
                                downloadFileState.savePath);
                        if (drawable != null) {
                            BitmapDrawable bitmapDrawble = (BitmapDrawable) drawable;
                            fileLogo = bitmapDrawble.getBitmap();
                        }
                        NotificationManager notifyMgr = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // Posting under the same id as the progress notification replaces it with
                        // the finish notification.
                        notifyMgr.notify(getNotifyId(downloadFileState.id), getFinishNotify(context,
                                downloadFileState.dataEntity, fileLogo));
                    }

                    // Only files whose extension is apk are checked. An existing apk that fails
                    // ApplicationManageUtil.checkApk is deleted, and a broken-package toast is
                    // shown.
                    if (extensionName.equals("apk")) {
                        File file = new File(downloadFileState.savePath);
                        if (file.exists()) {
                            if (!ApplicationManageUtil.checkApk(context,
                                    downloadFileState.savePath)) {
                                isBroken = true;
                                file.delete();
                                // 安装包不完整
                                ToastUtil.ToastLengthShort(context, context
                                        .getString(R.string.msg_tip_apk_file_broken));
                            }
                        }
                    }

                } else {
                    // Logged under the DownloadTaskManager class name, not this class.
                    Log.d(DownloadTaskManager.class.getSimpleName(), downloadFileState.message);
                    if (!TextUtils.isEmpty(downloadFileState.message)) {
                        ToastUtil.ToastLengthShort(context, downloadFileState.message);
                    }
                }
            }
        };
    }

    /**
     * Builds the in-progress notification from the notification_download layout. Only the file
     * name is set here; the progress listener later fills its rate text and progress bar.
     */
    public static Notification createNotification(Context context,
            DownloadEntity downloadEntity, PendingIntent pIntent) {
        String tickerText = context.getString(R.string.str_notify_download_start);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.version_upgrade_download_anim3)
                        .setTicker(tickerText)
                        .setWhen(when);

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_download);
        contentView.setTextViewText(R.id.fileName, downloadEntity.getDisplayName());
        mBuilder.setContent(contentView);

        // Without a caller's PendingIntent, it asks for one matching an empty intent with
        // FLAG_NO_CREATE, which only returns an already existing PendingIntent and never creates
        // one.
        if (pIntent == null) {
            Intent intent = new Intent();
            pIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_NO_CREATE);
        }
        mBuilder.setContentIntent(pIntent);

        return mBuilder.getNotification();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every call yields the same PendingIntent with
     * its extras refreshed, rather than a new one.
     */
    public static PendingIntent getPendingItent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_NOTIFY_CLICK);
        intent.putExtra(ACTION_DOWNLOAD_NOTIFY_TYPE, 0);

        PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * 
     * description 停止当前所有下载任务任务
     *
     *  context activity
     *  userId 当前登陆者id
     * void 返回类型
     */
    public static void stopAllDownloadTask(Context context, int userId) {
        NotificationManager notifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadTaskManager downloadMgr = DownloadTaskManager.getInstance(context);

        List<DownloadEntity> downloadList = downloadMgr.getDownloadingTaskList(context, userId);
        // Each task is stopped, and its notification is cancelled by the same id scheme used when
        // posting it.
        for (DownloadEntity downloadEntity : downloadList) {
            downloadMgr.stopDownload(downloadEntity.getUrl(), userId);
            notifyMgr.cancel(getNotifyId(downloadEntity.getSoftId()));
        }
        // 当停止当前下载任务时，把"等待"，"等待中",...标题移除通知
        notifyMgr.cancel(-100);
    }

    /**
     * 
     * description 取消通知栏任务通知
     *
     *  context activity
     *  softId 当前apk ID
     *  void 返回类型
     */
    public static void cancelTaskNotify(Context context, int softId) {
        NotificationManager notifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the per-task notification; the download itself is not stopped here.
        notifyMgr.cancel(getNotifyId(softId));
    }

    /**
     * 
     * description 移除通知栏任务通知
     *
     *  context activity
     *  softId 当前apk ID
     *  void 返回类型
     */
    public static void stopTaskNotify(Context context, int softId) {
        // Only delegates to cancelTaskNotify, so both methods remove the same notification.
        cancelTaskNotify(context, softId);
    }

    /**
     * description 生成等待..., 等待中...通知
     *  context activity
     *  userId 当前登陆者id
     *  return void 返回类型
     */
    public static void updatePendingTaskNotify(Context context, int userId) {
        NotificationManager notifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadTaskManager downloadMgr = DownloadTaskManager.getInstance(context);

        List<DownloadEntity> downloadList = downloadMgr.getDownloadingTaskList(context, userId);
        int count = downloadList.size();
        // The queued count is the listed tasks minus those DownloadTaskManager reports as running.
        // With 5 listed and 2 running, the text is 3 followed by the paused-text resource.
        count = count - DownloadTaskManager.getRunningCount();

        long when = System.currentTimeMillis();

        String str = count + context.getString(R.string.str_notify_download_pause);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.version_upgrade_download_anim3)
                        .setTicker(str)
                        .setWhen(when);

        // The no-progress layout carries only a title and the count text.
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_download_no_progress);
        contentView.setTextViewText(R.id.fileName,
                context.getString(R.string.str_notify_download_title));
        contentView.setTextViewText(R.id.rate, str);
        mBuilder.setContent(contentView);
        mBuilder.setContentTitle(context.getString(R.string.str_notify_download_title));
        mBuilder.setContentText(context.getString(R.string.str_notify_download_title));

        Intent intent = new Intent();
        intent.setAction("com.melsarel.library.receiver.NotificationReceiver.PENDDING");
        intent.putExtra(ACTION_DOWNLOAD_NOTIFY_TYPE, 0);

        PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);

        // The fixed id means each call replaces the previous queued-tasks notification, and
        // stopAllDownloadTask can cancel it.
        notifyMgr.notify(-100, mBuilder.getNotification());
    }

    // 当前文件下载完成时，产生下载完成的文本
    public static Notification getFinishNotify(Context context, DownloadEntity downloadEntity,
            Bitmap fileLogo) {
        String tickerText = null;

        long when = System.currentTimeMillis();

        // The ticker and rate text depend on whether the saved file name has the apk extension.
        if (isApk(downloadEntity.getSaveFileName())) {
            tickerText = context.getString(R.string.str_notify_download_complete);
        } else {
            tickerText = context.getString(R.string.str_notify_download_complete_file);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.dc_bar)
                        .setTicker(tickerText)
                        .setWhen(when);

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_download_no_progress);
        contentView.setTextViewText(R.id.fileName, downloadEntity.getDisplayName());
        contentView.setTextViewText(R.id.rate, tickerText);
        mBuilder.setContent(contentView);
        mBuilder.setContentTitle(downloadEntity.getDisplayName());
        mBuilder.setContentText(downloadEntity.getDisplayName());

        Intent it = new Intent();
        it.setAction("com.melsarel.library.receiver.NotificationReceiver.DOWNLOAD_COMPLETE");
        it.putExtra("com.melsarel.library.receiver.NotificationReceiver.DOWNLOAD_TYPE",
                1);

        // The full path is built from the save directory and file name. It travels as the
        // file_path extra, together with package_name, to the completion broadcast.
        String path = downloadEntity.getSaveDirPath() + File.separator
                + downloadEntity.getSaveFileName();

        if (!com.melsarel.base.utils.StringUtil.isEmpty(path)) {
            it.putExtra("file_path", path);
        }

        String packageName = downloadEntity.getPackageName();
        if (!com.melsarel.base.utils.StringUtil.isEmpty(packageName)) {
            it.putExtra("package_name", packageName);
        }

        // Using the soft id as request code keeps a separate PendingIntent per finished download.
        // Intents that differ only in extras would otherwise share one, and FLAG_UPDATE_CURRENT
        // would overwrite the earlier path.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, downloadEntity.getSoftId(), it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);

        return mBuilder.getNotification();
    }

    // 跟着文件后缀名获取合适的Logo
    public static Drawable getFileLogo(Context context, String extensionName, String fileUrl) {
        Drawable fileIcon = null;

        // For apk files the icon is read from the package file itself. When that gives null, or
        // for any other extension, FileInfoUtil picks a drawable id by extension.
        if (extensionName.equals("apk")) {
            File file = new File(fileUrl);
            fileIcon = ApplicationManageUtil.getUninstallApkIcon(
                    context, file.getAbsolutePath());
        }

        if (fileIcon == null) {
            fileIcon = context.getResources().getDrawable(FileInfoUtil
                    .getDrawableId(extensionName));
        }
        return fileIcon;
    }

    // 根据Tag下载进度显示下载通知
    public static MarketProgressUpateListener getSimpleProgressListener(
            final DownloadEntity downloadEntity, final ProgressBar progressBar,
            final Context context, PendingIntent pIntent, final TextView tvVelocity,
            final TextView download_speed, String fileLength) {

        // Passes a null notification, so this listener only updates the tagged views and the
        // entity's percentage.
        return getDownloadFileProgressUpdateListener(downloadEntity, progressBar, context, null,
                tvVelocity, download_speed, fileLength);
    }

    public static boolean isApk(String saveFileName) {
        // Compares the extension returned by FileUtil.getExtensionName with apk.
        String extensionName = FileUtil.getExtensionName(saveFileName);
        return extensionName.equals("apk");
    }

    private static int getNotifyId(int softId) {
        return NOTIFY_SOURCE_ID + softId;
    }

    /**
     *  description 获取下载状态对应的提示信息, 并更新下载实体的错误信息
     *  context
     *  downloadState 下载状态
     *  downloadEntity 下载实体对象
     *  String 返回类型
     */
    public static String getDownloadTipString(Context context, int downloadState,
            DownloadEntity downloadEntity) {
        // An unknown state returns the unknow_state text and leaves the entity's error message
        // untouched.
        String strMessage = context.getString(R.string.unknow_state);

        switch (downloadState) {
            // Success, cancel and pause clear the error message; the error states store the same
            // text they return.
            case 2:
                strMessage = context.getString(R.string.str_download_success);
                downloadEntity.setErrorMessage("");
                break;
            case 3:
                strMessage = context.getString(R.string.str_url_is_not_valid);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 4:
                strMessage = context.getString(R.string.str_network_file_error);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 5:
                strMessage = context.getString(R.string.str_not_enough_free_space_on_scard);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 6:
                strMessage = context.getString(R.string.str_not_enough_free_space_on_memory);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 7:
                // State 7 returns one text but stores a different no-network resource as the
                // entity's error message.
                strMessage = context.getString(R.string.str_no_network_is_currently);
                downloadEntity.setErrorMessage(context.getString(R.string.no_network_currently));
                break;
            case 8:
                strMessage = context.getString(R.string.str_unknow_host);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 9:
                strMessage = context.getString(R.string.str_socket_time_out);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 10:
                strMessage = context.getString(R.string.str_download_error);
                downloadEntity.setErrorMessage(strMessage);
                break;
            case 11:
                strMessage = context.getString(R.string.str_cancel_download);
                downloadEntity.setErrorMessage("");
                break;
            case 12:
                // State 12 returns its text without changing the error message.
                strMessage = context.getString(R.string.str_download_start);
                break;
            case 13:
                strMessage = context.getString(R.string.str_pause_download);
                downloadEntity.setErrorMessage("");
                break;
            default:
                break;
        }
        return strMessage;
    }

}
