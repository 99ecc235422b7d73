/*
 * Reads and writes a user's settings on the server, using the Context given at construction for
 * both calls. getSetting parses the reply with SettingJsonParse. postSetting copies four fields of
 * a SettingEntity into the request and reports only success or error through RetStatus.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.entity.SettingEntity;
import com.lanveno.market.json.SettingJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class SettingFactory extends AbstractFactory{

    /**
     * Held for the factory's lifetime and passed to every doPost call.
     */
    private Context mContext;
    
    public SettingFactory(Context context) {
        mContext = context;
    }
    
    public Map<String, Object> getSetting(int user_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        RetObj httpResult = doPost(mContext, "/setting/get", map);
        if (httpResult.getState() == 0) {
            map = new SettingJsonParse().JsonParseSetting(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
    /**
     * entity must not be null, because each of its getters is called while the map is built.
     */
    public Map<String, Object> postSetting(int userId, SettingEntity entity) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);      
        map.put("auto_delete", entity.getAuto_delete());
        map.put("auto_install", entity.getAuto_install());
        map.put("gprs_download", entity.getGprs_download());
        map.put("gprs_limit", entity.getGprs_limit());
        // Unlike getSetting, this post passes an extra argument of 2 to doPost.
        RetObj httpResult = doPost(mContext, "/setting/set", map, 2);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
}
