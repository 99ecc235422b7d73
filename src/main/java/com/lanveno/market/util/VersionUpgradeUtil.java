/*
 * Decides whether a server-reported version is newer than the installed one, keeps the pending
 * upgrade's version and URL in the "upgradeInfo" shared preferences, builds download records and
 * prompt text for the upgrade, and keeps a flag for restarting the upgrade. handlerCacheFile reads
 * the cached entry through getUpgradeCache, removes the old download through deleCacheFile when
 * the version text has changed, then stores the new entry with saveUpgradeCache.
 * canShowOrDismissDialog checks a Service context against the running-service list from
 * checkServiceIsStarted. All stored state lives in that preferences file.
 */
package com.lanveno.market.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.VersionEntity;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;

import java.io.File;
import java.util.List;

/**
 * 版本升级的一些辅助类的方法工具类
 */
public class VersionUpgradeUtil {

	static boolean shouldRestartVersionUpgrade;
	/**
	 * Keys inside the "upgradeInfo" preferences file; clearUpgradeCache removes all three at once.
	 */
	private static final String UPGRADE_VERSION = "upgradeVersion";
	private static final String UPGRADE_URL = "upgradeUrl";
	private static final String RESTART_STATUS = "restartStatus";

	/**
	 * 比较服务器上面的APK版本与当前安装的APK版本
	 * @param saverVerion
	 * @return
	 */
	public static boolean serverVerioncompareToInstallVersion(String saverVerion,Context context){
		String curVersion = ApplicationVersionUtils.getVersionName(context);
		boolean shouldUpgrade = false;
		String[] installedVersion = curVersion.split("\\.");
		String[] serverVersion = saverVerion.split("\\.");
		int compare = 0;
		int minLength = Math.min(installedVersion.length, serverVersion.length);
		try{
			// Compares segment by segment as integers until one differs. compare is installed
			// minus server, so a negative value means the server is ahead. For example, installed
			// "1.10" against server "1.9" gives 0, then 10-9=1, so the result is false.
			for(int i = 0;compare == 0 && i < minLength;i++){
				compare = Integer.valueOf(installedVersion[i].trim()).intValue()
						- Integer.valueOf(serverVersion[i].trim()).intValue();
				shouldUpgrade = compare < 0;
			}

			// When the shared prefix is equal but the lengths differ, a longer server version
			// counts as newer only if its final segment is above zero. Installed "1.2" against
			// server "1.2.3" gives true, and against "1.2.0" gives false. A longer installed
			// version never upgrades.
			if (compare == 0 && installedVersion.length != serverVersion.length) {
				if (installedVersion.length < serverVersion.length) {
					shouldUpgrade = Integer.valueOf(
							serverVersion[serverVersion.length - 1]).intValue() > 0;
				} else {
					shouldUpgrade = false;
				}
			}
		}catch(NumberFormatException e){
		}catch(NullPointerException e){
		}
		// A segment that is not an integer stops the comparison, and the method returns whatever
		// shouldUpgrade held before that segment. For example, "1.a" against "1.2" returns false.
		return shouldUpgrade;
	}
	
	/**
	 * 获取缓存的升级版本信息
	 * @param context
	 * @return
	 */
	public static VersionEntity getUpgradeCache(Context context) {
		VersionEntity entity = new VersionEntity();
		// With nothing cached, the version falls back to the installed version name and the URL
		// falls back to null.
		String cacheVersion = SharedPreferenceUtil.getString(context, "upgradeInfo", UPGRADE_VERSION,
				ApplicationVersionUtils.getVersionName(context));
		entity.setLatest_ver(cacheVersion);
		entity.setUpdate_url(SharedPreferenceUtil.getString(context, "upgradeInfo", UPGRADE_URL, null));
		return entity;
	}

	/**
	 * 检查缓存是否都是最新的
	 * @param newEntity
	 * @param context
	 */
	public static void handlerCacheFile(VersionEntity newEntity,
			Context context) {

		VersionEntity cacheEntity = getUpgradeCache(context);
		// 检查缓存文件的版本信息是否否为最新版本
		String isNeedHandlerFile = cacheEntity.getLatest_ver();
		// The comparison is on exact text, not numbers, so any textual change, even "1.2" to
		// "1.2.0", discards the old download. When nothing is cached the URL is null, so
		// deleCacheFile does nothing.
		if (isNeedHandlerFile != null && isNeedHandlerFile.compareTo(newEntity.getLatest_ver()) != 0) {
			deleCacheFile(context,cacheEntity);
		}
		
		// Runs whether or not the version changed, so the cache always ends up holding newEntity.
		saveUpgradeCache(context, newEntity);
	}
	
