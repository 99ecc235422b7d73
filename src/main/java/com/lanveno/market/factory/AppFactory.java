/*
 * Wraps the market server's app endpoints. Each public method fills a parameter map and posts it
 * through the inherited doPost. It then returns the map built by AppJsonParse or
 * AppMarketJsonParse, or by exceptionMessage when the response state is not 0. List and search
 * paging keep state in MarketSharePrefs: the contextData from a successful response is stored and
 * sent back with later pages. getAppList also records whether its response carried a flag key.
 * That stored flag decides the interface_flag that getAppInfo sends, so a first-page getAppList
 * call shapes later requests.
 */
package com.lanveno.market.factory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveno.market.dao.AppUpdatableDao;
import com.lanveno.market.entity.AppBaseEntity;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.AppMarketInstalledAppEntity;
import com.lanveno.market.json.AppJsonParse;
import com.lanveno.market.json.AppMarketJsonParse;
import com.lanveno.market.util.ClientCheckHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.ReportUtil;
import com.melsarel.base.utils.httputil.RetObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AppFactory
 * @Description: 应用程序相关工厂类
 */
public class AppFactory extends AbstractFactory
{
	// 应用程序渠道 ： 推荐
	public static final int CHANNEL_RECOMMEND = 1;

	// 应用程序渠道 ： 排行
	public static final int CHANNEL_RANKING = 2;

	// 应用程序渠道 ： 分类
	public static final int CHANNEL_CLASSIFICATION = 3;

	// 应用程序排序方式 : 按更新时间
	public static final int ORDER_TYPE_UPDATE_TIME = 0;

	// 应用程序排序方式 : 按下载量
	public static final int ORDER_TYPE_DOWNLOAD_COUNT = 1;

	// 提供类型 ： 应用宝
	public static final int PROVIDER_TYPE_YYB = 1;

	// 提供类型 ： LW
	public static final int PROVIDER_TYPE_LW = 2;

	// 收藏类型 ： 收藏
	public static final int COLLECT_TYPE_FAVORITE = 1;

	// 收藏类型 ： 取消收藏
	public static final int COLLECT_TYPE_PASS = 0;
	
	/**
	 * Key for the int from ClientCheckHelper.hasLSSWClient, sent with list, search, update-list
	 * and recommend requests.
	 */
	private static final String PARAMS_IS_HAS_LSSW = "is_has_lssw";//是否安装乐上上网
	
	/**
	 * Context used for the report map, shared preferences, PackageManager lookups, the
	 * AppUpdatableDao and every doPost call.
	 */
	private Context mContext;

	public AppFactory(Context context)
	{
		mContext = context;
	}

