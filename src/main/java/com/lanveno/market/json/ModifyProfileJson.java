/*
 * Parses the profile-change response for a portrait upload, keeping "ret", "msg" and, when ret is
 * 0, the uploaded image "path".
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
 * @description: 修改个人资料
 */
public class ModifyProfileJson extends RetStatus{
    public static final String PATH = "path";
    // 上传头像时，返回的路径
    public  Map<String, Object> upLoadPortrait(RetObj retObj){
        // The payload must be a non-empty string, or the method returns null. The path is copied
        // only on success, and a JSONException, such as a missing "ret" at the success check,
        // leaves the map partly filled.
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
                    if(!jsonObj.isNull(PATH)){
                        map.put(PATH, jsonObj.getString(PATH));
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
