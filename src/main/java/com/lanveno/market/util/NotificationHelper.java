/*
 * Cancels the status-bar notification tied to a downloaded package. It looks through the current
 * user's downloaded tasks for the one whose package name matches the given source, then derives
 * that notification's ID by adding the task's soft ID to a fixed base.
 */
package com.lanveno.market.util;

import android.app.NotificationManager;
import android.content.Context;

import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;

import java.util.List;

/**
 * 状态栏通知辅助类
 *
 */
public class NotificationHelper {
	

	/**
	 * 通知ID基数
	 */
	private final static int NOTIFY_SOURCE_ID = 10000;
	
	/**
	 * 
	 * 清除通知
	 * @param context
	 * @param source
	 */
	public static void clear(Context context, String source) {
		int userId = MarketSharePrefs.getUserId(context);
		NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(context);
		List<DownloadEntity> downloadEntityList = downloadTaskManager.getDownloadedTaskList(context, userId);
		String packageName = null;
		// Stays -1 when no downloaded task matches, so cancel is then called with -1. The loop
		// stops at the first match, so duplicate package names resolve to the earliest entry.
		int notifyId = -1;
		for(DownloadEntity tempdownloadEntity: downloadEntityList){
			packageName = tempdownloadEntity.getPackageName();
			if(source.equals(packageName)){
				notifyId = getNotifyId(tempdownloadEntity.getSoftId());
				break;
			}
		}
		nManager.cancel(notifyId);
	}
	
	/**
	 * 
	 * 获取状态通知栏ID
	 * @param softid
	 * @return
	 */
	private static int getNotifyId(int softid) {
		// For example, soft ID 7 gives notification ID 10007.
		return NOTIFY_SOURCE_ID + softid;
	}
}
