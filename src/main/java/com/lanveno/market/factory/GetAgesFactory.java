/*
 * Fetches the age list for a user by posting user_id through the inherited doPost. It returns the
 * map GetAgesJson builds when the request state is 0, and RetStatus's error map otherwise.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.GetAgesJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetAgesFactory extends AbstractFactory{
    
    String TAG = GetAgesFactory.class.getSimpleName();
    
    public Map<String, Object> getAges(Context context, int user_id) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        
        RetObj httpResult = doPost(context, "/age/getlist", map);
        // A state of 0 marks success; any other state skips parsing and is turned into an error
        // map.
        if (httpResult.getState() == 0) {
            map = new GetAgesJson().getAges(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
}