	/***
	 * 删除缓存
	 * @param context
	 * @param entity
	 */
	public static void deleCacheFile(Context context, VersionEntity entity) {
		// A URL is required because the download record is looked up by it. The record from the
		// DAO is passed straight to DownloadTaskManager for deletion.
		if (entity != null && entity.getUpdate_url() != null) {
			// 删除数据库信息
			DownloadDao downloadDao = new DownloadDao(context);
			DownloadEntity downloadEntity = downloadDao.getDownloadEntityByUrl(
					0,
					entity.getUpdate_url());
			DownloadTaskManager.getInstance(context).deleteDownloadFileTask(
					context, downloadEntity, true,
					0);
		}
	}
	
	/**
	 * 获得补丁包的缓存路径
	 * @param context
	 * @return
	 */
	public static String getCachePatchFilePath(Context context){
		// getFileStreamPath resolves the name inside the app's private files directory; the file
		// does not have to exist.
		return context.getFileStreamPath("greenmarketPatch.apk").getAbsolutePath();
	}
	
	public static String getMixCacheFilePath(Context context){
		return context.getFileStreamPath("greenmarketMix.apk").getAbsolutePath();
	}
	
	/**
	 * 获取缓存升级文件
	 * @param context
	 * @return
	 */
	public static String getCacheFilePath(Context context){
		return context.getFileStreamPath("green_market.apk").getAbsolutePath();
	}
	
	/**
	 * 保存整包的下载信息
	 * @param context
	 * @param cacheEntity
	 */
	public static void saveUpgradeCache(Context context,
			VersionEntity cacheEntity) {
		// Both values are overwritten, so a null URL in cacheEntity replaces any earlier URL.
		SharedPreferenceUtil.setStringValue(context, "upgradeInfo", UPGRADE_VERSION,cacheEntity.getLatest_ver());
		SharedPreferenceUtil.setStringValue(context, "upgradeInfo", UPGRADE_URL, cacheEntity.getUpdate_url());
	}
	
	/**
	 * 清除整包下载的保存信息
	 * @param context
	 */
	public static void clearUpgradeCache(Context context) {
		// Removes every key in "upgradeInfo", so the restart flag is cleared along with the
		// version and URL.
		SharedPreferenceUtil.removeAll(context, "upgradeInfo");
	}

	/**
	 * 删除文件
	 * @param downloadPath
	 */
	public static void deleteFile(File downloadPath){
		if(downloadPath != null){
			if(downloadPath.exists()){
				downloadPath.delete();
			}
		}
	}

