/*
 * Reports click, download, install and exposure events, and fetches the network IP. Each event
 * starts from ReportUtil.getExcessReportMap with the entity and resolves an interface name with
 * ReportUtil.getInterfaceName. It adds interface_flag only when that name is
 * "getAppDetailBatchNew", posts to the event's endpoint, and lets RetStatus build the result map.
 * The interface_flag rule reads the interface-name flag that AppFactory.getAppList stores. No
 * state is held; the Context is passed into each call.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.entity.ReportEntity;
import com.lanveno.market.json.ReportJsonParse;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.ReportUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.Map;

/*
 * 上报相关的类
 */
public class ReportFactory extends AbstractFactory
{

	/**
	 * 
	 * @Description: 上报点击事件
	 * @param context
	 * @param packageName
	 * @param interfaceFlag
	 * @param type
	 * @param entity
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportClick(Context context, String packageName, int interfaceFlag, int type,
			ReportEntity entity)
	{
		RetObj retObj = null;
		// The excess report map folds the entity's report fields into the common report
		// parameters.
		Map<String, Object> map = ReportUtil.getExcessReportMap(context, entity);
		String interfaceName = ReportUtil.getInterfaceName(interfaceFlag);
		map.put("packageName", packageName);
		map.put("interface_name", interfaceName);
		// interface_flag goes out only for the detail interface name. The rule is the same as in
		// AppFactory.getAppInfo: stored flag 3 becomes 2 when the interface-name flag is false.
		if (interfaceName.equals("getAppDetailBatchNew"))
		{
			boolean interfaceFlags = MarketSharePrefs.getInterfaceNameFlag(context);
			if (!interfaceFlags && MarketSharePrefs.getInterfaceFlag(context) == 3)
			{
				map.put("interface_flag", 2);
			}
			else
			{
				map.put("interface_flag", MarketSharePrefs.getInterfaceFlag(context));
			}
		}
		// click_type passes the caller's type unchanged.
		map.put("click_type", type);

		// This overload of doPost is called without the extra int argument that the AppFactory
		// requests pass.
		retObj = doPost(context, "/soft/reportclick", map);
		
		if (retObj.getState() == 0)
		{
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 上报下载事件
	 * @param context
	 * @param packageName
	 * @param interfaceFlag
	 * @param entity
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportDownload(Context context, String packageName, int interfaceFlag, ReportEntity entity)
	{
		RetObj retObj = null;
		Map<String, Object> map = ReportUtil.getExcessReportMap(context, entity);
		String interfaceName = ReportUtil.getInterfaceName(interfaceFlag);
		map.put("packageName", packageName);
		map.put("interface_name", interfaceName);
		if (interfaceName.equals("getAppDetailBatchNew"))
		{
			boolean interfaceFlags = MarketSharePrefs.getInterfaceNameFlag(context);
			if (!interfaceFlags && MarketSharePrefs.getInterfaceFlag(context) == 3)
			{
				map.put("interface_flag", 2);
			}
			else
			{
				map.put("interface_flag", MarketSharePrefs.getInterfaceFlag(context));
			}
		}

		// The download report reuses the click report's parameters, minus click_type.
		retObj = doPost(context, "/soft/reportdownload", map);

		if (retObj.getState() == 0)
		{
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 上报安装事件
	 * @param context
	 * @param packageName
	 * @param interfaceFlag
	 * @param isDetail
	 * @param entity
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportInstall(Context context, String packageName, int interfaceFlag, boolean isDetail,
			ReportEntity entity)
	{
		RetObj retObj = null;
		Map<String, Object> map = ReportUtil.getExcessReportMap(context, entity);
		String interfaceName = null;
		// A detail-page install always reports "getAppDetailBatchNew", so the interfaceFlag
		// argument is ignored and interface_flag is added below.
		if (isDetail)
		{
			interfaceName = "getAppDetailBatchNew";
		}
		else
		{
			interfaceName = ReportUtil.getInterfaceName(interfaceFlag);
		}

		map.put("interface_name", interfaceName);
		map.put("packageName", packageName);
		// entity is dereferenced directly here, so it must not be null. recommendId and source are
		// added only for installs.
		map.put("recommendId", entity.getRecommendID());
		map.put("source", entity.getSource());
		if (interfaceName.equals("getAppDetailBatchNew"))
		{
			boolean interfaceFlags = MarketSharePrefs.getInterfaceNameFlag(context);
			if (!interfaceFlags && MarketSharePrefs.getInterfaceFlag(context) == 3)
			{
				map.put("interface_flag", 2);
			}
			else
			{
				map.put("interface_flag", MarketSharePrefs.getInterfaceFlag(context));
			}
		}

		retObj = doPost(context, "/soft/reportinstall", map);

		if (retObj.getState() == 0)
		{
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 上报曝光事件
	 * @param context
	 * @param packageName
	 * @param interfaceFlag
	 * @param entity
	 * @return Map<String, Object>
	 */
	public Map<String, Object> reportExposure(Context context, String packageName, int interfaceFlag,
			ReportEntity entity)
	{
		RetObj retObj = null;
		Map<String, Object> map = ReportUtil.getExcessReportMap(context, entity);
		String interfaceName = ReportUtil.getInterfaceName(interfaceFlag);
		map.put("packageName", packageName);
		map.put("interface_name", interfaceName);
		// Exposure follows the same interface_flag rule as the other event reports.
		if (interfaceName.equals("getAppDetailBatchNew"))
		{
			boolean interfaceFlags = MarketSharePrefs.getInterfaceNameFlag(context);
			if (!interfaceFlags && MarketSharePrefs.getInterfaceFlag(context) == 3)
			{
				map.put("interface_flag", 2);
			}
			else
			{
				map.put("interface_flag", MarketSharePrefs.getInterfaceFlag(context));
			}
		}

		retObj = doPost(context, "/soft/reportexposure", map);

		if (retObj.getState() == 0)
		{
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}

	/**
	 * 
	 * @Description: 获取网络IP地址
	 * @param context
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getNetIp(Context context)
	{
		RetObj retObj = null;
		// The IP request carries only the common report parameters.
		Map<String, Object> map = ReportUtil.getReportMap(context);

		retObj = doPost(context, "/soft/getip", map);

		// On state 0, ReportJsonParse.parseIP builds the result; otherwise RetStatus builds the
		// exception map.
		if (retObj.getState() == 0)
		{
			return new ReportJsonParse().parseIP(retObj);
		}
		
		return new RetStatus().exceptionMessage(retObj);
	}
}
