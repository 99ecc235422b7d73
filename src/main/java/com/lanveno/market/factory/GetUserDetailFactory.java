/*
 * Fetches one user's details by posting user_id to the user endpoint. A state of 0 is parsed by
 * GetUserDetailJson, and any other state becomes RetStatus's error map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.GetUserDetailJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetUserDetailFactory extends AbstractFactory{
    
    String TAG = GetUserDetailFactory.class.getSimpleName();
    
    public Map<String, Object> getUserDetail(Context context, int user_id) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        
        // The returned map replaces the request map, so the caller gets the parsed result rather
        // than the parameters.
        RetObj httpResult = doPost(context, "/user/get", map);
        if (httpResult.getState() == 0) {
            map = new GetUserDetailJson().getUserDetails(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
}
