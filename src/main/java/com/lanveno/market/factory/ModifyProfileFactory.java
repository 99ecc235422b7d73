/*
 * Sends profile changes to the server in two independent calls. One uploads a portrait file whose
 * name and data arrive as strings; the other edits a user's nickname and icon path. Upload replies
 * are parsed by ModifyProfileJson, while edit replies carry no payload and go through RetStatus.
 */
package com.lanveno.market.factory;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanveno.market.json.ModifyProfileJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class ModifyProfileFactory extends AbstractFactory{
    
    String TAG = ModifyProfileFactory.class.getSimpleName();
    
    /**
     * type, file_name and file_data are forwarded unchanged; no size or format check happens here.
     */
    public Map<String, Object> upLoadPortrait(Context context, String type, String file_name, String file_data) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);       
        map.put("file_name", file_name);
        map.put("file_data", file_data);
        
        RetObj httpResult = doPost(context, "/common/uploadfile", map);
        if (httpResult.getState() == 0) {
            map = new ModifyProfileJson().upLoadPortrait(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
    public Map<String, Object> modifyProfile(Context context, int user_id, String nickname, String ico_path) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);       
        map.put("nickname", nickname);
        if(!TextUtils.isEmpty(ico_path)){
            Uri u = Uri.parse(ico_path); 
            ico_path = u.getPath();
        }
        map.put("ico_path", ico_path);
        
        RetObj httpResult = doPost(context, "/user/edit", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
