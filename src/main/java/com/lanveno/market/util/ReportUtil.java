/*
 * Collects, formats and stores the data sent with install and click reports for recommended apps.
 * setInterfaceFlag records in MarketSharePrefs which screen started an action, and
 * getInterfaceName turns such a flag into the request name sent with a report. getReportMap builds
 * device parameters, and getExcessReportMap adds the per-app fields of a ReportEntity to them.
 * saveInstallPkgName, delInstallPkgName and getReportEntity treat nine comma-separated strings in
 * MarketSharePrefs as parallel columns, where position i of every column belongs to the package at
 * position i of the package column. Each write appends or removes the same position in all nine so
 * the columns stay aligned.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.os.Build;

import com.lanveno.market.MarketApplication;
import com.lanveno.market.activity.AppClassificationInfoActivity;
import com.lanveno.market.activity.AppInfoActivity;
import com.lanveno.market.activity.MarketActivity;
import com.lanveno.market.activity.ui.activity.SearchActivity;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.ReportEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static; the three methods that read and rewrite the stored columns are
 * synchronized on the class, so within one process a save, delete or read of the columns cannot
 * interleave with another of them.
 */
public class ReportUtil {

	/**
	 * 马上安装时候点击的类型
	 */
	public static final int CLICK_TYPE_DOWN = 1;
	public static final int CLICK_TYPE_DETAIL = 2;

	/**
	 * 接口名称
	 */
	public static final String NAME_SEARCH = "searchADApp";
	/**
	 * Returned by getInterfaceName for FLAG_RANKING, and also for FLAG_CATEGORY when the stored
	 * interface-name flag is false.
	 */
	public static final String NAME_RANKING = "getRecommendADList";
	public static final String NAME_DETAIL = "getAppDetailBatchNew";
	public static final String NAME_CATEGORY = "getCategoryAppList";

	/**
	 * 接口标志
	 */
	public static final int FLAG_BLANK = 0;// 空 
	/**
	 * Values written to the interface-flag preference by setInterfaceFlag and mapped to a request
	 * name by getInterfaceName; FLAG_DETAIL is only returned by setInterfaceFlag, never written to
	 * that preference.
	 */
	public static final int FLAG_SEARCH = 1;
	public static final int FLAG_RANKING = 2;// 排行榜  推荐榜
	public static final int FLAG_CATEGORY = 3;// 分类接口
	public static final int FLAG_DETAIL = 4;

	/**
	 * detail 页面点马上安装默认是不走上报接口的
	 * @param context
	 * @return 返回标志
	 */
	public static int setInterfaceFlag(Context context) {
		// Reset first so the install-detail preference is true only after a call from
		// AppInfoActivity; every other branch leaves it false.
		MarketSharePrefs.setInstallDetail(context, false);
		int flag = 0;

		// The checks run in this order, so a context that is an instance of more than one listed
		// class gets the flag of the first matching branch.
		if (context instanceof SearchActivity) {// 搜索接口上报
			MarketSharePrefs.setInterfaceFlag(context, FLAG_SEARCH);
			flag = FLAG_SEARCH;
		} else if (context instanceof AppClassificationInfoActivity) {// 分类上报
			MarketSharePrefs.setInterfaceFlag(context, FLAG_CATEGORY);
			flag = FLAG_CATEGORY;
		} else if (context instanceof MarketActivity) {// 排行榜上报
			MarketSharePrefs.setInterfaceFlag(context, FLAG_RANKING);
			flag = FLAG_RANKING;
		} else if (context instanceof AppInfoActivity) {// appinfo上报
			// This branch records the detail case through the install-detail preference and leaves
			// the stored interface flag at whatever an earlier call set.
			MarketSharePrefs.setInstallDetail(context, true);
			flag = FLAG_DETAIL;
		} else {
			// Any other context, including a non-activity one, stores FLAG_BLANK so the flag saved
			// by a previous screen is overwritten.
			MarketSharePrefs.setInterfaceFlag(context, FLAG_BLANK);
			flag = FLAG_BLANK;
		}

		return flag;
	}

