/*
 * Parses version-upgrade check responses. versionUpgradeJsonParse copies "ret" and "msg" and then
 * reads the "info" field by its JSON type. An object yields the version, URL, size, description,
 * MD5 and signature fields. An array marks the app as current with "isnew" set to "1".
 * soVersionJsonParse leaves parsing to the inherited abstractJsonParse, passing the VersionEntity
 * type and its own map key.
 */
package com.lanveno.market.json;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanveno.market.entity.VersionEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级检测接口解析类
 */
public class VersionUpgradeJsonParse extends ReflectTypeJsonParse {
	public static final String LATEST_VER = "latest_ver"; // 最新版本号
	public static final String LOWEST_VER = "lowest_ver"; // 最低版本号
	public static final String UPDATE_URL = "upgrade_url"; // 升级路径
	public static final String DESC = "desc"; // 升级详细信息
	public static final String ISNEW = "isnew"; // 是否最新版本
	public static final String SIZE = "size";  //安装文件的大小
	public static final String MD5 = "md5";    //安装文件的MD5
	public static final String SIGNATURE = "signature"; //安装文件的数字签名
	
	public static final String MAP_KEY_VERSION_UPGRADE = "versionUpgradeConfig";
	
	// 执行升级时，接口返回消息的解析
	public Map<String, Object> versionUpgradeJsonParse(RetObj retObj) {
		// Returns null for an empty payload string. Otherwise a missing "ret" makes the success
		// check throw, leaving at most "msg" in the map.
		String jsonStr = (String) retObj.getObj();
		Map<String, Object> map = null;
		if (StringUtil.isEmpty(jsonStr)) {
			map = null;
		} else {
			map = new HashMap<String, Object>();
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (!jsonObj.isNull("ret")) {
					map.put("ret", jsonObj.getInt("ret"));
				}
				if (!jsonObj.isNull("msg")) {
					map.put("msg", jsonObj.getString("msg"));
				}
				if (jsonObj.getInt("ret") == 0) {
					// A successful response without "info" returns early with just the status and
					// message, so neither version fields nor "isnew" are set.
					if (jsonObj.isNull("info")) {
						return map;
					}
					// The shape of "info" decides the result. An object carries upgrade details,
					// while an array, of any length, is taken to mean the installed version is
					// already the newest.
					if (jsonObj.get("info") instanceof JSONObject) {
						JSONObject info = jsonObj
								.getJSONObject("info");
						if (!info.isNull(LATEST_VER)) {
							map.put(LATEST_VER, info.getString(LATEST_VER));
						}
						if (!info.isNull(LOWEST_VER)) {
							map.put(LOWEST_VER, info.getString(LOWEST_VER));
						}
						if (!info.isNull(UPDATE_URL)) {
							String  path = info.getString(UPDATE_URL);
							map.put(UPDATE_URL, path);
						}
						if(!info.isNull(SIZE)){
							map.put(SIZE, info.getString(SIZE));
						}
						if (!info.isNull(DESC)) {
						    // isNull has already ruled out absent or null values, and the empty
						    // default is only a guard before the unescape step.
						    String desc = info.optString(DESC,"");
						    if(!TextUtils.isEmpty(desc)){
						        // Escaped ampersands are restored; the replacement "\\&" is needed
						        // because "&" is literal in a regex replacement, so "a&amp;b"
						        // becomes "a&b".
						        desc = desc.replaceAll("&amp;", "\\&");
						    }
							map.put(DESC,desc);
						}
						if(!info.isNull(MD5)){
							map.put(MD5, info.getString(MD5));
						}
						if(!info.isNull(SIGNATURE)){
							map.put(SIGNATURE, info.getString(SIGNATURE));
						}
					} else if (jsonObj.get("info") instanceof JSONArray) {
						// "isnew" is set as the string "1", not a number.
						map.put(ISNEW, "1");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	//SO升级标识
	private static final String soUpgradeFlag = "upgrade_flag";
	public static final String MAP_KEY_SO_VERSION_UPGRADE = "MAP_KEY_SO_VERSION_UPGRADE" ;
	
	/**
	 * The anonymous TypeToken subclass captures VersionEntity as a reflective Type. That type and
	 * MAP_KEY_SO_VERSION_UPGRADE are handed to the inherited abstractJsonParse, whose map is
	 * returned unchanged.
	 */
	public Map<String,Object> soVersionJsonParse(RetObj retObj){
		Type type = new TypeToken<VersionEntity>(){}.getType();
		return abstractJsonParse(retObj , type , MAP_KEY_SO_VERSION_UPGRADE);
	}
}
