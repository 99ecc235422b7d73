/*
 * Shows the progress and outcome of an app-upgrade download in the status bar. The constructor
 * prepares a progress notification with a custom layout at 0%. Callers then push progress through
 * notifyWhenDownloading, may switch to a verifying notice with notifyVerifyDownloadFile, and end
 * with notifyWhenDownloaded. Three fixed IDs separate the progress, verify and finish stages, so
 * each later stage can cancel the earlier ones.
 */
package com.lanveno.market.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lanveno.market.activity.R;
import com.melsarel.base.utils.OpenFilesUtil;

import java.io.File;

/**
 * 进行版本升级的时候的一个滚动条notification
 */
public class UpgradeNotifycation {
    
    private NotificationManager mNotifyManager;
    private Context mContext;
    private Notification mDownNotification;
    /**
     * Custom layout reused across progress updates; its text and bar are changed in place and
     * re-attached on each notify.
     */
    private RemoteViews mContentView;
    /**
     * Built from an empty Intent and attached as the progress notification's content intent.
     */
    private PendingIntent mPendingIntent;
    
    /**
     * A fixed ID per stage makes each notify replace the previous notification of that stage
     * instead of adding a new one.
     */
    private static final int ID_UPDATE_NOTIFICATION     = 10025;
    private static final int ID_FINISH_NOTIFICATION     = 10026;
    private static final int ID_VERIFY_NOTIFICATION     = 10027;
    
    public UpgradeNotifycation(Context ctx, String tickerText, String title) {
        mContext = ctx;
        mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only prepares the notification objects; nothing is posted until notifyWhenDownloading is
        // first called.
        statusbarNotification(tickerText, title, 0);
    }
    
    /**
     * percent is shown as text and on a bar whose maximum is 100, so values from 0 to 100 fill it
     * proportionally; 50 shows "50%" and a half bar.
     */
    private void statusbarNotification(String tickerText, String title, int percent) {
        mPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setTicker(tickerText);
        builder.setSmallIcon(R.drawable.version_upgrade_animation_list);
        builder.setWhen(System.currentTimeMillis());
        mDownNotification = builder.build();

        mContentView = new RemoteViews(mContext.getPackageName(), R.layout.version_upgrade_statusbar_notification);
        mContentView.setTextViewText(R.id.tv_notification_title, title);
        mContentView.setTextViewText(R.id.tv_notification_percent, percent + "%");
        mContentView.setProgressBar(R.id.pb_notification, 100, percent, false);
    }
    
    public void notifyWhenDownloading(int progress) {
        mContentView.setTextViewText(R.id.tv_notification_percent, progress + "%");
        mContentView.setProgressBar(R.id.pb_notification, 100, progress, false);
        // contentView and contentIntent are assigned on every call because builder.build()
        // produced the notification without them.
        mDownNotification.contentView = mContentView;
        mDownNotification.contentIntent = mPendingIntent;
        mNotifyManager.notify(ID_UPDATE_NOTIFICATION, mDownNotification);
    }
    
    public void notifyWhenDownloaded(boolean result, String filePath) {
        // Both earlier stages are cleared so that only the finish notification remains.
        mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
        mNotifyManager.cancel(ID_VERIFY_NOTIFICATION);
        // On success, tapping opens the intent OpenFilesUtil builds for the downloaded APK file.
        if (result) {
            String downloadSuccessMsg = mContext.getString(R.string.str_download_success);
            Notification notification = getNotification(R.drawable.updatesb, downloadSuccessMsg,
                    downloadSuccessMsg, downloadSuccessMsg, OpenFilesUtil.getApkFileIntent(new File(
                            filePath)));
            mNotifyManager.notify(ID_FINISH_NOTIFICATION, notification);
        } else {
            // On failure, the message line shows filePath when it is non-null, otherwise the error
            // text, and tapping carries an empty Intent.
            String downloadErrorMsg = mContext.getString(R.string.str_download_error);
            Notification notification = getNotification(R.drawable.updatesb, downloadErrorMsg,
                    downloadErrorMsg, filePath == null ? downloadErrorMsg : filePath, new Intent());
            mNotifyManager.notify(ID_FINISH_NOTIFICATION, notification);
        }
    }
    
    public void notifyVerifyDownloadFile() {
        // Leaves the finish ID untouched; a later notifyWhenDownloaded cancels this verify notice.
        mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
        String downloadSuccessMsg = mContext.getString(R.string.str_download_success);
        Notification notification = getNotification(R.drawable.updatesb, downloadSuccessMsg,
                downloadSuccessMsg, mContext.getString(R.string.str_file_md5_validing),
                new Intent());
        mNotifyManager.notify(ID_VERIFY_NOTIFICATION, notification);
    }
    
    private Notification getNotification(int iconId, String tickText, String title,
            String message, Intent intent) {
        Notification notification = new Notification(iconId, tickText, System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the notification once the user taps it; defaults then adds the
        // system default sound.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        notification.setLatestEventInfo(mContext, title, message, pendingIntent);
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }
}
