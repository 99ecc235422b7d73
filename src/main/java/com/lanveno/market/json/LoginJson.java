/*
 * Parses login responses into maps. login copies "ret", "msg" and, on ret 0, the numeric user and
 * bind ids. connectJsonParse instead requires "ret", "msg" and "token". Both print parse errors
 * and return the partly filled map.
 */
package com.lanveno.market.json;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJson extends RetStatus {

    public static final String token = "token";
    public static final String USER_ID = "user_id";
    public static final String BIND_ID = "bind_id";

    /**
     * Returns null for an empty payload. Here user_id and bind_id are stored as Integers, while
     * ConnectCenterJson stores bind_id as a String. A non-numeric id throws, and the map keeps
     * only the keys copied before it.
     */
    public Map<String, Object> login(RetObj retObj) {
        String jsonStr = (String) retObj.getObj();
        Map<String, Object> map = null;
        if (StringUtil.isEmpty(jsonStr)) {
            map = null;
        } else {
            map = new HashMap<String, Object>();
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (!jsonObj.isNull("ret")) {
                    map.put("ret", jsonObj.getInt("ret"));
                }
                if (!jsonObj.isNull("msg")) {
                    map.put("msg", jsonObj.getString("msg"));
                }
                if (jsonObj.getInt("ret") == 0) {
                    if (!jsonObj.isNull(USER_ID)) {
                        map.put(USER_ID, jsonObj.getInt(USER_ID));
                    }
                    if (!jsonObj.isNull(BIND_ID)) {
                        map.put(BIND_ID, jsonObj.getInt(BIND_ID));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Every key is required. A null payload or a missing key is caught by the broad catch, e.g. a
     * response without "token" returns only "ret" and "msg".
     */
    public Map<String, Object> connectJsonParse(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());

            map.put("ret", jsonObject.getInt("ret"));
            map.put("msg", jsonObject.getString("msg"));
            map.put(token, jsonObject.getString(token));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

}
