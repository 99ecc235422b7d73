/*
 * Wraps the login-related server calls and keeps one process-wide registry of login listeners.
 * Each instance method builds a parameter map, posts it through doPost and turns the reply into a
 * result map, choosing the parser by whether the state is 0. connect first finds or creates a
 * stored crypt key, so the key it sends is the stored one. The static methods add, remove and
 * notify listeners in one shared synchronized list.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.json.LoginJson;
import com.lanveno.market.util.PhoneInfoUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginFactory extends AbstractFactory {

    String TAG = LoginFactory.class.getSimpleName();
    
    /**
     * Static, so all callers share it; it stays null until the first addLoginListener call.
     */
    private static List<LoginListener> mLoginListener;
    
    public Map<String, Object> login(Context context, String phoneNumber, String password, String device_sn) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phoneNumber);        
        map.put("password", password);
        map.put("device_sn", device_sn);
        RetObj httpResult = doPost(context, "/user/authorize/marketlogin", map);
        if (httpResult.getState() == 0) {
            map = new LoginJson().login(httpResult);
        } else {
            map = new RetStatus().exceptionMessage(httpResult);
        }
        return map;
    }
    
    /**
     * Both outcomes go through LoginJson here, whereas login uses RetStatus for the error case.
     */
    public Map<String, Object> loginInit(Context ctx,int userId,String account) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);
        map.put("phone", account);
        
        RetObj httpResult = doPost(ctx, "/user/logininit", map);
        if (httpResult.getState() == 0) {
            map = new LoginJson().simpleMessage(httpResult);
        } else {
            map = new LoginJson().exceptionMessage(httpResult);
        }
        return map;
    }
    
    public Map<String, Object> connect(Context ctx) {
        // A key is generated only when none is stored. Later calls reuse the saved value, so the
        // same key is sent each time.
        boolean isEmpty = StringUtil.isEmpty(ConstantSharedPreference.getPasswordCryptkey(ctx));
        if (isEmpty) {
            String hex = StringUtil.toHex();
            ConstantSharedPreference.setPasswordCryptkey(ctx, hex);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("serial_no", ConstantSharedPreference.getSnAndroid(ctx));
        map.put("key", ConstantSharedPreference.getPasswordCryptkey(ctx));
        
        RetObj httpResult = doPost(ctx, "/system/connect", map,0);
        if (httpResult.getState() == 0) {
            map = new LoginJson().connectJsonParse(httpResult);
        } else {
            map = new LoginJson().exceptionMessage(httpResult);
        }
        return map;
    }

    /**
     * Sends only the device ID to the authorize login endpoint. A success is parsed by the same
     * LoginJson.login that login uses.
     */
    public Map<String, Object> getIsBind(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("device_id", PhoneInfoUtil.getDeviceID(context));
        RetObj keepTag = doPost(context, "/user/authorize/login", map);
        if (keepTag.getState() == 0) {
            map = new LoginJson().login(keepTag);
        } else {
            map = new RetStatus().exceptionMessage(keepTag);
        }
        return map;
    }
    
    /**
     * Loops over a copy of the synchronized list, so an add or remove made during the loop does
     * not disturb it.
     */
    public static void notifyLogined(Boolean success, int errorCode, String errorMsg) {
        // If no listener was ever added, the list is null and nothing is notified.
        if (null != mLoginListener) {
            Iterator<LoginListener> iter = new ArrayList<LoginListener>(mLoginListener).iterator();
            while (iter.hasNext()) {
                LoginListener listener = iter.next();
                listener.onLoginComplete(success, errorCode, errorMsg);
            }
        }
    }

    /**
     * Calls onLogout with the previous user id on each registered listener, walking the shared
     * list itself rather than a copy.
     */
    public static void notifyLogout(int oldUserId) {
        if (null != mLoginListener) {
            Iterator<LoginListener> iter = mLoginListener.iterator();
            while (iter.hasNext()) {
                LoginListener listener = iter.next();
                listener.onLogout(oldUserId);
            }
        }
    }

    public static void addLoginListener(LoginListener listener) {
        // Created on the first add. The synchronized wrapper makes each single add, remove or
        // contains call hold the list's lock.
        if (mLoginListener == null) {
            mLoginListener = Collections.synchronizedList(new ArrayList<LoginListener>());
        }

        // The contains check keeps a listener from being registered twice, so it is notified once
        // per event.
        if (!mLoginListener.contains(listener)) {
            mLoginListener.add(listener);
        }
    }

    public static void removeLoginListener(LoginListener listener) {
        // A null listener, or a call made before any listener was added, is ignored. Removing one
        // that is not registered does nothing.
        if (listener != null && mLoginListener != null) {
            if (mLoginListener.contains(listener)) {
                mLoginListener.remove(listener);
            }
        }
    }
}