	/**
	 * 
	 * @Description: 获取应用程序信息
	 * @param appId
	 * @param userId
	 * @param packageName
	 * @param type
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getAppInfo(int appId, int userId, String packageName, int type)
	{
		RetObj retObj = null;
		// Starts from ReportUtil.getReportMap instead of an empty HashMap, so the common report
		// fields travel with the detail request.
		Map<String, Object> map = ReportUtil.getReportMap(mContext);
		map.put("packageName", packageName);
		map.put("soft_id", appId);
		map.put("user_id", userId);
		map.put("type", type);
		boolean interfaceFlag = false;
		interfaceFlag = MarketSharePrefs.getInterfaceNameFlag(mContext);
		// interface_flag rule: if the stored interface-name flag is false and the stored interface
		// flag is 3, send 2; otherwise send the stored flag. For example, name flag false with
		// stored 3 gives 2, and name flag true with stored 3 gives 3.
		if (!interfaceFlag && MarketSharePrefs.getInterfaceFlag(mContext) == 3)
		{
			map.put("interface_flag", 2);
		}
		else
		{
			map.put("interface_flag", MarketSharePrefs.getInterfaceFlag(mContext));
		}

		retObj = doPost(mContext, "/soft/gety", map, 2);

		// State 0 is the only success case; any other state goes to exceptionMessage.
		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().parseAppInfo(retObj);
		}
		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 获取应用程序列表
	 * @param userId
	 * @param type
	 * @param soft_type_id
	 * @param orderType
	 * @param currentPage
	 * @param pageSize
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getAppList(int userId, int type, int soft_type_id, int orderType, int currentPage,
			int pageSize)
	{
		RetObj retObj = null;
		Map<String, Object> map = ReportUtil.getReportMap(mContext);
		
		int hasLWClient = ClientCheckHelper.hasLSSWClient(mContext);//是否安装乐上上网
		
		map.put("user_id", userId);
		map.put("type", type);
		map.put("soft_type_id", soft_type_id);
		map.put("order_type", orderType);
		map.put("page_size", pageSize);
		// The caller's page index is zero-based and the server's page_num is one-based, so
		// currentPage 0 sends page_num 1.
		map.put("page_num", currentPage + 1);
		map.put(PARAMS_IS_HAS_LSSW, hasLWClient);
		// contextData goes back only for pages after the first, and only when the last successful
		// getAppList response carried a flag key.
		if (currentPage > 0)
		{
			if (MarketSharePrefs.getInterfaceNameFlag(mContext))
			{
				map.put("contextData", MarketSharePrefs.getContextData(mContext));
			}
		}
		
		retObj = doPost(mContext, "/soft/getlisty", map, 2);
		Map<String, Object> resultMap;
		if (retObj != null && retObj.getState() == 0)
		{
			resultMap = new AppJsonParse().parseAppList(retObj);
			// Stores the response's contextData so the next page request can send it back.
			// searchApp reads and writes the same stored value.
			if (resultMap.containsKey("contextData"))
			{
				MarketSharePrefs.setContextData(mContext, String.valueOf(resultMap.get("contextData")));
			}
			// The flag key's presence sets the interface-name flag read by getAppInfo, this
			// method's next call and ReportFactory. On a failed response the previous value stays.
			if (resultMap.containsKey("flag"))
			{
				MarketSharePrefs.setInterfaceNameFlag(mContext, true);
			}
			else
			{
				MarketSharePrefs.setInterfaceNameFlag(mContext, false);
			}
		}
		else
		{
			resultMap = new AppJsonParse().exceptionMessage(retObj);
		}
		return resultMap;
	}

	/**
	 * 
	 * @Description: 下载应用商城的升级列表
	 * @param page
	 * @param pageSize
	 * @param packages
	 * @return Map<String, Object>
	 */
	public Map<String, Object> downloadAppMarketUpdateApp(int page, int pageSize, List<AppBaseEntity> packages)
	{
		
		int hasLSSWClient = ClientCheckHelper.hasLSSWClient(mContext);//是否安装乐上上网
		
		// A plain HashMap is used here, so unlike the detail, list and search calls no report
		// fields are added.
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> resultMap = null;

		map.put("cur_page", page);
		map.put("page_size", pageSize);
		map.put("pack_list", packages);
		map.put(PARAMS_IS_HAS_LSSW, hasLSSWClient);

		// Like the other calls, this one checks retObj for null before reading its state; on
		// null the result comes from exceptionMessage with a null argument.
		RetObj retObj = super.doPost(mContext, "/soft/updateget", map);

		// 如果解析状态为成功
		if (retObj != null && retObj.getState() == 0)
		{
			resultMap = new AppMarketJsonParse().applicationInstallEntitysJsonParse(mContext, retObj);

			// The entry under "list" is cast to ArrayList. If the key is absent the lookup gives
			// null and the loop below is skipped.
			ArrayList<AppMarketInstalledAppEntity> appLists = (ArrayList<AppMarketInstalledAppEntity>) resultMap
					.get("list");

			if (appLists != null)
			{
				PackageManager manager = mContext.getPackageManager();

				// Marks each listed entity whose package is installed on this device. It stores
				// the installed versionName string through setCurrentVersionCode and sets isupdate
				// to 1.
				int appListSize = appLists.size();
				// 记录已安装应用的当前版本并标记为可升级
				for (int i = 0; i < appListSize; i++)
				{
					String packageName = appLists.get(i).getPackage_name();
					PackageInfo info = null;
					try
					{
						// Flag 0 asks only for basic package info, which includes versionName.
						info = manager.getPackageInfo(packageName, 0);
						String versionCode = info.versionName;
						appLists.get(i).setCurrentVersionCode(versionCode);
						appLists.get(i).setIsupdate(1);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			resultMap = new AppMarketJsonParse().exceptionMessage(retObj);
		}

		return resultMap;

	}

	/**
	 * 
	 * @Description: 收藏/取消收藏
	 * @param userId
	 * @param appId
	 * @param isFavorite
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportFavorite(int userId, int appId, int isFavorite)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		map.put("soft_id", appId);
		// type carries COLLECT_TYPE_FAVORITE (1) to collect or COLLECT_TYPE_PASS (0) to cancel.
		map.put("type", isFavorite);

		retObj = doPost(mContext, "/store/add", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().simpleMessage(retObj);
		}

		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 获取应用评论
	 * @param appId
	 * @param pageSize
	 * @param currentPage
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getAppComment(int appId, int pageSize, int currentPage)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// user_id is always sent as 0 for comment listing, whatever user is signed in.
		map.put("user_id", 0);
		map.put("soft_id", appId);
		map.put("page_size", pageSize);
		// Same zero-based to one-based conversion as the list calls: currentPage 2 sends page_num
		// 3.
		map.put("page_num", currentPage + 1);
		retObj = doPost(mContext, "/comment/getlist", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().parseAppCommentList(retObj);
		}

		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 发表评论
	 * @param userId
	 * @param appId
	 * @param content
	 * @return Map<String, Object>
	 */
	public Map<String, Object> addComment(int userId, int appId, String content)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		map.put("soft_id", appId);
		map.put("content", content);

		retObj = doPost(mContext, "/comment/add", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().simpleMessage(retObj);
		}

		return new AppJsonParse().exceptionMessage(retObj);

	}

	/**
	 * 
	 * @Description: 获取流行排行
	 * @param pageSize
	 * @param currentPage
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getPopular(int pageSize, int currentPage)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page_size", pageSize);
		map.put("page_num", currentPage + 1);
		retObj = doPost(mContext, "/soft/gethot", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().parseSearchPopular(retObj);
		}
		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 搜索
	 * @param key
	 * @param currentPage
	 * @param pageSize
	 * @param type 搜索条件
	 * @return Map<String, Object>
	 */
	public Map<String, Object> searchApp(String key, int currentPage, int pageSize, int type)
	{
		RetObj retObj = null;
		Map<String, Object> map = ReportUtil.getReportMap(mContext);
		
		int hasLWClient = ClientCheckHelper.hasLSSWClient(mContext);//是否安装乐上上网
		
		// interface_name is fixed for every search request.
		map.put("interface_name", "searchADApp");
		map.put("keyword", key);
		map.put("page_size", pageSize);
		map.put("page_num", currentPage + 1);
		map.put("type", type);
		
		// Unlike getAppList, this sends the stored contextData on every page after the first,
		// whatever the interface-name flag says.
		if(currentPage > 0)
		{
			map.put("contextData", MarketSharePrefs.getContextData(mContext));
		}
		map.put(PARAMS_IS_HAS_LSSW, hasLWClient);

		retObj = doPost(mContext, "/soft/searchy", map, 2);
		Map<String, Object> resultMap;
		if (retObj != null && retObj.getState() == 0)
		{
			resultMap = new AppJsonParse().parseSearchList(retObj);
			if (resultMap.containsKey("contextData"))
			{
				MarketSharePrefs.setContextData(mContext, String.valueOf(resultMap.get("contextData")));
			}
			// Each search result whose package AppUpdatableDao reports as updatable gets isupdate
			// 1. Other results keep what the parser set.
			if (resultMap.containsKey("list"))
			{
				List<AppEntity> appEntities = (List<AppEntity>) resultMap.get("list");
				AppUpdatableDao db = new AppUpdatableDao(mContext);
				for (AppEntity ae : appEntities)
				{
					if (db.isUpdatable(ae.getPackageName()))
					{
						ae.setIsupdate(1);
					}
				}
			}
		}
		else
		{
			resultMap = new AppJsonParse().exceptionMessage(retObj);
		}
		return resultMap;
	}

	/**
	 * 
	 * @Description: 上报应用注册
	 * @param words
	 * @param userId
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportAppRegistration(String words, int userId)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		map.put("keyword", words);

		// Registers a requested app by keyword. A success yields only the simpleMessage status
		// map.
		retObj = doPost(mContext, "/soft/addneed", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().simpleMessage(retObj);
		}
		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 获取推荐应用列表
	 * @param userId
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getRecommendAppList(int userId)
	{
		RetObj retObj = null;
		Map<String, Object> map = null;
		
		int hasLSSWClient = ClientCheckHelper.hasLSSWClient(mContext);//是否安装乐上上网

		map = ReportUtil.getReportMap(mContext);
		// interface_flag is fixed at 2 here rather than read from preferences as in getAppInfo.
		map.put("interface_flag", 2);
		map.put("user_id", userId);
		map.put(PARAMS_IS_HAS_LSSW, hasLSSWClient);

		retObj = doPost(mContext, "/soft/getrecommendy", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().parseRecommendAppList(retObj);
		}
		return new AppJsonParse().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 上报分享
	 * @param soft_id
	 * @param userId
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportShare(int soft_id, int userId)
	{
		RetObj retObj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		map.put("soft_id", soft_id);
		// Posts a share report. Only the status map from simpleMessage or exceptionMessage comes
		// back.
		retObj = doPost(mContext, "/soft/addshare", map, 2);

		if (retObj != null && retObj.getState() == 0)
		{
			return new AppJsonParse().simpleMessage(retObj);
		}
		return new AppJsonParse().exceptionMessage(retObj);
	}

}