	/**
	 * 根据标志获取接口名称 用来提供给上报接口用的
	 * @param flag
	 * @return 接口名称
	 */
	public static String getInterfaceName(int flag) {
		// Flags without a case, FLAG_BLANK among them, reach default and return this empty string.
		String interfaceName = "";

		switch (flag) {
		case FLAG_SEARCH:
			interfaceName = NAME_SEARCH;
			break;

		case FLAG_RANKING:
			interfaceName = NAME_RANKING;
			break;

		case FLAG_CATEGORY:
			// Reads the preference through the application context, so the caller passes none;
			// true selects the category request name and false the ranking one, e.g. FLAG_CATEGORY
			// with the preference false yields getRecommendADList.
			boolean categoryFlag = MarketSharePrefs.getInterfaceNameFlag(MarketApplication.getContext());
			interfaceName = categoryFlag ? NAME_CATEGORY : NAME_RANKING;
			break;

		case FLAG_DETAIL:
			interfaceName = NAME_DETAIL;
			break;

		default:
			break;
		}

		return interfaceName;
	}

	/**
	 * 上报信息拼接 手机固定参数
	 * @return
	 */
	public static Map<String, Object> getReportMap(Context context) {
		// A new map on each call, so getExcessReportMap and other callers can add keys without
		// touching another report's map.
		Map<String, Object> reportMap = new HashMap<String, Object>();

		// Six device fields: two cached in MarketSharePrefs, three read through PhoneInfoUtil and
		// the model from Build.MODEL.
		reportMap.put("client_ip", MarketSharePrefs.getExtranetNetIp(context));
		reportMap.put("androidId", PhoneInfoUtil.androidId(context));
		reportMap.put("imei", PhoneInfoUtil.getDeviceID(context));
		reportMap.put("macAddress", MarketSharePrefs.getMacAddress(context));
		reportMap.put("manufacture", PhoneInfoUtil.manufacturer());
		reportMap.put("mode", Build.MODEL);

		return reportMap;
	}

	/**
	 * 在手机固定参数基础上拼接上报必须字段
	 * @param context
	 * @param entity
	 * @return
	 */
	public static Map<String, Object> getExcessReportMap(Context context, ReportEntity entity) {
		Map<String, Object> reportMap = getReportMap(context);

		// Each getter's result has equals called on it, so every field of entity must be non-null;
		// a value stored as the "null" placeholder by saveInstallPkgName or getSpliceString is
		// sent as an empty string, while joined values such as "null,7" pass unchanged.
		reportMap.put("appId", entity.getAppId().equals("null") ? "" : entity.getAppId());
		reportMap.put("apkId", entity.getApkId().equals("null") ? "" : entity.getApkId());
		reportMap.put("channelId", entity.getChannelId().equals("null") ? "" : entity.getChannelId());
		reportMap.put("dataAnalysisId", entity.getDataAnalysisId().equals("null") ? "" : entity.getDataAnalysisId());
		reportMap.put("versionCode", entity.getVersionCode().equals("null") ? "" : entity.getVersionCode());
		reportMap.put("recommendId", entity.getRecommendID().equals("null") ? "" : entity.getRecommendID());
		reportMap.put("source", entity.getSource().equals("null") ? "" : entity.getSource());
		// The "-1" placeholder used for an empty isReport is not translated and is sent as "-1".
		reportMap.put("isReport", entity.getIsReport().equals("null") ? "" : entity.getIsReport());

		return reportMap;
	}

