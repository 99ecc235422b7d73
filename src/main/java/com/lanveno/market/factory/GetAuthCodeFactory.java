/*
 * Asks the server to send an SMS code to a phone number. The reply has no payload to parse, so a
 * state of 0 yields RetStatus's simple message map and any other state its error map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class GetAuthCodeFactory extends AbstractFactory{
    
    String TAG = GetAuthCodeFactory.class.getSimpleName();
    
    /**
     * The type argument is forwarded as given; nothing here checks it against these two values.
     */
    public static final int REGISTER_TYPE = 0;
    public static final int MODIFYPASSWD_TYPE = 1;
    
    public Map<String, Object> getAuthCode(Context context, String phoneNumber, int type) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phoneNumber);        
        map.put("type", type);
        
        RetObj httpResult = doPost(context, "/sms/send", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
