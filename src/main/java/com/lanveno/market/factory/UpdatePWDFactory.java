/*
 * Changes or resets a user's password in one request that carries the user id, mode, old and new
 * passwords, verification code and phone. The reply is reduced to RetStatus's simple or error
 * message map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class UpdatePWDFactory extends AbstractFactory{
    
    String TAG = UpdatePWDFactory.class.getSimpleName();
    
    public static final int UPDATE_PWD = 0;
    public static final int RSET_PWD = 1;

    public Map<String, Object> upDatePwd(Context context, int user_id,int mode,String new_passwd, String passwd, String vcode,String phone) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", user_id);        
        // All six fields are put in the map even when null, which HashMap allows. Nothing here
        // drops the fields a given mode does not use.
        map.put("mode", mode);
        map.put("new_passwd", new_passwd);
        map.put("passwd", passwd);
        map.put("vcode", vcode);
        map.put("phone", phone);
        
        RetObj httpResult = doPost(context, "/user/manage/updatepwd", map);
        if (httpResult.getState() == 0) {
            map = new RetStatus().simpleMessage(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
}