	/**
	 * 拼接上报字段
	 * @param mList
	 * @return
	 */
	public static ReportEntity getSpliceString(List<AppEntity> mList) {
		// One buffer per field; all nine are filled in the same loop so position i of every joined
		// string belongs to mList.get(i).
		StringBuffer pkgBuffer = new StringBuffer();
		StringBuffer remIdBuffer = new StringBuffer();
		StringBuffer sourceBuffer = new StringBuffer();
		StringBuffer appIdBuffer = new StringBuffer();
		StringBuffer apkIdBuffer = new StringBuffer();
		StringBuffer channelIdBuffer = new StringBuffer();
		StringBuffer dataAnalysisIdBuffer = new StringBuffer();
		StringBuffer versionCodeBuffer = new StringBuffer();
		StringBuffer isReportBuffer = new StringBuffer();

		AppEntity entity;
		// An empty list leaves every buffer empty, so the returned entity holds nine empty
		// strings.
		for (int i = 0; i < mList.size(); i++) {
			entity = mList.get(i);

			pkgBuffer.append(entity.getPackageName());
			remIdBuffer.append(entity.getRecommendID());
			sourceBuffer.append(entity.getSource());
			appIdBuffer.append(entity.getNewAppId());
			// Empty values in these five fields are replaced by "null", or "-1" for isReport, so
			// none of their slots is empty; for example apk ids "" and "7" join to "null,7".
			apkIdBuffer.append(entity.getApkId().isEmpty() ? "null" : entity.getApkId());
			channelIdBuffer.append(entity.getChannelId().isEmpty() ? "null" : entity.getChannelId());
			dataAnalysisIdBuffer.append(entity.getDataAnalysisId().isEmpty() ? "null" : entity.getDataAnalysisId());
			versionCodeBuffer.append(entity.getVersionCode().isEmpty() ? "null" : entity.getVersionCode());
			isReportBuffer.append(entity.getIsReport().isEmpty() ? "-1" : entity.getIsReport());

			// Separators go after every element but the last, so n apps give n-1 commas and no
			// trailing comma.
			if (i != mList.size() - 1) {
				pkgBuffer.append(",");
				remIdBuffer.append(",");
				sourceBuffer.append(",");
				appIdBuffer.append(",");
				apkIdBuffer.append(",");
				channelIdBuffer.append(",");
				dataAnalysisIdBuffer.append(",");
				versionCodeBuffer.append(",");
				isReportBuffer.append(",");
			}
		}

		ReportEntity reportEntity = new ReportEntity();
		reportEntity.setPkg(pkgBuffer.toString());
		reportEntity.setRecommendID(remIdBuffer.toString());
		reportEntity.setSource(sourceBuffer.toString());
		reportEntity.setAppId(appIdBuffer.toString());
		reportEntity.setApkId(apkIdBuffer.toString());
		reportEntity.setChannelId(channelIdBuffer.toString());
		reportEntity.setVersionCode(versionCodeBuffer.toString());
		reportEntity.setDataAnalysisId(dataAnalysisIdBuffer.toString());
		reportEntity.setIsReport(isReportBuffer.toString());

		return reportEntity;
	}

