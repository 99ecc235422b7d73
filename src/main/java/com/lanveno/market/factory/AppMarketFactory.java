/*
 * Posts the caller's page number, page size and package list to the update-check endpoint and
 * turns the reply into a result map. On success, each entry in the parsed "list" gets its
 * installed versionName filled in from PackageManager; on failure, the map comes from the parser's
 * exception-message path instead.
 */
package com.lanveno.market.factory;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveno.market.entity.AppBaseEntity;
import com.lanveno.market.entity.AppMarketInstalledAppEntity;
import com.lanveno.market.json.AppMarketJsonParse;
import com.melsarel.base.utils.httputil.RetObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用商城请求
 */
public class AppMarketFactory extends AbstractFactory {
	private static final String TAG = AppMarketFactory.class.getSimpleName();
	private static final String CUR_PAGE = "cur_page";
	private static final String PAGE_SIZE = "page_size";
	private static final String PACKAGE_LIST = "pack_list";
	
	/**应用商城：检测更新完善新接口
	 * @param cur_page 当前页数
	 * @param page_size 当前页数条目
	 * @param packageNames 包名
	 * **/

	public Map<String, Object> downloadAppMarketUpdateApp(Activity context,
			int cur_page, int page_size, List<AppBaseEntity> packageNames) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(CUR_PAGE, cur_page);
		paramsMap.put(PAGE_SIZE, page_size);
		paramsMap.put(PACKAGE_LIST, packageNames);
		RetObj retObj = doPost(context, "/soft/updateget",paramsMap);
		Map<String, Object> res = null;
		// Only state 0 counts as success; any other state is handed to exceptionMessage.
		if (retObj.getState() == 0) {
			AppMarketJsonParse jsonParse = new AppMarketJsonParse();
			res= jsonParse.applicationInstallEntitysJsonParse(context, retObj);
			@SuppressWarnings("unchecked")
			ArrayList<AppMarketInstalledAppEntity> appLists = (ArrayList<AppMarketInstalledAppEntity>)res.get("list");
			// A missing "list" entry leaves res returned as parsed, with no installed versions
			// added.
			if(appLists != null) {
				// 设置当前app的版本号
				PackageManager pm = context.getPackageManager();
				int length = appLists.size();
				for (int i = 0;i < length; i++){
					String packageName = appLists.get(i).getPackage_name();
					try {
						// A package that is not installed raises NameNotFoundException, so that
						// entry keeps its current version unset and the loop goes on.
						PackageInfo packageInfo = pm.getPackageInfo(packageName,0);
						// The versionName string, not the integer versionCode, is stored as the
						// current version.
						String currentVersionCode = packageInfo.versionName;
						appLists.get(i).setCurrentVersionCode(currentVersionCode);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			AppMarketJsonParse jsonParse = new AppMarketJsonParse();
			res= jsonParse.exceptionMessage(retObj);
		}
		return res;
	}

}
