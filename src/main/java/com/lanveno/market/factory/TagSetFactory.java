/*
 * Saves a user's chosen tags by posting user_id and tag_ids to the tag edit endpoint. It returns
 * RetStatus's simple message map on state 0 and its error map otherwise.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class TagSetFactory extends AbstractFactory{
    
    String TAG = TagSetFactory.class.getSimpleName();
    
    public Map<String, Object> setTag(Context context, int user_id, String tag_ids) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        // tag_ids is one string and is forwarded without parsing or validation.
        map.put("tag_ids", tag_ids);
        
        RetObj httpResult = doPost(context, "/user/manage/edittag", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
}