	/**
	 * 检查当前context是不是有效（Service || Activity)的上下文
	 * @param context
	 * @return
	 */
	public static boolean canShowOrDismissDialog(Context context) {
		boolean can = false;
		// A Service counts only while ActivityManager lists a running service of its exact class,
		// and an Activity counts until it starts finishing. Any other context, such as an
		// application context, gives false.
		if (context instanceof Service) {// 判断是否属于服务
			Service service = (Service) context;
			if(service != null && checkServiceIsStarted(context,service.getClass().getName())){
				can = true;
			}
		} else if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity != null && !activity.isFinishing()) {
				can = true;
			}
		}
		return can;
	}
	
	/***
	 * 获取升级提醒的信息
	 * @param context
	 * @param isWifi
	 * @return
	 */
	public static String getUpgradeMessage(Context context,VersionEntity entity,boolean isWifi,int downLoadProgress){
		String upgradeInfo = "";
		// Progress 0 means no partial download exists yet, so the full prompt with the release
		// description is built. Any other value builds the resume prompt.
		if(downLoadProgress == 0){
			upgradeInfo = getUpdateVersionMessage(context,entity, isWifi);
		}else{
			upgradeInfo = getSecondaryMessage(context,isWifi, downLoadProgress+"%");
		}
		return upgradeInfo;
	}

	private static String getSecondaryMessage(Context context,boolean isWifi,String progress) {
		String upgradeInfo = "";
		if(!isWifi){
			// Off Wi-Fi, the mobile-data tip is put first. It is joined with a full-width comma
			// here and with a newline in the full prompt.
			upgradeInfo+=context.getString(R.string.str_upgrade_3g_tip)+"，";
		}
		
		upgradeInfo +=context.getString(R.string.str_upgrade_uncomplete_tip);
		return upgradeInfo;
	}
	
	/**
	 * 获取包更新的信息接口
	 * @param context
	 * @param entity
	 * @return
	 */
	private static String getUpdateVersionMessage(Context context,VersionEntity entity,boolean isWifi) {
		String upgradeInfo = "";
		// Any exception, such as a null entity, is caught, so the caller gets the text built up to
		// that point (tip and prefix, without the description) instead of a crash.
		try {
			if(!isWifi){
				upgradeInfo+=context.getString(R.string.str_upgrade_3g_tip)+"\n";
			}
			upgradeInfo+=context.getString(R.string.str_upgrade_confirm_prefix)+"\n";
			// The description follows the network tip and prefix built above.
			upgradeInfo += entity.getDesc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upgradeInfo;
	}
	
	/**
	 * 从数据库中获得downloadEntity 对象
	 * @param context 上下文
	 * @param entity 包含升级信息的对象
	 */
	public static DownloadEntity getDownloadEntityFromDb(Context context,VersionEntity entity){
		DownloadDao downloadDao = new DownloadDao(context);
		// Uses the same lookup as deleCacheFile; entity and its URL must be non-null.
		return downloadDao.getDownloadEntityByUrl(0, entity.getUpdate_url());
	}
	
	/**
	 * 创建升级包的下载对象
	 * @param context
	 * @param entity
	 * @return
	 */
	public static DownloadEntity generateDownloadEntity(Context context,VersionEntity entity) {
		DownloadEntity downloadEntity = new DownloadEntity();
		// A URL ending in ".apk" is used as it is. Otherwise the file-name resource is appended,
		// and a separator is added only when missing, so a base ending in "dl" and one ending in
		// "dl/" both become "dl/" followed by the name.
		if (entity.getUpdate_url().endsWith(".apk")) {
			downloadEntity.setUrl(entity.getUpdate_url());
		} else {
			if (entity.getUpdate_url().endsWith(File.separator)) {
				downloadEntity
						.setUrl(entity.getUpdate_url()
								+ context.getString(R.string.str_upgrade_file_name));
			} else {
				downloadEntity.setUrl(entity.getUpdate_url()
						+ File.separator
						+ context.getString(R.string.str_upgrade_file_name));
			}
		}
		if(entity.getPackageType() == 1){
			downloadEntity.setSaveFileName("greenmarketPatch.apk");
		}else if(entity.getPackageType() == 0){
			downloadEntity.setSaveFileName("green_market.apk");
		}
		downloadEntity.setIsMemory(1);
		downloadEntity.setDisplayName(context
				.getString(R.string.str_upgrade_confirm_title));
		downloadEntity.setTaskType(1);
		downloadEntity.setSaveFileName("green_market.apk");
		return downloadEntity;
	}

	/**
	 * The flag is cleared before the upgrade call inside a synchronized method, so only the first
	 * caller after the flag is set starts an upgrade. Later or concurrent callers read false.
	 */
	public synchronized static void restartVersionUpgrade(Context context,String path){
		boolean restartStatus = getRestartUpgradeStatus(context);
		if(restartStatus){
			setRestartUpgradeStatus(context,false);
			VersionUpgradeQuick.versionUpgradeInPush(context);
		}
	}
	
	/**
	 * 设置是否需要重新启动版本升级的状态
	 * @param context
	 * @param value
	 */
	public static void setRestartUpgradeStatus(Context context,boolean value){
		SharedPreferenceUtil.setBooleanValue(context, "upgradeInfo",RESTART_STATUS,
				value);
	}
	
	/**
	 * 获取是否需要重新启动版本升级的状态
	 * @param context
	 * @return
	 */
	public static boolean getRestartUpgradeStatus(Context context){
		// Returns false when the key was never written or has been cleared.
		return SharedPreferenceUtil.getBoolean(context,"upgradeInfo",RESTART_STATUS,
				false);
	}
	
	/** 
     * 检测Service是否已经启动 
     * @param context 上下文对象
     *  @param serviceName Service的全名
     *   @return true代表正在运行，false代表服务没有正常运行 
     *    */  
    public static boolean checkServiceIsStarted(Context context,String serviceName){ 
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the first 99 running services reported by the system are searched, and the first
        // exact class-name match ends the loop.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(99);  
        if (list.size() > 0) {  
            for(int i = 0;i < list.size();i++){
	        	ActivityManager.RunningServiceInfo serviceInfo = list.get(i);
            	if(serviceInfo.service.getClassName().equals(serviceName)){
            		isRunning = true;
            		break;
            	}
            }
        }  
        return isRunning;  
    }
}
