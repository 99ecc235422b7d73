/*
 * Turns the classification-list response text held in a RetObj into a map for callers. "ret" and
 * "msg" are copied when present, and only when ret is 0 is the "list" array turned into
 * AppClassificationEntity objects stored under "list".
 */
package com.lanveno.market.json;

import com.lanveno.market.entity.AppClassificationEntity;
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

/**
 * 应用分类列表Json解析
 *
 */
public class AppClassificationListJsonParse extends RetStatus {
    /**
     * JSON keys read from each response; ICO reads "pic_path", and LIST is also the key under
     * which the parsed entities are returned.
     */
    public class AppClassificationColumns {
        public static final String LIST = "list";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String ICO = "pic_path";
        public static final String ORDER = "order";
    }

    /**
     * 解析应用分类列表
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseAppClassificationList(RetObj RetObj) {
        // An empty or null string returns null, so callers must tell that apart from an empty map.
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            // getInt throws when "ret" is absent, which jumps to the catch and returns the map
            // without "ret" or a list.
            if (json.getInt("ret") == 0) {

                if (!json.isNull(AppClassificationColumns.LIST)) {
                    List<AppClassificationEntity> VersionInfoArrayList = new ArrayList<AppClassificationEntity>();
                    JSONArray listJson = json.getJSONArray(AppClassificationColumns.LIST);
                    // getInt on the id throws for an item lacking one, which abandons the loop and
                    // leaves "list" out of the result entirely rather than storing a partial list.
                    for (int i = 0; i < listJson.length(); i++) {// 考虑到可能由多个分类，因此做循环处理
                        JSONObject jsonObject = listJson.getJSONObject(i);
                        AppClassificationEntity appClassificationEntity = new AppClassificationEntity();

                        appClassificationEntity.setId(jsonObject.getInt(AppClassificationColumns.ID));
                        // The fallbacks are the key names themselves, so a missing name becomes
                        // the text "name" and a missing icon becomes "pic_path"; a missing order
                        // becomes 0.
                        appClassificationEntity.setName(jsonObject.optString(AppClassificationColumns.NAME, AppClassificationColumns.NAME));
                        appClassificationEntity.setIco(jsonObject.optString(AppClassificationColumns.ICO, AppClassificationColumns.ICO));
                        appClassificationEntity.setOrder(jsonObject.optInt(AppClassificationColumns.ORDER));
                        VersionInfoArrayList.add(appClassificationEntity);
                    }

                    retMap.put(AppClassificationColumns.LIST, VersionInfoArrayList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }
}
