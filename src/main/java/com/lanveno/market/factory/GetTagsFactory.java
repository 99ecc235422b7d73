/*
 * Fetches the tags for one age entry by posting age_id. It returns GetTagsJson's parsed map on
 * state 0 and RetStatus's error map otherwise.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.GetTagsJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetTagsFactory extends AbstractFactory{
    
    String TAG = GetTagsFactory.class.getSimpleName();
    
    public Map<String, Object> getTags(Context context, int age_id) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("age_id", age_id);        
        
        // The map variable is reassigned to the result, so callers get the parsed reply rather
        // than the request parameters.
        RetObj httpResult = doPost(context, "/tag/getlist", map);
        if (httpResult.getState() == 0) {
            map = new GetTagsJson().getTags(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
