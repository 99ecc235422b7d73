/*
 * Reads the agreement response, keeping "ret", "msg" and, on success, the agreement text from
 * "content".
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
 * 获取协议
 */
public class GetAgreementJson extends RetStatus {
    public static final String CONTENT = "content";
    /**
     * Returns null when the payload string is empty. Content is copied only when ret equals 0, so
     * a failure response yields just the status and message. A JSONException leaves whatever was
     * copied before it.
     */
    public Map<String, Object> getAgreeMent(RetObj retObj) {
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
                    if(!jsonObj.isNull(CONTENT)){
                        map.put(CONTENT, jsonObj.getString(CONTENT));
                    }
                    
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
