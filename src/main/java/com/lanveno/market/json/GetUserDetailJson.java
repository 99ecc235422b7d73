/*
 * Flattens the user-detail response into a map. The status fields are copied first, then, when ret
 * is 0, each profile field that is present and non-null: phone, nickname, head path, age id and
 * name, and the raw tag array. Absent fields are simply left out of the map.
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
 * @description: 获得用户详细信息
 */
public class GetUserDetailJson extends RetStatus{
    public static String USER_PHONE = "phone";
    public static String USER_NICKNAME = "nickname";
    public static String USER_HEADPATH = "head_path";
    public static String USER_AGEID = "age_id";
    public static String USER_AGENAME = "age_name";
    public static String TAG_LIST = "tag_list";
    
    /**
     * Returns null when the payload string is empty. Fields are read in a fixed order, and any
     * JSONException stops the copying, so a failure partway leaves the earlier keys in the map and
     * drops the later ones.
     */
    public  Map<String, Object> getUserDetails(RetObj retObj){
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
                    if(!jsonObj.isNull(USER_PHONE)){
                        map.put(USER_PHONE, jsonObj.getString(USER_PHONE));
                    }
                    if(!jsonObj.isNull(USER_NICKNAME)){
                        map.put(USER_NICKNAME, jsonObj.getString(USER_NICKNAME));
                    }
                    if(!jsonObj.isNull(USER_HEADPATH)){
                        map.put(USER_HEADPATH, jsonObj.getString(USER_HEADPATH));
                    }
                    if(!jsonObj.isNull(USER_AGEID)){
                        // The age id is stored as an Integer. A value that cannot be read as a
                        // number throws here, which also skips "age_name" and "tag_list" after it.
                        map.put(USER_AGEID, jsonObj.getInt(USER_AGEID));
                    }
                    if(!jsonObj.isNull(USER_AGENAME)){
                        map.put(USER_AGENAME, jsonObj.getString(USER_AGENAME));
                    }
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
