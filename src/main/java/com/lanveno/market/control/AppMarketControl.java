/*
 * Groups market housekeeping: one lazily created progress dialog, background removal of downloaded
 * .apk files and caches, a refresh of the installed-app list, and a dotted version comparison. The
 * apk cleanups scan files in an AsyncTaskEmulate background step. clearHistoryCache uses a plain
 * Thread and returns to the UI thread only to show its toast. deleteAllAppInstallApk relies on
 * canUpgrade to keep archives that are newer than the installed build. updateInstalledApp changes
 * the caller's list in the background and then signals through DataCallBack.
 */
package com.lanveno.market.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.DownloadFileUtil;
import com.lanveno.market.entity.InstalledAppEntity;
import com.lanveno.market.util.AsyncThread;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMarketControl {
	
	private static final String TAG = AppMarketControl.class.getSimpleName();

	public static final String IS_DOWNLOADED = "is_downloaded";

	/**
	 * Shared by getProgressDialog and showProgressDialog, and whichever runs first creates it.
	 * After getProgressDialog has made it with the loading text, showProgressDialog(activity, "x")
	 * shows that same dialog, and "x" is ignored.
	 */
	public ProgressDialog progressDialog;
	
	public static final int IS_ALL = 1;

	public static final int NOT_ALL = 0;
	
	private static final String packageName = "com.lanveno.market.activity";
	/**
	 * Creates the dialog only on the first call, non-cancelable and with the loading message, then
	 * returns the same instance every time.
	 */
	public ProgressDialog getProgressDialog(Activity mContext){
		if(progressDialog == null){
			
			progressDialog = DialogUtil.getProgressDialog(mContext, mContext.getString(R.string.msg_tip_load_ing));
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}
	
	public void showProgressDialog(Activity activity,String instruction){
		if(progressDialog == null){
			progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, instruction);
			progressDialog.show();
		}else{
			progressDialog.show();
		}
	}
	
	/**
	 * The field is not reset here, so a later show call reuses this dialog object.
	 */
	public void dismissProgressDialog(Activity activity){
		DialogUtil.dismissProgressDialog(activity, progressDialog);
	}
	
	/**
	 * 清除已经安装应用的安装包
	 * @param context
	 */
	public void deleteAllAppInstallApk(final Context context){
		// Prepare does nothing, the background step deletes files and the post step shows the
		// success toast.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				 
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Void>() {

			
			@Override
			public Void call(AsyncTaskEmulate.IProgressListener listener) {
				//下载目录
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				// Download folder: an apk is deleted only when its package is installed and
				// canUpgrade says the archive is not newer. With installed 1.2 and archive 1.10
				// the file is kept; with archive 1.2 it is deleted.
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int i = 0; i < files.length; i++) {//遍历目录下所有文件
						File tempFile = files[i];
						if(tempFile.getName().endsWith(".apk")){
							
							PackageManager pm = context.getPackageManager();
							// A file the package manager cannot parse gives null, which counts as
							// not installed, so that file is kept.
							PackageInfo info = pm.getPackageArchiveInfo(tempFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
							// 判断是否已经安装该应用
							boolean isIntalled = info != null && ApplicationManageUtil.checkIsIntalledByPkgName(context, info.packageName);
							if(isIntalled){//是否已安装
								boolean canupgrade = false;
								try {
									PackageInfo packageInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_ACTIVITIES);
									canupgrade = canUpgrade(packageInfo.versionName,info.versionName); 
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								if(!canupgrade){//是否有更新包
									//不能更新(删除文件)
									tempFile.delete();
								}
							}
						}
					}
				}
				//内存目录
				File fileMemoryDir = context.getFilesDir();
				// Internal files folder: any apk whose package is installed is deleted, whatever
				// its version.
				if (fileMemoryDir.exists()) {
					File[] files = fileMemoryDir.listFiles();
					for (int i = 0; i < files.length; i++) {//遍历目录下所有文件
						File tempFile = files[i];
						if(tempFile.getName().endsWith(".apk")){
							
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(tempFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
							// 判断是否已经安装该应用
							boolean isIntalled = info != null && ApplicationManageUtil.checkIsIntalledByPkgName(context, info.packageName);
							if(isIntalled){//是否已安装
								tempFile.delete();
							}
						}
					}
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<Void>() {
			
			@Override
			public void handle(Void result) {
				ToastUtil.ToastLengthShort(context, context.getString(R.string.clear_successfully_installed_package));
			}
		}, null);
	}
	
	/**
	 * 通过包名清除下载文件中的安装包
	 * @param context
	 * @param packageName
	 */
	public void deleteAppInstallApkByPackageName(final Context context,final String packageName){
		// Deletes download-folder apks whose archive package equals the argument; the post step is
		// empty, so the caller gets no feedback.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Void>() {

			@Override
			public Void call(AsyncTaskEmulate.IProgressListener arg0) {
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int i = 0; i < files.length; i++) {//遍历目录下所有文件
						File tempFile = files[i];
						if(tempFile.getName().endsWith(".apk")){
							
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(tempFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
							// 判断是否为该包名的安装包
							if(info != null && info.packageName.equals(packageName)){
							tempFile.delete();
							}
						}
					}
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<Void>() {

			@Override
			public void handle(Void arg0) {
				
			}
			
		}, null);
	}
	
	/**
	 * 更新已安装应用信息
	 * 
	 * @param activity
	 * @param entitys
	 * @param dataCallBack
	 */
	public void updateInstalledApp(final Activity activity,final List<InstalledAppEntity> entitys,final DataCallBack dataCallBack){
		// Works in two modes: an empty list is filled with installed user apps, and a non-empty
		// list is pruned of entries whose package is no longer installed. The list is changed on
		// the background thread, so the callback is the point after which it is complete.
		new AsyncThread<Map<String, Object>>() {
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Map<String, Object> doInBackground(Object... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				if (entitys.size() == 0) {
					List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
					for (PackageInfo packageInfo : packageInfos) {
						ApplicationInfo applicationInfo = ApplicationManageUtil.getApplicationInfo(activity, packageInfo.packageName);
						// Keeps packages that isSystemAppOrUpdate rejects and skips the market's
						// own package by its literal name.
						if (!ApplicationManageUtil.isSystemAppOrUpdate(applicationInfo) && !packageInfo.packageName.equals("com.lanveno.market.activity") ) {
							InstalledAppEntity installedAppEntity = new InstalledAppEntity();

							installedAppEntity.setTitle(packageInfo
									.applicationInfo.loadLabel(
											activity.getPackageManager())
									.toString());

							installedAppEntity
									.setPackageName(packageInfo.packageName);

							installedAppEntity.setIcon(packageInfo.applicationInfo.loadIcon(activity.getPackageManager()));																					
							// The installed versionName, not a version code, is stored as the
							// current version.
							installedAppEntity.setCurrentVersionCode(packageInfo.versionName);
							
							entitys.add(installedAppEntity);
						}
					}
				} else {
					// Misses are gathered first and removed after the loop, so the list is not
					// changed while the for-each is still walking it.
					List<InstalledAppEntity> removeData = new ArrayList<InstalledAppEntity>();
					
					for (InstalledAppEntity installedAppEntity : entitys) {
						boolean isInstalled = ApplicationManageUtil.checkIsIntalledByPkgName(activity, installedAppEntity.getPackageName());
						if (!isInstalled) {
							removeData.add(installedAppEntity);
						}
					}
					
					entitys.removeAll(removeData);
				}
				
				// Nothing is put into the map, so the callback always receives an empty map with
				// id -1.
				return map;
			}
			
			@Override
			public void onPostExecute(Map<String, Object> data) {
				//callback
				dataCallBack.callBack(data, -1);
			}
		}.execute("");
	}
	
	/**
	 * 清除应用缓存
	 * @param activity
	 */
	public  void clearHistoryCache(final Activity activity){
		// On a new thread, deletes the top-level entries of the download folder, the files folder
		// and the image cache under cacheDir. It then clears the external image cache if storage
		// is mounted and wipes upgrade records, and finally toasts on the UI thread.
		Thread t = new Thread(new Runnable() {			
			@Override
			public void run() {
				//下载地址
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(activity);
				if(fileCacheDir.exists()){
					File[] files = fileCacheDir.listFiles();
					for (int i = 0; i < files.length; i++) {//遍历目录下所有文件
						files[i].delete();
					}
				}
				//内存存储目录
				File fileMemory = activity.getFilesDir();
				if(fileMemory.exists()){
					File[] files = fileMemory.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
				//内部缓存地址
				File bmpCache = new File(activity.getCacheDir(), new ImageFileCacheMarket().getDirectory());
				if(bmpCache.exists()){
					File[] files = bmpCache.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
				//判断sdcard是否挂载
				String sdCard = Environment.MEDIA_MOUNTED;
				String state = Environment.getExternalStorageState();
				boolean sdCardExist = state.equals(sdCard);
				if(sdCardExist){
					// Unlike the cacheDir copy, this uses the directory string as a path on its
					// own and checks the listing for null, not the folder for existence.
					File imageCacheDir = new File(new ImageFileCacheMarket().getDirectory());
					File[] imageFiles = imageCacheDir.listFiles();
					if(imageFiles != null){
						for (int i = 0; i < imageFiles.length; i++) {
							imageFiles[i].delete();
						}
					}
				}
				
				// 清除更新记录
				new LocalAppsUpgradeControl().clear(activity);
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.ToastLengthShort(activity, activity.getString(R.string.clear_cached_data_successfully));
					}
				});
			}
		});
		t.start();
	}
	
	/**
	 * 是否可更新
	 * @param versionName 当前版本
	 * @param newVersionName 新版本
	 * @return
	 */
	public static boolean canUpgrade(String versionName,String newVersionName){
		// Compares segment by segment after dropping non-digits and leading zeros; a missing
		// segment counts as empty. A longer digit string is larger, and equal lengths compare as
		// text, which matches numeric order. "1.9" to "1.10" gives "9" against "10", so true.
		// "1.0" to "1" gives "" against "", so false. Only a strictly newer version returns true.
		String[] oldVersion = versionName.split("\\.");
		String[] newVersion = newVersionName.split("\\.");
		for (int i = 0; i < Math.max(oldVersion.length, newVersion.length); i++) {
			String x = i < oldVersion.length ? oldVersion[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String y = i < newVersion.length ? newVersion[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			if (x.length() != y.length())
				return x.length() < y.length();
			int c = x.compareTo(y);
			if (c != 0)
				return c < 0;
		}
		return false;
	}

	/**
	 * 回调接口
	 */
	public interface DataCallBack {
		/**
		 * 回调接口
		 * @param data 数据集
		 * @param id	id标识
		 */
		public void callBack(final Map<String, Object> data, int id);
	}
	
}
