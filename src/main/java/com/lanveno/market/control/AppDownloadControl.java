/*
 * Starts app downloads through the download task manager after checking free storage. On a mobile
 * data connection (net type 2) it also applies the user's data-download setting and a monthly byte
 * budget kept in shared preferences, asking for confirmation through a dialog where needed. It
 * also reports locally recorded downloads to a server in a background task. When that report
 * succeeds, it updates the owner of the local download records using the stored user id.
 * availableSave is the storage gate checked before any download starts.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.lanveno.market.activity.PersonalCenterActivity;
import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.factory.DownloadFactory;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.DownloadUtil;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AppDownloadControl {
	private static String TAG = AppDownloadControl.class.getSimpleName();
	
	public static void downloadStart(final Context context, final DownloadEntity entity, final int userId){
		// The storage check runs first, so no dialog or task is created when space is short;
		// availableSave parses the display size, so it must be a number with an optional "M" and
		// spaces.
		boolean isEnough = availableSave(context, entity.getDisplaySize());
		if (!isEnough) {
			ToastUtil.ToastLengthShort(context,context.getString(R.string.str_upgrade_lack_memory));
			return;
		}
		final Long appSize ;
		// For updates the byte count comes from the server file length; otherwise the display size
		// in megabytes is converted, e.g. "12.5 M" becomes 12.5 * 1048576 = 13107200 bytes.
		if(entity.getIsupdate() == 1){
			appSize = entity.getWebFileLength();
		}else{
			String size = entity.getDisplaySize().replace("M", "").replace(" ", "");
			Double sizef = Double.parseDouble(size) * 1024 * 1024; 
			appSize = sizef.longValue();
		}
		int isDownloadBy3g = MarketSharePrefs.getGprs_download(context);
		// Only net type 2 goes through the mobile-data rules; any other type starts the download
		// directly in the final else branch.
		if(NetWorkUtil.getNetType(context) == 2){
			// When mobile downloads are allowed, the limit read from preferences is in megabytes
			// while the counter and appSize are bytes, hence the 1024 * 1024 factors below.
			if(isDownloadBy3g == 1){
				int downloadBytesLimitBy3g = MarketSharePrefs.getGprs_limit(context);
				int downloadBytesBy3g = MarketSharePrefs.getDownBy3GBytes(context);
				int thisMonth = MarketSharePrefs.getDownBy3gMonth(context);
				if( thisMonth != DateTimeUtil.getThisMonth()){// reset the monthly counter when the month has changed
					MarketSharePrefs.setDownBy3GBytes(context, 0);
					downloadBytesBy3g = 0;
					MarketSharePrefs.setDownedby3gMonth(context,DateTimeUtil.getThisMonth());
				}
				// With a 50 MB limit, either a 60 MB app or a monthly counter already at 50 MB
				// shows the over-limit dialog; choosing the confirm button still starts the
				// download.
				if((appSize > downloadBytesLimitBy3g * 1024 * 1024) || (downloadBytesBy3g >= downloadBytesLimitBy3g * 1024 * 1024)){
					DialogFactory.showDialog(context, 
							context.getString(R.string.str_download_confirm), 
							context.getString(R.string.str_2g_3g_download_over_limit), 
							context.getString(R.string.sure),
							context.getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, DownloadUtil.getDownloadFileCompleteListener(context), userId);
									ToastUtil.ToastLengthShort(context,context.getString(R.string.str_add_to_download_manager));
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// On cancel, a task already registered for this URL is
									// stopped; otherwise a change broadcast with 0 is sent for the
									// entity so listeners still receive an update.
									DownloadTask downloadTask = DownloadTaskManager.getInstance(context).getDownloadTask(entity.getUrl());
									if(downloadTask != null){
										DownloadTaskManager.getInstance(context).stopDownload(entity.getUrl(), userId);
									}else{
										DownloadTaskManager.getInstance(context).sendDownloadChangeBroad(entity, 0, userId);
									}
								}
					});
				}else{
					DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, DownloadUtil.getDownloadFileCompleteListener(context), userId);
					ToastUtil.ToastLengthShort(context,context.getString(R.string.str_add_to_download_manager));
				}
			}else{
				// With mobile downloads turned off in preferences, every download over net type 2
				// needs explicit confirmation; the cancel handler works the same way as in the
				// over-limit dialog.
				DialogFactory.showDialog(context, 
						context.getString(R.string.str_download_confirm), 
						context.getString(R.string.str_2g_3g_confirm_download), 
						context.getString(R.string.sure),
						context.getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DownloadTaskManager.getInstance(context).startDownloadEntitys(entity, DownloadUtil.getDownloadFileCompleteListener(context), userId);
								ToastUtil.ToastLengthShort(context,context.getString(R.string.str_add_to_download_manager));
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DownloadTask downloadTask = DownloadTaskManager.getInstance(context).getDownloadTask(entity.getUrl());
								if(downloadTask != null){
									DownloadTaskManager.getInstance(context).stopDownload(entity.getUrl(), userId);
								}else{
									DownloadTaskManager.getInstance(context).sendDownloadChangeBroad(entity, 0, userId);
								}
							}
				});
			}
		}else{
			DownloadTaskManager.getInstance(context).startDownloadEntitys(entity,
				DownloadUtil.getDownloadFileCompleteListener(context), userId);
			ToastUtil.ToastLengthShort(context,context.getString(R.string.str_add_to_download_manager));
		}
	}
	
	/**
	 * Collects the soft ids of the entities the DAO returns for user -1 and reports them all in a
	 * single addownload call; nothing is sent when the list is null or empty.
	 */
	public static void uploadLocalDownloadRecords(final Context context){
		DownloadDao downloadDao = new DownloadDao(context);
		List<DownloadEntity> localRecords = downloadDao.getAllDownloadEntitiesWithEmptyUser(-1);
		if(localRecords != null && localRecords.size() > 0){
			int[] softIds = new int[localRecords.size()];
			for(int i=0; i<softIds.length;i++){
				DownloadEntity entity = localRecords.get(i);
				softIds[i] = entity.getSoftId();
			}
			
			addownload(context, -1, softIds);
		}
	}
	
	/**
	 * The prepare step does nothing; the background step calls the server and, on success, updates
	 * the local records' owner with the stored user id and -1; the post step only writes a log
	 * line to the SD card, including the result code and message on failure.
	 */
	public static void addownload(final Context context, final int user_id, final int... soft_id) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				DownloadFactory downloadFactory=new DownloadFactory();
				Map<String, Object> maps =  downloadFactory.addDownloads(context, user_id, soft_id);
				if (RetStatus.isAccessServiceSucess(maps)) {
					DownloadDao downloadDao = new DownloadDao(context);
					downloadDao.updateDownloadsOwner(MarketSharePrefs.getUserId(context), -1);
				}
				
				return maps;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> maps) {
				if (RetStatus.isAccessServiceSucess(maps)) {
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
							context.getString(R.string.addownload_success), true);
				} else {
					int ret = RetStatus.getServiceCode(maps);
					String message = RetStatus.getServiceMessage(maps);
					
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "\u4e0a\u62a5\u4e0b\u8f7d\u5931\u8d25 ret " + ret + " message " + message, true);
				}
			}
		}, null);
	}

	/**
	 * Opens PersonalCenterActivity from the given context with a plain explicit intent.
	 */
	private static void startDownlodManage(Context context) {
		 Intent intent1 = new Intent(context,PersonalCenterActivity.class);
		 context.startActivity(intent1);
	}

	/**
	 * Builds a new download entity for the given apk.
	 */
	private static DownloadEntity getNewDownloadEntity(String url, String displayName, String packageName){
		DownloadEntity downloadEntity = new DownloadEntity();
		downloadEntity.setUrl(url);
		// The saved file name is the package name plus ".apk", so entities built for the same
		// package share one file name.
		downloadEntity.setSaveFileName(packageName + ".apk");
		downloadEntity.setIsMemory(0);
		downloadEntity.setDisplayName(displayName);
		downloadEntity.setPackageName(packageName);
		downloadEntity.setAutoChooseFilePath(0);
		return downloadEntity;
	}
	
	/**
	 * Whether a completed download has lost its file and must be downloaded again.
	 */
	private static boolean checkReDownload(DownloadEntity downloadEntity){
		boolean isNeedReDownload = false;
		// Only status 2 is examined; for any other status the result is false even if no file
		// exists.
		if(downloadEntity.getStatus() == 2){
			// The file is looked up as the entity's save directory joined with its save file name.
			File file = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName());
			if(file == null || !file.exists()){
				isNeedReDownload = true;
			}
		}
		return isNeedReDownload;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean availableSave(Context context, String displaySize){
		// The size is rounded up to whole megabytes, e.g. "12.3 M" becomes 13.
		double appSize = Double.parseDouble(displaySize.replace("M", "").replace(" ", ""));
		appSize = Math.ceil(appSize);
		File file;
		// External storage is measured when it is mounted, otherwise the app's internal files
		// directory.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory().getPath());
		}else{
			file = context.getFilesDir();
		}
		StatFs statfs = new StatFs(file.getPath());
		long blockSize = statfs.getBlockSize();
		long availableBlocks = statfs.getAvailableBlocks();
		// Block size times available blocks gives the free bytes, computed as long.
		long avalableSize = blockSize * availableBlocks;
		// Both conditions must hold: more than 50 MB free and more than the rounded app size, e.g.
		// a 13 MB app with 40 MB free returns false because of the 50 MB floor.
		if(avalableSize > 50 * 1024 * 1024 && avalableSize > appSize * 1024 * 1024){
			return true;
		}
		return false;
	}
}
