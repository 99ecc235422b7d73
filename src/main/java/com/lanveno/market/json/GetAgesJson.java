/*
 * Parses the age-list response: copies "ret" and "msg" and, when ret is 0, the "list" array under
 * the same key.
 */
package com.lanveno.market.json;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAgesJson extends RetStatus{
    public static String AGE_LIST = "list";
    
    /**
     * Returns null for an empty payload. The list is stored as the JSONArray itself, so callers
     * read its elements directly. A response without "ret" makes the success check throw, leaving
     * at most "msg" in the map.
     */
    public  Map<String, Object> getAges(RetObj retObj){
        String jsonStr = (String) retObj.getObj();
        Map<String, Object> map = null;
        if (StringUtil.isEmpty(jsonStr)) {
            map = null;
        } else {
            map = new HashMap<String, Object>();
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if(!jsonObj.isNull("ret")){
                    map.put("ret", jsonObj.getInt("ret"));
                }
                if(!jsonObj.isNull("msg")){
                    map.put("msg", jsonObj.getString("msg"));
                }
                
                if (jsonObj.getInt("ret") == 0) {
                    if(!jsonObj.isNull(AGE_LIST)){
                        map.put(AGE_LIST, jsonObj.getJSONArray(AGE_LIST));
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
