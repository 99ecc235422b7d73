/*
 * Parses the updatable-apps response held in a RetObj into a map: ret and msg are always copied,
 * and on ret 0 the optional count and the "list" array of AppMarketInstalledAppEntity objects are
 * added. Each entry's type_list names are joined with "、". Any JSONException outside the type
 * block ends parsing and returns what the map holds so far.
 */
package com.lanveno.market.json;

import android.content.Context;
import android.text.TextUtils;

import com.lanveno.market.entity.AppMarketInstalledAppEntity;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 子女端更新Json解析
 *
 */
public class AppMarketJsonParse extends RetStatus {
	private static final String TAG = "AppMarketJsonParse";
	/**
	 * JSON keys of each update entry; VERSION_NAME reads "version_code". LIST and RECORD_COUNT
	 * also key the returned map.
	 */
	private static final String ICON_URL = "icon_url";
	private static final String ID 	="id";
	private static final String PACKAGE_NAME = "package_name";
	private static final String DOWNLOAD_PATH ="path";
	private static final String SIZE= "size";
	private static final String SIZE2= "size2";
	private static final String TITLE = "title";
	private static final String UPDATE_DESC = "update_desc";
	private static final String VERSION_NAME = "version_code";
	private static final String DOWNLOAD_COUNT = "down_count";

	private static final String TYPE_LIST = "type_list";
	private static final String TYPE_NAME = "type_name";

	public static final String LIST = "list";
	public static final String RECORD_COUNT = "count";

	/**
	 * 解析应用升级
	 * @param context
	 * @param RetObj
	 * @return
	 */
	public Map<String, Object> applicationInstallEntitysJsonParse(Context context, RetObj RetObj) {
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			// The raw response is logged and then parsed from its toString, so the object need not
			// be a String; there is no empty check, and an empty string fails JSON parsing into
			// the catch, giving an empty map.
			Log.v(TAG, "application market can update apps:" + RetObj.getObj().toString());
			JSONObject jsonObj = new JSONObject(RetObj.getObj().toString());

			// ret and msg are both required: with ret present but msg missing, the returned map
			// holds only "ret".
			int ret = jsonObj.getInt("ret");
			map.put("ret", ret);
			map.put("msg", jsonObj.getString("msg"));
			if(ret == 0) {
				if(!jsonObj.isNull(RECORD_COUNT)) {
					map.put(RECORD_COUNT, jsonObj.getInt(RECORD_COUNT));
				}
				if (!jsonObj.isNull(LIST)) {
					JSONArray ja = jsonObj.getJSONArray(LIST);
					List<AppMarketInstalledAppEntity> alist = new ArrayList<AppMarketInstalledAppEntity>();
					for(int i=0; i<ja.length(); ++i) {
						JSONObject jo = ja.getJSONObject(i);
						AppMarketInstalledAppEntity samie = new AppMarketInstalledAppEntity();
						samie.setIcon_url(jo.optString(ICON_URL, ""));
						// id, package_name and path are required; an entry lacking one throws and
						// no list is stored at all.
						samie.setId(jo.getInt(ID));
						samie.setPackage_name(jo.getString(PACKAGE_NAME));
						samie.setPath(jo.getString(DOWNLOAD_PATH));
						samie.setSize(jo.optString(SIZE, ""));
						// size2 defaults to "0.0", and a missing download count to 0.
						samie.setSize2(jo.optString(SIZE2, "0.0"));
						samie.setTitle(jo.optString(TITLE, "App Name"));
						samie.setUpdate_desc(jo.optString(UPDATE_DESC, ""));
						samie.setVersion_code(jo.optString(VERSION_NAME, "1.0"));
						samie.setDownloadCount(jo.optLong(DOWNLOAD_COUNT, 0));

						// 解析type_list
						if (!jo.isNull(TYPE_LIST)) {
							try {
								JSONArray jat = jo.getJSONArray(TYPE_LIST);
								// appType is set only for a non-empty type_list; names after the
								// first are appended only when non-empty, so "Game" then "Tools"
								// gives "Game、Tools". A type failure leaves appType unset but
								// keeps the entry.
								if (jat.length() > 0) {
									StringBuilder sb = new StringBuilder();
									JSONObject jot = jat.getJSONObject(0);
									sb.append(jot.optString(TYPE_NAME, ""));// 类型名称在type_list域里
									for (int j = 1; j < jat.length(); j++) {
										jot = jat.getJSONObject(j);
										String name = jot.optString(TYPE_NAME, "");
										if (!TextUtils.isEmpty(name)) {
											 sb.append("、").append(name);
										}
									}
									samie.setAppType(sb.toString());
								}
							} catch (JSONException e) {
							}
						}

						alist.add(samie);
					}
					map.put(LIST, alist);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
