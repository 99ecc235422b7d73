/*
 * Loads one page of a user's messages. user_id, page_size and page_num go to the message list
 * endpoint, and the reply is parsed by GetMessagesJson on state 0 or becomes a RetStatus error map
 * otherwise.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.GetMessagesJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetMessageFactory extends AbstractFactory{
    
    String TAG = GetMessageFactory.class.getSimpleName();
    
    public Map<String, Object> getMessages(Context context, int user_id, int page_size, int page_num) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        // Paging values pass through unchecked, so a zero or negative page is sent as is.
        map.put("user_id", user_id);        
        map.put("page_size", page_size);
        map.put("page_num", page_num);
        
        RetObj httpResult = doPost(context, "/msg/getlist", map);
        if (httpResult.getState() == 0) {
            map = new GetMessagesJson().getMessages(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
