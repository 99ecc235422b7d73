/*
 * Registers a new user with a phone number, password and SMS verification code. A successful reply
 * is parsed by LoginJson.login, the same parser login uses, so registration produces a login-style
 * result map. Failures become RetStatus error maps.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.LoginJson;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class RegisterFactory extends AbstractFactory{
    
    String TAG = RegisterFactory.class.getSimpleName();
    
    public Map<String, Object> marketRegiste(Context context, String phoneNumber, String password, String vcode) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phoneNumber);        
        map.put("password", password);
        map.put("vcode", vcode);
        
        RetObj httpResult = doPost(context, "/user/manage/marketregister", map);
        if (httpResult.getState() == 0) {
            map = new LoginJson().login(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
}
