/*
 * Handles taps on download notifications. The completion action reads a file path from the intent
 * extras, records it with MarketSharePrefs.addMarketFlag, and then starts installing the APK. When
 * the path is empty, a toast is shown instead. The pending action opens a download management
 * screen, which is resolved by class name at runtime.
 */
package com.lanveno.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveno.market.activity.R;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;

/**
 * 点击下载相关的通知：下载完成时立即安装应用，等待下载时打开下载管理界面
 */
public class NotificationReceiver extends BroadcastReceiver {

	/** 状态栏点击下载完成推送，请求安装apk action */
	public static final String ACTION_DOWNLOAD_COMPLETE_CLICK = "com.melsarel.library.receiver.NotificationReceiver.DOWNLOAD_COMPLETE";

	/** 状态栏点击等待下载的通知，请求打开下载管理器action */
	public static final String ACTION_DOWNLOAD_PENDDING_CLICK = "com.melsarel.library.receiver.NotificationReceiver.PENDDING";

	public static final String DOWNLOAD_TYPE = "com.melsarel.library.receiver.NotificationReceiver.DOWNLOAD_TYPE";
	/**
	 * Keys read from the intent's extras bundle when the completion action is handled.
	 */
	public static final String DOWNLOAD_PARAM_PATH = "file_path";
	public static final String DOWNLOAD_PARAM_PKG_NAME = "package_name";

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		// The intent must carry an action; any action other than the two constants does nothing.
		if (act.equals(ACTION_DOWNLOAD_COMPLETE_CLICK)) {
			String filePath = intent.getExtras().getString(DOWNLOAD_PARAM_PATH);
			String pkgName = intent.getExtras().getString(DOWNLOAD_PARAM_PKG_NAME);
			if (!StringUtil.isEmpty(filePath)) {
				// The path is recorded in preferences before the installer is launched.
				MarketSharePrefs.addMarketFlag(context, filePath);
				InstallationHelper.intallApk(context, filePath);
			} else {
			    // An empty or absent path gives a short toast and no install.
			    ToastUtil.ToastLengthShort(context, context.getString(R.string.no_file));
			}

		} else if (act.equals(ACTION_DOWNLOAD_PENDDING_CLICK)) {
			openDownloadManager(context);
		}
	}

	/**
	 * 打开 下载管理界面
	 * 
	 * @param context
	 */
	public void openDownloadManager(Context context) {
		try {
			// If this class cannot be found, the stack trace is printed and no screen opens.
			Class<?> className = Class.forName("com.lanveno.market.activity.PersonalCenterActivity");
			StartActivityUtil.startActivity(context, className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
