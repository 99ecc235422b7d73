/*
 * Asks the server which of the user's installed apps can be upgraded, and caches the answer for
 * lookups by package name. downloadUpdatableApps runs only when the network is available. On a
 * background Executable it collects installed non-system, non-forbidden packages that have a
 * version name, then sends package, title and version to AppFactory. When the reply has ret 0, its
 * list replaces the AppUpdatableDao cache. The reply map, or null, goes to the callback.
 * isUpdatable and clear only read or empty that cache. Each instance keeps at most one check in
 * flight, and a new call cancels the old one.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lanveno.market.dao.AppUpdatableDao;
import com.lanveno.market.entity.AppBaseEntity;
import com.lanveno.market.entity.AppMarketInstalledAppEntity;
import com.lanveno.market.entity.AppUpdatableEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.MyPackageManagerUtils;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用升级类
 *
 */
public class LocalAppsUpgradeControl {


	public LocalAppsUpgradeControl() {}


	public interface Callback {
		/**
		 * 返回查找到已经在市场中下载过，并可升级的本地应用列表 
		 * data 格式：{
		 * 		"list":AppMarketAppsEntity[] networkUpdatableData
		 * }
		 * @param data "list":AppMarketAppsEntity[] networkUpdatableData
		 */
		void updateResult(Map<String, Object> data);
	}

	/**
	 * The latest upgrade check, kept so a repeated call can cancel it first.
	 */
	private Executable<Map<String, Object>> mExecutable;

	/**
	 * 清除缓存的可升级应用信息
	 * @param context
	 */
	public void clear(Context context) {
		new AppUpdatableDao(context).clear();
	}

	/**
	 * 指定包名的应用是否可升级
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean isUpdatable(Context context, String packageName) {
		// Reads only the local cache, so the answer reflects the last successful server check.
		return new AppUpdatableDao(context).isUpdatable(packageName);
	}

	/**
	 * 检查下载指定用户可升级的应用列表
	 * @param mActivity
	 * @param callback
	 */
    public void downloadUpdatableApps(final Context mActivity,final Callback callback) {
        //检查是否有可更新应用
        if (NetWorkUtil.isNetworkAvailable(mActivity)) {
	    	// This point is reached only with a network connection. Without one, no task runs and
	    	// the callback is never called.
	    	if (mExecutable != null) {
	    		mExecutable.cancel();
	    	}
	    	
	    	mExecutable = new Executable<Map<String, Object>>(){
				@Override
				public void postResult(Map<String, Object> data) {
					// A null callback is allowed, in which case the result is dropped.
					if (callback != null) {
						callback.updateResult(data);
					}
				}
	            
	            @Override
	            public Map<String, Object> onRun(Object... params) {
	            	int userId = MarketSharePrefs.getUserId(mActivity);
	            	// With no logged-in user the task returns null, and the callback receives
	            	// null.
	            	if (userId <= 0) {
	            		return null;
	            	}
	            	//把已安装的用户应用列表发送到服务端检查
	            	List<PackageInfo> packageInfos = mActivity.getPackageManager().getInstalledPackages(0);
	            	List<PackageInfo> userPackageInfos = new ArrayList<PackageInfo>();
            		for (PackageInfo packageInfo:packageInfos) {
            			// Keeps only apps without FLAG_SYSTEM that MyPackageManagerUtils does not
            			// mark as forbidden.
            			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
            					&& !MyPackageManagerUtils.isForbidenApp(mActivity, packageInfo.packageName)){
            				userPackageInfos.add(packageInfo);
            			}
            		}

            		// With no user apps the server is not contacted and null is returned.
            		if (userPackageInfos.size() < 1) {
            			return null;
            		}
            		
	                Map<String, Object> map = null;
	            	List<AppMarketInstalledAppEntity> entitys = new ArrayList<AppMarketInstalledAppEntity>();
                	AppMarketInstalledAppEntity entity = null;
	            	for (PackageInfo packageInfo:userPackageInfos) {
	            		// Apps with an empty version name are left out of the request.
	            		if(TextUtils.isEmpty(packageInfo.versionName)) { // 跳过没有版本名的应用
	            			continue;
	            		}
	            		
	    	            entity = new AppMarketInstalledAppEntity();
	    	            entity.setTitle(packageInfo.applicationInfo.loadLabel(mActivity.getPackageManager()).toString());
	            		entity.setPackage_name(packageInfo.packageName);
	            		entity.setIcon(packageInfo.applicationInfo.loadIcon(mActivity.getPackageManager()));
	            		entity.setCurrentVersionCode(packageInfo.versionName);
	    	            
	    	            entitys.add(entity);
	            	}
	            	
	            	int len = entitys.size();
	            	ArrayList<AppBaseEntity> list = new ArrayList<AppBaseEntity>();
	            	AppBaseEntity one = null;
	            	// Only package name, title and version are copied into the request entities.
	            	// The loaded icon is not sent.
	            	for(int i = 0; i < len; i++) {
	            		one = new AppBaseEntity();
	            		one.setPackageName(entitys.get(i).getPackage_name());
	            		one.setTitle(entitys.get(i).getTitle());
	            		one.setVersion(entitys.get(i).getCurrentVersionCode());
	            		list.add(one);
	            	}
	            	
	            	map = new AppFactory(mActivity).downloadAppMarketUpdateApp(1, list.size(), list);
	                // The cache is replaced only when ret equals the Integer 0. Any other reply is
	                // still passed to the callback unchanged.
	                if (map != null && map.containsKey("ret") && map.get("ret").equals(0)) {
                        @SuppressWarnings("unchecked")
						List<AppMarketInstalledAppEntity> appEntitys = (ArrayList<AppMarketInstalledAppEntity>)map.get("list");
                        cacheApps(mActivity, appEntitys);
	                }

	                return map;
	            }
	            
	        };
	        
			mExecutable.start(null);
        }
    }

	/**
	 * 保存可升级应用信息
	 * @param context
	 * @param appEntitys
	 */
	public  void cacheApps(Context context, List<AppMarketInstalledAppEntity> appEntitys) {
		AppUpdatableDao dao = new AppUpdatableDao(context);
		List<AppUpdatableEntity> collects = new ArrayList<AppUpdatableEntity>();
		
	    // An empty or null server list returns here, so the previous cache is kept rather than
	    // cleared.
	    if (appEntitys == null || appEntitys.size() == 0) {
	    	return;
	    }


	    /*
		 * 设置Cache的可更新应用Map
		 */
	    if(appEntitys != null && appEntitys.size() > 0) {
		    for (int i = 0; i < appEntitys.size(); i++) {
		        AppMarketInstalledAppEntity aiae = appEntitys.get(i);
		        AppUpdatableEntity ae = new AppUpdatableEntity();
		        ae.setAppId(aiae.getId());
		        ae.setmAppName(aiae.getTitle());
			    ae.setPackageName(aiae.getPackage_name());
			    collects.add(ae);
		    }
		    // The old table is cleared before saving, so after a non-empty reply the cache holds
		    // exactly that reply's apps.
		    dao.clear();
		    dao.save(collects);
	    }
	}
}
