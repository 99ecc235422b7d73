/*
 * Parses the reminder-message response into a map holding "ret", "msg" and, when ret is 0, the
 * total count and the raw "list" array.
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
 * 提醒
 */
public class GetMessagesJson extends RetStatus {
    public static String TOTAL_NUM = "total";
    public static String MESSAGE_LIST = "list";
    
    /**
     * Returns null for an empty payload; otherwise a missing "ret" makes the success check throw,
     * leaving at most "msg".
     */
    public  Map<String, Object> getMessages(RetObj retObj){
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
                    if(!jsonObj.isNull(TOTAL_NUM)){
                        // optInt falls back to 0 when the value cannot be read as a number, so a
                        // present "total" is stored as an Integer, e.g. "12" gives 12 and "abc"
                        // gives 0.
                        map.put(TOTAL_NUM, jsonObj.optInt(TOTAL_NUM,0));
                    }
                    if(!jsonObj.isNull(MESSAGE_LIST)){
                        map.put(MESSAGE_LIST, jsonObj.getJSONArray(MESSAGE_LIST));
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
