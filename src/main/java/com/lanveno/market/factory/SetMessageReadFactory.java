/*
 * Changes the state of one message for a user, either marking it read or deleting it. Both methods
 * send the same user_id and id fields and differ only in the endpoint. Neither reply is parsed
 * beyond RetStatus's simple or error message map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class SetMessageReadFactory extends AbstractFactory{
    
    String TAG = SetMessageReadFactory.class.getSimpleName();
    
    public Map<String, Object> setMessageRead(Context context, int user_id, int msg_id) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        // The message id travels under the key id, not msg_id.
        map.put("id", msg_id);
        
        RetObj httpResult = doPost(context, "/msg/setread", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
    public Map<String, Object> deleteMessage(Context context, int user_id, int msg_id) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        // Same fields as setMessageRead, so the same id marks which message is deleted.
        map.put("id", msg_id);
        
        RetObj httpResult = doPost(context, "/msg/delete", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
