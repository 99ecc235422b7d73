/*
 * Turns the JSON text held in a RetObj into a map describing a list of entries: the status code
 * under "ret", an optional "msg", and, only when ret is 0, the "total" count and a List of
 * CollectionEntity under "list". The nested CollectionColumns constants name both the JSON fields
 * read and the map keys written, so callers look results up with the same constants. A parse
 * failure is printed, and the keys already added are returned.
 */
package com.lanveno.market.json;

import android.text.TextUtils;

import com.lanveno.market.entity.CollectionEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionJsonParse extends RetStatus {

	/**
	 * Returns null for empty content, otherwise a map that may be partial, so callers must check
	 * for each key they need.
	 */
	public Map<String, Object> parseCollectionList(RetObj retObj) {
		Map<String, Object> maps = null;
		String jsonContent = (String) retObj.getObj();
		if (StringUtil.isEmpty(jsonContent)) {
			return maps;
		}
		maps = new HashMap<String, Object>();
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.isNull("ret")) {
				maps.put("ret", jsonObject.getInt("ret"));
			}
			if (!jsonObject.isNull("msg")) {
				maps.put("msg", jsonObject.getString("msg"));
			}
			// Read again with getInt, so a body without "ret" throws here and the map keeps at
			// most "msg".
			Integer ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// optInt falls back to 0 when the value is not a number; a null or absent field
				// adds no "total" key at all.
				if (!jsonObject.isNull(CollectionColumns.TOTAL_NUM)) {
					maps.put(CollectionColumns.TOTAL_NUM,
							jsonObject.optInt(CollectionColumns.TOTAL_NUM, 0));
				}
				if (!jsonObject.isNull(CollectionColumns.LIST)) {
					List<CollectionEntity> list = new ArrayList<CollectionEntity>();
					JSONArray array = jsonObject
							.getJSONArray(CollectionColumns.LIST);
					// id and down_count use getInt, so one element missing either throws out of
					// the loop and the list is never put into the map; the other fields default to
					// "" or 0.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						CollectionEntity entity = new CollectionEntity();
						entity.setCid(obj.getInt(CollectionColumns.ID));
						entity.setDown_count(obj
								.getInt(CollectionColumns.DOWN_COUNT));
						entity.setIco_path(obj
								.optString(CollectionColumns.ICO_PATH));
						entity.setSoft_id(obj
								.optInt(CollectionColumns.SOFT_ID));
						entity.setSoft_name(obj
								.optString(CollectionColumns.SOFT_NAME));
						entity.setSoft_path(obj
								.optString(CollectionColumns.SOFT_PATH));
						entity.setSoft_size(obj
								.optString(CollectionColumns.SOFT_SIZE));
						entity.setProc_name(obj
								.optString(CollectionColumns.PACKAGE_NAME));
						// Type names have their own try, so a broken type list leaves softType
						// unset but still keeps the entity.
						try {
							if (!obj.isNull(CollectionColumns.TYPE_LIST)) {
								JSONArray jsonArray = obj
										.getJSONArray(CollectionColumns.TYPE_LIST);
								if (jsonArray.length() > 0) {
									StringBuilder sb = new StringBuilder();
									JSONObject jsonObject1 = jsonArray
											.getJSONObject(0);
									// The first name uses get, which throws when the field is
									// absent and drops the whole type string; later names that are
									// missing or empty are skipped. Example: names "A", "", "B"
									// give "A、B".
									sb.append(jsonObject1
											.get(CollectionColumns.TYPE_NAME));
									for (int j = 1; j < jsonArray.length(); j++) {
										jsonObject1 = jsonArray
												.getJSONObject(j);
										String typeName = jsonObject1.optString(
												CollectionColumns.TYPE_NAME,
												"");
										if (!TextUtils.isEmpty(typeName)) {
											sb.append("、").append(typeName);
										}
									}
									entity.setSoftType(sb.toString());
								}
							}
						} catch (JSONException e) {
						}
						list.add(entity);
					}
					maps.put(CollectionColumns.LIST, list);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return maps;
	}

	/**
	 * TOTAL_NUM and LIST are both JSON keys and result map keys; the rest are fields read from
	 * each list element.
	 */
	public class CollectionColumns {

		public static final String TOTAL_NUM = "total";
		public static final String LIST = "list";

		public static final String ID = "id";
		public static final String DOWN_COUNT = "down_count";
		public static final String ICO_PATH = "ico_path";
		public static final String SOFT_ID = "soft_id";
		public static final String SOFT_NAME = "soft_name";
		public static final String SOFT_PATH = "soft_path";
		public static final String SOFT_SIZE = "soft_size";
		public static final String PACKAGE_NAME = "proc_name";

		public static final String TYPE_LIST = "type_list";
		public static final String TYPE_NAME = "type_name";

	}
}
