/*
 * Drives the one visible action button of an app card. It looks up the download record for the
 * bound app and user, then shows exactly one of five buttons: download, install, open, pause or
 * continue. It also acts on clicks of those buttons. After registerBroadcastReceiver, three
 * sources refresh the button: package add/remove broadcasts that keep a cached set of installed
 * package names, download-change broadcasts matched by download URL, and login events that rebind
 * with the new user id. A completion listener on the most recent DownloadTask changes the button
 * when that task finishes.
 */
package com.lanveno.market.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.CompleteListener;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileState;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.DownloadUtil;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.MyPackageManagerUtils;
import com.lanveno.market.util.ReportUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppCardActionBtnControl extends AbstractControl implements View.OnClickListener {

	private static final String Tag = AppCardActionBtnControl.class.getName();

	/**
	 * Indices passed to showActionBtnState, in the order its javadoc lists; the literal 4 used
	 * elsewhere selects the same button as BTN_CONTINUE.
	 */
	protected static final int BTN_DOWNLOAD = 0;
	protected static final int BTN_INSTALL = 1;
	protected static final int BTN_OPEN = 2;
	protected static final int BTN_PAUSE = 3;
	protected static final int BTN_CONTINUE = 4;

	/**
	 * Holds the five buttons; the whole layout is hidden when bindApp receives a null app.
	 */
	protected View mBtnLay;
	protected AppEntity mApp;
	protected AppCardDownloadProgressControl mProgressControl;
	/**
	 * User whose download records are read; set to -1 on logout and overwritten by checkLogin
	 * whenever the stored id is zero or more.
	 */
	protected int mUserId;
	/**
	 * Cached installed package names that bindBtn consults instead of the package manager; the
	 * install and uninstall handlers keep it current.
	 */
	protected Set<String> mInstallPackages = new HashSet<String>();

	/**
	 * Builds the installed-package cache with its own package-manager query, so each card built
	 * this way pays for a full package listing.
	 */
	public AppCardActionBtnControl(Context context, View btnLay) {
		super(context);

		mBtnLay = btnLay;
		mBtnLay.findViewById(R.id.download_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.install_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.open_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.pause_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.continue_btn).setOnClickListener(this);

		// Flag 0 asks only for basic package info, which is enough to read packageName.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				mInstallPackages.add(pInfo.get(i).packageName);
			}
		}
		// Sets a static tip interface on DownloadTaskUtil, so every construction writes the same
		// global.
		DownloadTaskUtil.setDownloadTipInterface(DownloadUtil.downloadTip);
	}

	/**
	 * Copies a caller-supplied set of installed packages, letting many cards share one query;
	 * addAll copies, so later changes to the caller's set do not reach this card, and a null set
	 * throws.
	 */
	public AppCardActionBtnControl(Context context, View btnLay,
			Set<String> installedPackages) {
		super(context);

		mBtnLay = btnLay;
		mBtnLay.findViewById(R.id.download_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.install_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.open_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.pause_btn).setOnClickListener(this);
		mBtnLay.findViewById(R.id.continue_btn).setOnClickListener(this);

		mInstallPackages.addAll(installedPackages);
		DownloadTaskUtil.setDownloadTipInterface(DownloadUtil.downloadTip);
	}

	@Override
	public void registerBroadcastReceiver(Context context) {
		super.registerBroadcastReceiver(context);

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a data URI of the form package:name; without this scheme the
		// filter would match none of them.
		intentFilter.addDataScheme("package");
		context.registerReceiver(mInstallAppReceiver, intentFilter);

		intentFilter = new IntentFilter(
				"com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
		context.registerReceiver(mDownloadAppReceiver, intentFilter);

		LoginFactory.addLoginListener(mLoginComplete);
	}

	@Override
	public void unRegisterBroadcastReceiver(Context context) {
		super.unRegisterBroadcastReceiver(context);

		// Unregistering a receiver that is not registered throws IllegalArgumentException;
		// swallowing it lets this run twice or before registration.
		try {
			context.unregisterReceiver(mInstallAppReceiver);
		} catch (IllegalArgumentException e) {
		}

		try {
			context.unregisterReceiver(mDownloadAppReceiver);
		} catch (IllegalArgumentException e) {
		}

		LoginFactory.removeLoginListener(mLoginComplete);
	}

	/**
	 * Rebinds the current app for the new user, or for -1 after logout, so the button reflects
	 * that user's download record; with no bound app, bindApp hides the layout.
	 */
	public void onLoginStateChanged(boolean login, int userId) {
		if (login) {
			mUserId = userId;
		} else {
			mUserId = -1;
		}
		bindApp(mApp, mProgressControl, mUserId);
	}

	public void bindApp(AppEntity app,
			AppCardDownloadProgressControl progressControl, int userId) {
		mApp = app;
		mUserId = userId;
		mProgressControl = progressControl;

		// Detaches the completion listener from the previous task so a finishing download of a
		// previously bound app cannot change this card.
		if (mLatestTask != null) {
			mLatestTask.delDownloadTaskCompleteListener(mDownloadCompleteListener);
		}

		if (app != null) {
			mBtnLay.setVisibility(View.VISIBLE);
			bindBtn(app, userId);
		} else {
			mBtnLay.setVisibility(View.GONE);
		}
	}

	/**
	 * app 卡按钮的显示状态
	 * 
	 * @param isShow
	 *            0--下载,1--安装,2--打开,3--暂停,4--继续
	 */
	public void showActionBtnState(int isShow) {
		FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
				"showActionBtnState  start", true);
		// btn_lay有5个按钮（open download continue pause install）
		TextView tvOpen = (TextView) mBtnLay.findViewById(R.id.open_btn);
		TextView tvDownload = (TextView) mBtnLay.findViewById(R.id.download_btn);
		TextView tvInstall = (TextView) mBtnLay.findViewById(R.id.install_btn);
		TextView tvPause = (TextView) mBtnLay.findViewById(R.id.pause_btn);
		TextView tvContinue = (TextView) mBtnLay.findViewById(R.id.continue_btn);
		// Hiding all five first guarantees at most one is visible; an index outside 0 to 4 leaves
		// none showing.
		tvOpen.setVisibility(View.GONE);
		tvDownload.setVisibility(View.GONE);
		tvInstall.setVisibility(View.GONE);
		tvPause.setVisibility(View.GONE);
		tvContinue.setVisibility(View.GONE);

		switch (isShow) {
		case BTN_DOWNLOAD:
			tvDownload.setVisibility(View.VISIBLE);
			FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
					"showActionBtnState  show btn lay button index-->"
							+ isShow + "---tvDownload.getId--->"
							+ tvDownload.getId(), true);
			break;
		case BTN_INSTALL:
			tvInstall.setVisibility(View.VISIBLE);
			FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
					"showActionBtnState  show btn lay button index-->"
							+ isShow + "---tvInstall.getId--->"
							+ tvInstall.getId(), true);
			break;
		case BTN_OPEN:
			tvOpen.setVisibility(View.VISIBLE);
			FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
					"showActionBtnState  show btn lay button index-->"
							+ isShow + "---tvOpen.getId--->" + tvOpen.getId(),
					true);
			break;
		case BTN_PAUSE:
			tvPause.setVisibility(View.VISIBLE);
			FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
					"showActionBtnState  show btn lay button index-->"
							+ isShow + "---tvPause.getId--->" + tvPause.getId(),
					true);
			break;
		case BTN_CONTINUE:
			tvContinue.setVisibility(View.VISIBLE);
			FileUtil.FileLogUtil.writeLogtoSdcard(Tag,
					"showActionBtnState  show btn lay button index-->"
							+ isShow + "---tvContinue.getId--->"
							+ tvContinue.getId(), true);
			break;

		default:
			break;
		}
	}

	/** 绑定按钮的逻辑 */
	protected void bindBtn(AppEntity app, int userId) {
		DownloadDao dd = new DownloadDao(getContext());

		// Appending an empty string turns a null download path into the text "null" instead of
		// passing null to the lookup.
		DownloadEntity de = dd.getDownloadEntityByUrl(userId, app
				.getDownloadPath() + "");
		int showBtnIndex = BTN_DOWNLOAD; // 默认显示“下载按钮”
		/** 应用商店下载成功 */
		if (de != null && de.getStatus() == 2) {
			// For a finished record, an installed package wins over the file check; if the package
			// is not installed and the file is gone, the default download button remains.
			String packageName = de.getPackageName();
			if (mInstallPackages.contains(packageName)) {
				showBtnIndex = BTN_OPEN; // 已安装，显示立即打开按钮
			} else {
				String filePath = de.getSaveDirPath() + File.separatorChar
						+ de.getSaveFileName();
				File file = new File(filePath);
				if (file.exists()) {
					showBtnIndex = BTN_INSTALL; // 安装包文件存在，显示安装按钮
				}
			}
		} else if (de != null
				&& (de.getStatus() == 1 || de.getStatus() == 12)) {// 下载中
			// Reads mApp rather than app; both are the same object when reached from bindApp or
			// onDownloadStatusChanged, since each binds mApp first.
			DownloadTask downloadTask = DownloadTaskManager.getInstance(
					getContext()).getDownloadTask(mApp.getDownloadPath());
			if (downloadTask != null) {
				// Attaches the completion listener to the live task so that its finish switches
				// this card to install.
				startDownload(downloadTask);// 从任务队列重新获取任务task
				showBtnIndex = BTN_PAUSE;
			} else {// 任务队列中已取不到下载任务
				showBtnIndex = BTN_CONTINUE;
			}
		} else if (de != null // 暂停或等待或下载失败
				&& (!TextUtils.isEmpty(de.getErrorMessage())
						|| de.getStatus() == 11
						|| de.getStatus() == 3
						|| de.getStatus() == 4
						|| de.getStatus() == 5
						|| de.getStatus() == 6
						|| de.getStatus() == 7
						|| de.getStatus() == 8
						|| de.getStatus() == 9
						|| de.getStatus() == 10
						|| de.getStatus() == 0)) {// 是否下载错误或者"正在等待"
			// A non-empty error message selects continue for any status not matched by the earlier
			// branches; monitoring restarts so partial progress stays visible.
			if (mProgressControl != null) {
				mProgressControl.startMonitor(mApp, userId);
			}
			showBtnIndex = BTN_CONTINUE; // 显示"继续按钮"
		} else {
			// No record or an unlisted status: open if the package is installed, otherwise stop
			// monitoring and keep the download button.
			if (mInstallPackages.contains(app.getPackageName())) {
				showBtnIndex = BTN_OPEN; // 显示"立即打开按钮"
			} else {
				if (mProgressControl != null) {
					mProgressControl.stopMonitor(mApp);
				}
			}
		}

		showActionBtnState(showBtnIndex);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The download button reports the click, then falls through into the continue branch, so
		// both buttons share one start path.
		case R.id.download_btn:
			 ReportControl.reportClick(getContext(),
			 mApp.getPackageName(),
			 2,
			 1,mApp.toReporEntity());
			// 上报后继续执行下载逻辑
		case R.id.continue_btn:
			// checkLogin refreshes mUserId from stored prefs before the download is keyed to it.
			if(!checkLogin())
				return;
			DownloadEntity entity = mApp.toDownloadEntity();
			String size = entity.getDisplaySize();
			// The size is needed for the free-space check, so an entity without one is dropped
			// silently.
			if(TextUtils.isEmpty(size))
				return;
			
			entity.setInterfaceFlag(ReportUtil
					.setInterfaceFlag(getContext()));

			if (!AppDownloadControl.availableSave(v.getContext(), size)) {
				ToastUtil.ToastLengthShort(v.getContext(),
						v.getContext().getString(R.string.str_upgrade_lack_memory));
				return;
			}
			
			AppDownloadControl.downloadStart(getContext(), entity, mUserId);
			
			if (mProgressControl != null) {
				mProgressControl.startMonitor(mApp, mUserId);
			}
			// The task is fetched after downloadStart so the listener attaches to the newly queued
			// task; if the manager returns null, only the old listener is detached.
			startDownload(DownloadTaskManager.getInstance(getContext())
					.getDownloadTask(mApp.getDownloadPath()));
			// Pause shows at once, without waiting for the download broadcast; a later status 1
			// broadcast shows it again.
			showActionBtnState(BTN_PAUSE);
			break;
		case R.id.install_btn:
				if(!checkLogin())
					return;
				DownloadDao dd = new DownloadDao(getContext());
				DownloadEntity de = dd.getDownloadEntityByUrl(mUserId,
						mApp.getDownloadPath());
				// Install needs the saved directory and file name from the record; with no record
				// or no directory nothing happens.
				if (de == null || TextUtils.isEmpty(de.getSaveDirPath())) {
					return;
				}
				
				ReportUtil.saveInstallPkgName(getContext(), de.getPackageName(),de.toReporEntity());
				MarketSharePrefs.setInterfaceFlag(getContext(), ReportUtil
							.setInterfaceFlag(getContext()));
				int res = InstallationHelper.intallApk(getContext(), de
					.getSaveDirPath()
					+ File.separator
					+ de.getSaveFileName());

				/** 下载安装包失败，删除已下载文件，且重新下载 */
				if (res == 13) {
					ToastUtil.ToastLengthShort(v.getContext(),
							v.getContext().getString(R.string.str_download_file_invalid));
					// For result 13, the record and file are deleted and the same entity is
					// downloaded again, both keyed to the user id stored in prefs rather than
					// mUserId.
					DownloadTaskManager.getInstance(v.getContext())
					.deleteDownloadFileTask(v.getContext(), de, true,
							MarketSharePrefs.getUserId(v.getContext()));
					AppDownloadControl.downloadStart(v.getContext(), de,
							MarketSharePrefs.getUserId(v.getContext().getApplicationContext()));
				}
			
			break;
			case R.id.open_btn:
				dd = new DownloadDao(getContext());
				de = dd.getDownloadEntityByUrl(mUserId,
						mApp.getDownloadPath());
				// Prefers the package name from the download record and falls back to the app
				// entity; it stays null when both are empty.
				String packageInfo = null;
				if(de!=null&&!TextUtils.isEmpty(de.getPackageName())){
					packageInfo = de.getPackageName();
				}else if(mApp!=null&&!TextUtils.isEmpty(mApp.getPackageName())){
					packageInfo = mApp.getPackageName();
				}
				try{
					// 通过审核且未被禁用时才打开app
					if(BoxInteractControl.audit(getContext(), packageInfo)){
						if (MyPackageManagerUtils.isForbidenApp(v.getContext(),
								packageInfo)) {
							ToastUtil.ToastLengthShort(v.getContext(),
									v.getContext().getString(R.string.app_forbiden));
							return;
						}
					}else{
						return;
					}
					// Any exception from the launch-intent lookup or startActivity is caught and
					// printed, leaving the button unchanged.
					Intent intent = getContext().getPackageManager()
							.getLaunchIntentForPackage(packageInfo);
					getContext().startActivity(intent);
				}catch(Exception ex){
					ex.printStackTrace();
					return;
			}
			break;
		case R.id.pause_btn:
			if(!checkLogin())
				return;
			if (mApp != null) {
				// Stops the download by URL and user, then shows continue without waiting for a
				// broadcast.
				DownloadTaskManager.getInstance(getContext()).stopDownload(
						mApp.getDownloadPath(), mUserId);
				showActionBtnState(4);
			}
			break;
		}
	}
	
	/**
	 * Adopts the stored user id only when it is zero or more; otherwise the current mUserId is
	 * kept.
	 */
	protected boolean checkLogin(){
		int userId = MarketSharePrefs.getUserId(getContext());
		if(userId>=0){
			mUserId = userId;
		}
		return true;
	}

	/**
	 * Only one task holds mDownloadCompleteListener at a time, because startDownload detaches it
	 * from the previous task before attaching.
	 */
	private DownloadTask mLatestTask;
	private LoginListener mLoginComplete = new LoginListener() {

		@Override
		public void onLoginComplete(boolean success, int errorCode,
				String errorMsg) {
			if (success) {
				// The id comes from stored prefs after a successful login; failed logins leave the
				// card unchanged.
				onLoginStateChanged(true,
						MarketSharePrefs.getUserId(getContext()));
			}
		}

		@Override
		public void onLogout(int oldUserId) {
			// oldUserId is passed along, but onLoginStateChanged ignores it on logout and uses -1.
			onLoginStateChanged(false, oldUserId);
		}

	};

	private CompleteListener mDownloadCompleteListener = new CompleteListener() {
		public void onPostExecute(DownloadFileState state) {
			// A task can outlive the card's binding, so states for any other URL are ignored.
			if (mApp == null || state.dataEntity ==null || TextUtils.isEmpty(mApp.getDownloadPath())
					|| !mApp.getDownloadPath().equals(state.dataEntity.getUrl())) {
				return;
			}
			if (state.state == 1 || state.state == 12) {// 下载成功
				showActionBtnState(BTN_INSTALL);
				if (mProgressControl != null) {
					mProgressControl.stopMonitor(mApp);
				}
			} else {
				// Any state other than 1 or 12 shows the continue button.
				showActionBtnState(4);
			}
		};
	};

	protected void startDownload(DownloadTask task) {
		if (mLatestTask != null) {
			mLatestTask.delDownloadTaskCompleteListener(mDownloadCompleteListener);
		}
		if (task != null) {
			mLatestTask = task;
			mLatestTask.addDownloadTaskCompleteListener(mDownloadCompleteListener);
		}
	}

	private BroadcastReceiver mInstallAppReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				String packageName = intent.getDataString();
				if (!TextUtils.isEmpty(packageName)) {
					// Turns a data string such as package:com.example.app into com.example.app.
					packageName = packageName.replaceAll("package:", "");
				}
				onAppInstalled(packageName);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				// A removal that is part of an update is skipped, so the package stays cached as
				// installed.
				if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					return;
				}
				String packageName = intent.getDataString();
				if (!TextUtils.isEmpty(packageName)) {
					packageName = packageName.replaceAll("package:", "");
				}
				onAppUninstalled(packageName);
			}
		}

	};

	private BroadcastReceiver mDownloadAppReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent
					.getAction())) {
				// A missing url extra is null and rejected by onDownloadStatusChanged; a missing
				// status defaults to -1 and falls to the no-op default.
				String url = intent.getStringExtra("current_url");
				int status = intent.getIntExtra("current_type", -1);
				int userId = intent.getIntExtra("user_id", -1);
				if (userId > 0 && userId != mUserId) {
				}
				// Passes the broadcast's user id, so a status 0 rebind reads that user's record;
				// the id is -1 when the extra is absent.
				onDownloadStatusChanged(url, status, userId);
			}
		}

	};

	/**
	 * These broadcast status codes differ from the record statuses in bindBtn: for example, status
	 * 3 for the bound URL shows install and stops monitoring here.
	 */
	public void onDownloadStatusChanged(String url, int status, int userId) {
		if (TextUtils.isEmpty(url) || mApp == null
				|| !url.equals(mApp.getDownloadPath())) {
			return;
		}
		switch (status) {
		case 0:
			// Status 0 reruns the full record-based choice instead of picking a button directly.
			bindBtn(mApp, userId);
			break;
		case 1:
			showActionBtnState(BTN_PAUSE);
			if (mProgressControl != null) {
				mProgressControl.startMonitor(mApp, mUserId);
			}
			break;
		case 3:
			showActionBtnState(BTN_INSTALL);
			if (mProgressControl != null) {
				mProgressControl.stopMonitor(mApp);
			}
			break;
		case 4:
		case 5:
			showActionBtnState(BTN_CONTINUE);
			break;
		default:
			break;
		}
	}

	public void onAppInstalled(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			// Every installed package is cached, not only the bound one, so later binds of other
			// apps see it.
			mInstallPackages.add(packageName);
			if (mApp != null && packageName.equals(mApp.getPackageName())) {
				showActionBtnState(BTN_OPEN);
			}
		}
	}

	public void onAppUninstalled(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			mInstallPackages.remove(packageName);
			if (mApp != null && packageName.equals(mApp.getPackageName())) {
				// Rebinding after removal lets the record decide between install, continue and
				// download, now that open is no longer valid.
				bindApp(mApp, mProgressControl, mUserId);
			}
		}
	}

}