	/***
	 * 保存已安装应用的上报信息
	 * @param pkgName
	 */
	public synchronized static void saveInstallPkgName(Context context, String pkgName, ReportEntity entity) {
		// The stored columns are loaded into buffers so the new entry can be appended to each in
		// place.
		StringBuffer pkgBuffer = new StringBuffer(MarketSharePrefs.getInstallPackageName(context));
		StringBuffer remIdBuffer = new StringBuffer(MarketSharePrefs.getInstallRecommendId(context));
		StringBuffer sourceBuffer = new StringBuffer(MarketSharePrefs.getInstallSource(context));
		StringBuffer appIdBuffer = new StringBuffer(MarketSharePrefs.getInstallAppId(context));
		StringBuffer apkIdBuffer = new StringBuffer(MarketSharePrefs.getInstallApkId(context));
		StringBuffer channelIdBuffer = new StringBuffer(MarketSharePrefs.getInstallInstallChannelId(context));
		StringBuffer dataAnalysisIdBuffer = new StringBuffer(MarketSharePrefs.getInstallDataAnalysisId(context));
		StringBuffer versionCodeBuffer = new StringBuffer(MarketSharePrefs.getInstallVersionCode(context));
		StringBuffer isReportBuffer = new StringBuffer(MarketSharePrefs.getInstallIsReport(context));

		// Splitting an empty stored string yields a single empty element, which lets the check
		// below tell a first entry from a later one.
		List<String> mPkgList = new ArrayList<String>(Arrays.asList(pkgBuffer.toString().split(",")));

		// A package already present keeps its first saved values and nothing is written.
		if (!mPkgList.contains(pkgName)) {// 如果没有此包名才做存储
			try {
				// Example: stored packages "a.b" plus new "c.d" becomes "a.b,c.d"; with nothing
				// stored the first element is empty and no leading comma is added.
				if (!mPkgList.get(0).isEmpty()) {
					pkgBuffer.append(",");
					remIdBuffer.append(",");
					sourceBuffer.append(",");
					appIdBuffer.append(",");
					apkIdBuffer.append(",");
					channelIdBuffer.append(",");
					dataAnalysisIdBuffer.append(",");
					versionCodeBuffer.append(",");
					isReportBuffer.append(",");
				}

				pkgBuffer.append(pkgName);
				// Empty values become "null" (or "-1" for isReport) because String.split drops
				// trailing empty strings, so an empty last slot would make that column shorter
				// than the package column and break index lookups in getReportEntity and
				// delInstallPkgName.
				remIdBuffer.append(entity.getRecommendID().isEmpty() ? "null" : entity.getRecommendID());
				sourceBuffer.append(entity.getSource().isEmpty() ? "null" : entity.getSource());
				appIdBuffer.append(entity.getAppId().isEmpty() ? "null" : entity.getAppId());
				apkIdBuffer.append(entity.getApkId().isEmpty() ? "null" : entity.getApkId());
				channelIdBuffer.append(entity.getChannelId().isEmpty() ? "null" : entity.getChannelId());
				dataAnalysisIdBuffer.append(entity.getDataAnalysisId().isEmpty() ? "null" : entity.getDataAnalysisId());
				versionCodeBuffer.append(entity.getVersionCode().isEmpty() ? "null" : entity.getVersionCode());
				isReportBuffer.append(entity.getIsReport().isEmpty() ? "-1" : entity.getIsReport());

				// All nine columns are written back together, each one entry longer than before.
				MarketSharePrefs.setInstallPackageName(context, pkgBuffer.toString());
				MarketSharePrefs.setInstallRecommendId(context, remIdBuffer.toString());
				MarketSharePrefs.setInstallSource(context, sourceBuffer.toString());
				MarketSharePrefs.setInstallAppId(context, appIdBuffer.toString());
				MarketSharePrefs.setInstallApkId(context, apkIdBuffer.toString());
				MarketSharePrefs.setInstallInstallChannelId(context, channelIdBuffer.toString());
				MarketSharePrefs.setInstallDataAnalysisId(context, dataAnalysisIdBuffer.toString());
				MarketSharePrefs.setInstallVersionCode(context, versionCodeBuffer.toString());
				MarketSharePrefs.setInstallIsReport(context, isReportBuffer.toString());

			} catch (Exception e) {
				// Any exception, such as a null field in entity, is printed and swallowed; the
				// caller gets no signal.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从安装详情中删除卸载的包名
	 * @param pkgName
	 * @return
	 */
	public synchronized static boolean delInstallPkgName(Context context, String pkgName, ReportEntity entity) {
		// Loads all nine columns and splits each into a list so an entry can be removed by
		// position.
		StringBuffer pkgBuffer = new StringBuffer(MarketSharePrefs.getInstallPackageName(context));
		StringBuffer remIdBuffer = new StringBuffer(MarketSharePrefs.getInstallRecommendId(context));
		StringBuffer sourceBuffer = new StringBuffer(MarketSharePrefs.getInstallSource(context));
		StringBuffer appIdBuffer = new StringBuffer(MarketSharePrefs.getInstallAppId(context));
		StringBuffer apkIdBuffer = new StringBuffer(MarketSharePrefs.getInstallApkId(context));
		StringBuffer channelIdBuffer = new StringBuffer(MarketSharePrefs.getInstallInstallChannelId(context));
		StringBuffer dataAnalysisIdBuffer = new StringBuffer(MarketSharePrefs.getInstallDataAnalysisId(context));
		StringBuffer versionCodeBuffer = new StringBuffer(MarketSharePrefs.getInstallVersionCode(context));
		StringBuffer isReportBuffer = new StringBuffer(MarketSharePrefs.getInstallIsReport(context));

		List<String> pkgList = new ArrayList<String>(Arrays.asList(pkgBuffer.toString().split(",")));
		List<String> remIdList = new ArrayList<String>(Arrays.asList(remIdBuffer.toString().split(",")));
		List<String> sourceList = new ArrayList<String>(Arrays.asList(sourceBuffer.toString().split(",")));
		List<String> appIdList = new ArrayList<String>(Arrays.asList(appIdBuffer.toString().split(",")));
		List<String> apkIdList = new ArrayList<String>(Arrays.asList(apkIdBuffer.toString().split(",")));
		List<String> channelList = new ArrayList<String>(Arrays.asList(channelIdBuffer.toString().split(",")));
		List<String> dataAnalysisIdList = new ArrayList<String>(Arrays.asList(dataAnalysisIdBuffer.toString().split(",")));
		List<String> versionCodeList = new ArrayList<String>(Arrays.asList(versionCodeBuffer.toString().split(",")));
		List<String> isReportList = new ArrayList<String>(Arrays.asList(isReportBuffer.toString().split(",")));

		// An empty stored string splits into one empty element, not an empty list, so it reaches
		// the lookup below and returns false there.
		if (pkgList.isEmpty()) {
			return false;
		}

		// The position of the first matching package selects the slot to drop from every column;
		// pkgList.remove(Object) removes that same first occurrence.
		int index = pkgList.indexOf(pkgName);
		boolean flag = false;

		if (index >= 0) {
			flag = pkgList.remove(pkgName);
			// Removing by index keeps the columns aligned and relies on each of them having an
			// entry at this index; a shorter column would throw IndexOutOfBoundsException here.
			remIdList.remove(index);
			sourceList.remove(index);
			appIdList.remove(index);
			apkIdList.remove(index);
			channelList.remove(index);
			dataAnalysisIdList.remove(index);
			versionCodeList.remove(index);
			isReportList.remove(index);
		}

		if (flag) {// 重新拼接上报参数
			StringBuffer pkgBuf = new StringBuffer();
			StringBuffer remIdBuf = new StringBuffer();
			StringBuffer sourceBuf = new StringBuffer();
			StringBuffer appIdBuf = new StringBuffer();
			StringBuffer apkIdBuf = new StringBuffer();
			StringBuffer channelIdBuf = new StringBuffer();
			StringBuffer dataAnalysisIdBuf = new StringBuffer();
			StringBuffer versionCodeBuf = new StringBuffer();
			StringBuffer isReportBuf = new StringBuffer();

			// Rejoins the remaining entries with a comma before every element but the first;
			// removing "b" from "a,b,c" gives "a,c" and turns recommend ids "r1,r2,r3" into
			// "r1,r3". Removing the only package writes empty strings.
			for (int i = 0; i < pkgList.size(); i++) {
				if (i != 0) {
					pkgBuf.append(",");
					remIdBuf.append(",");
					sourceBuf.append(",");
					appIdBuf.append(",");
					apkIdBuf.append(",");
					channelIdBuf.append(",");
					dataAnalysisIdBuf.append(",");
					versionCodeBuf.append(",");
					isReportBuf.append(",");
				}
				pkgBuf.append(pkgList.get(i));
				remIdBuf.append(remIdList.get(i));// 此时再append Id 就会按照顺序保存
				sourceBuf.append(sourceList.get(i));
				appIdBuf.append(appIdList.get(i));
				apkIdBuf.append(apkIdList.get(i));
				channelIdBuf.append(channelList.get(i));
				dataAnalysisIdBuf.append(dataAnalysisIdList.get(i));
				versionCodeBuf.append(versionCodeList.get(i));
				isReportBuf.append(isReportList.get(i));
			}

			MarketSharePrefs.setInstallPackageName(context, pkgBuf.toString());
			MarketSharePrefs.setInstallRecommendId(context, remIdBuf.toString());
			MarketSharePrefs.setInstallSource(context, sourceBuf.toString());
			MarketSharePrefs.setInstallAppId(context, appIdBuf.toString());
			MarketSharePrefs.setInstallApkId(context, apkIdBuf.toString());
			MarketSharePrefs.setInstallInstallChannelId(context, channelIdBuf.toString());
			MarketSharePrefs.setInstallDataAnalysisId(context, dataAnalysisIdBuf.toString());
			MarketSharePrefs.setInstallVersionCode(context, versionCodeBuf.toString());
			MarketSharePrefs.setInstallIsReport(context, isReportBuf.toString());

			// True only when the package was found, removed and the columns rewritten; a missing
			// package leaves storage untouched and returns false.
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 本地读取 上报数据
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public synchronized static ReportEntity getReportEntity(Context context, String pkgName) {
		// A fresh entity is returned even when the package is not found; in that case none of its
		// setters is called.
		ReportEntity entity = new ReportEntity();

		StringBuffer pkgBuffer = new StringBuffer(MarketSharePrefs.getInstallPackageName(context));
		StringBuffer remIdBuffer = new StringBuffer(MarketSharePrefs.getInstallRecommendId(context));
		StringBuffer sourceBuffer = new StringBuffer(MarketSharePrefs.getInstallSource(context));
		StringBuffer appIdBuffer = new StringBuffer(MarketSharePrefs.getInstallAppId(context));
		StringBuffer apkIdBuffer = new StringBuffer(MarketSharePrefs.getInstallApkId(context));
		StringBuffer channelIdBuffer = new StringBuffer(MarketSharePrefs.getInstallInstallChannelId(context));
		StringBuffer dataAnalysisIdBuffer = new StringBuffer(MarketSharePrefs.getInstallDataAnalysisId(context));
		StringBuffer versionCodeBuffer = new StringBuffer(MarketSharePrefs.getInstallVersionCode(context));
		StringBuffer isReportBuffer = new StringBuffer(MarketSharePrefs.getInstallIsReport(context));

		// Each column is split the same way as in delInstallPkgName, so index i in every list
		// belongs to the package at index i.
		List<String> pkgList = new ArrayList<String>(Arrays.asList(pkgBuffer.toString().split(",")));
		List<String> remIdList = new ArrayList<String>(Arrays.asList(remIdBuffer.toString().split(",")));
		List<String> sourceList = new ArrayList<String>(Arrays.asList(sourceBuffer.toString().split(",")));
		List<String> appIdList = new ArrayList<String>(Arrays.asList(appIdBuffer.toString().split(",")));
		List<String> apkIdList = new ArrayList<String>(Arrays.asList(apkIdBuffer.toString().split(",")));
		List<String> channelList = new ArrayList<String>(Arrays.asList(channelIdBuffer.toString().split(",")));
		List<String> dataAnalysisIdList = new ArrayList<String>(Arrays.asList(dataAnalysisIdBuffer.toString().split(",")));
		List<String> versionCodeList = new ArrayList<String>(Arrays.asList(versionCodeBuffer.toString().split(",")));
		List<String> isReportList = new ArrayList<String>(Arrays.asList(isReportBuffer.toString().split(",")));

		if (!pkgList.isEmpty()) {
			// Values come back exactly as stored, including the "null" and "-1" placeholders; the
			// package name itself is not copied into the entity.
			int index = pkgList.indexOf(pkgName);

			if (index != -1) {
				// Reads every column at the package's index, so each column must have an entry
				// there.
				entity.setRecommendID(remIdList.get(index));
				entity.setSource(sourceList.get(index));
				entity.setAppId(appIdList.get(index));
				entity.setApkId(apkIdList.get(index));
				entity.setChannelId(channelList.get(index));
				entity.setDataAnalysisId(dataAnalysisIdList.get(index));
				entity.setVersionCode(versionCodeList.get(index));
				entity.setIsReport(isReportList.get(index));
			}
		}
		return entity;
	}
}
