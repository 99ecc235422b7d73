/*
 * Shows the status-bar notifications for a downloaded upgrade. The constructor builds one progress
 * notification with a custom layout at 0%, notifyWhenDownloading updates and reposts that same
 * object, and notifyVerifyDownloadFile and notifyWhenDownloaded replace it with a checking or
 * final notification. Each stage posts under its own ID, so reposting an ID replaces what was
 * shown under it and the cancel calls clear stages that are over.
 */
package com.lanveno.market.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanveno.market.activity.R;
import com.melsarel.base.utils.OpenFilesUtil;

import java.io.File;

public class UpgradeNotification {
	private Context mContext;
	private RemoteViews mContentView;
	private Notification mDownNotification;
	private NotificationManager mNotifyManager;
	private PendingIntent mPendingIntent;
	/**
	 * Separate IDs for progress, final result and verification; posting again with one of them
	 * makes the manager replace the notification already shown under it.
	 */
	private static final int ID_UPDATE_NOTIFICATION = 10025;
	private static final int ID_FINISH_NOTIFICATION = 10026;
	private static final int ID_VERIFY_NOTIFICATION = 10027;

	public UpgradeNotification(Context context, String tickerText, String title) {
		mContext = context;
		mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only prepares the progress notification; nothing is shown until the first
		// notifyWhenDownloading call.
		statusbarNotification(tickerText, title, 0);
	}

	
	private void statusbarNotification(String tickerText, String title, int percent) {
		// The wrapped intent names no target; it becomes the content intent of the progress
		// notification.
		mPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setTicker(tickerText);
		mBuilder.setSmallIcon(R.drawable.version_upgrade_animation_list);
		mBuilder.setWhen(System.currentTimeMillis());
		mDownNotification = mBuilder.build();
		
		mContentView = new RemoteViews(mContext.getPackageName(), R.layout.version_upgrade_statusbar_notification);
		mContentView.setTextViewText(R.id.tv_notification_title, title);
		mContentView.setTextViewText(R.id.tv_notification_percent, percent + "%");
		// The bar's maximum is 100, so percent is expected in the range 0 to 100.
		mContentView.setProgressBar(R.id.pb_notification, 100, percent, false);
	}
	
	public void notifyWhenDownloading(int percent){
		mContentView.setTextViewText(R.id.tv_notification_percent, percent + "%");
		mContentView.setProgressBar(R.id.pb_notification, 100, percent, false);
		// The same RemoteViews, Notification and fixed ID are reused on each update, so repeated
		// calls refresh one progress entry instead of adding new ones.
		mDownNotification.contentView = mContentView;
		mDownNotification.contentIntent = mPendingIntent;
		mNotifyManager.notify(ID_UPDATE_NOTIFICATION, mDownNotification);
	}
	
	public void notifyWhenDownloaded(boolean flag, String apkSavePath){
		// Both the progress and verification notifications are cleared before the result is posted
		// under its own ID.
		mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
		mNotifyManager.cancel(ID_VERIFY_NOTIFICATION);
		if(flag){
			String title = mContext.getString(R.string.str_download_success);
			// On success, tapping the notification fires the intent that
			// OpenFilesUtil.getApkFileIntent builds for the saved file.
			Notification notif = getNotification(R.drawable.updatesb, title, title, title, OpenFilesUtil.getApkFileIntent(new File(apkSavePath)));
			mNotifyManager.notify(ID_FINISH_NOTIFICATION, notif);
		}else{
			String title = mContext.getString(R.string.str_download_error);
			// On failure, the message shows the save path, or the title when the path is null.
			Notification notif = getNotification(R.drawable.updatesb, title, title, apkSavePath == null ? title : apkSavePath, new Intent());
			mNotifyManager.notify(ID_FINISH_NOTIFICATION, notif);
		}
	}
	
	public void notifyVerifyDownloadFile(){
		// Shown between the download and its result; notifyWhenDownloaded cancels it.
		mNotifyManager.cancel(ID_UPDATE_NOTIFICATION);
		String title = mContext.getString(R.string.str_download_success);
		String msg = mContext.getString(R.string.str_file_md5_validing);
		Notification notif = getNotification(R.drawable.updatesb, title, title, msg, new Intent());
		mNotifyManager.notify(ID_VERIFY_NOTIFICATION, notif);
	}
	
	private Notification getNotification(int iconId, String tickerText, String contentTitle, String contentMsg, Intent intent){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		// Result and verification notifications share this builder: they play the default sound
		// and are removed when tapped.
		mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, 0))
			.setContentTitle(contentTitle)
			.setContentText(contentMsg)
			.setTicker(tickerText)
			.setSmallIcon(iconId) 
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_SOUND)
			.setAutoCancel(true);    
		return mBuilder.build();
	    
	}
	
}
