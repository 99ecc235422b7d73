/*
 * Parses the tag-list response: "ret" and "msg" are copied, and on ret 0 the "list" array is
 * stored unchanged under "list".
 */
package com.lanveno.market.json;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取标签列表
 */
public class GetTagsJson extends RetStatus {
    public static String TAG_LIST = "list";
    
    /**
     * Returns null for an empty payload. A JSONException, such as a missing "ret" at the success
     * check, is printed and the partly filled map is returned.
     */
    public  Map<String, Object> getTags(RetObj retObj){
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
                    if(!jsonObj.isNull(TAG_LIST)){
                        map.put(TAG_LIST, jsonObj.getJSONArray(TAG_LIST));
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
