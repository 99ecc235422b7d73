/*
 * Converts connect-center server responses, carried as the payload of a RetObj, into flat maps
 * keyed by the constants below. Each method parses the payload with org.json and copies the status
 * code "ret" and the message "msg". When ret is 0, login and loginCommonJsonParse also copy the
 * user fields and flatten the nested "job" object into top-level keys. Parse errors are printed,
 * and the map is returned with whatever was copied before the error, so callers must check which
 * keys exist.
 */
package com.lanveno.market.json;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectCenterJson extends RetStatus {

    public static final String token = "token";
    public static final String ACTIVATE = "act";// 激活代码
    public static final String BIND_ID = "bind_id";//关联ID
    public static final String USER_NAME = "username";//用户名
    public static final String NAME = "name";//姓名
    public static final String USER_TYPE = "user_type";//登陆类型
    public static final String JOB_ID = "id";//职务id
    public static final String JOB_NAME = "job_name";//职务

    /**
     * Returns null when the payload string is empty. Otherwise the map keeps what was copied
     * before any JSONException: a response without "ret" makes the success check below throw,
     * leaving at most "msg".
     */
    public Map<String, Object> login(RetObj retObj) {
    	String jsonStr = (String) retObj.getObj();
    	Map<String, Object> map = null;
    	if (StringUtil.isEmpty(jsonStr)) {
			map = null;
		} else {
			map = new HashMap<String, Object>();
			try{
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("ret")) {
					map.put("ret", jsonObject.getInt("ret"));
				}
				if (!jsonObject.isNull("msg")) {
					map.put("msg", jsonObject.getString("msg"));
				}
				if (jsonObject.getInt("ret") == 0) {
					if (!jsonObject.isNull(USER_NAME)) {
						map.put(USER_NAME, jsonObject.getString(USER_NAME));
					}
					if (!jsonObject.isNull(BIND_ID)) {
						map.put(BIND_ID, jsonObject.getString(BIND_ID));
					}
					if (!jsonObject.isNull(NAME)) {
						map.put(NAME, jsonObject.getString(NAME));
					}
					if (!jsonObject.isNull(USER_TYPE)) {
						map.put(USER_TYPE, jsonObject.getString(USER_TYPE));
					}
					// The job's own "name" is stored under "job_name" so it does not overwrite the
					// person's "name" copied above; the job id goes under the key "id".
					if (!jsonObject.isNull("job")) {
				    	JSONObject obj = jsonObject.getJSONObject("job");
				    	if (!obj.isNull(JOB_ID)) {
							map.put(JOB_ID, obj.getString(JOB_ID));
						}
						if (!obj.isNull(NAME)) {
							map.put(JOB_NAME, obj.getString(NAME));
						}
				    }
				}
            }catch(JSONException e){
                e.printStackTrace();
            }
		}
		
		return map;
    	
    }
    /**
     * Has no empty check and no ret test, and "ret", "msg" and "token" are all required. A null
     * payload or a missing key is caught by the broad catch, e.g. a response without "token"
     * returns only "ret" and "msg".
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

    /**
     * Copies the same fields as login, plus the activation code "act", but reads the nested job
     * name from "job_name" rather than "name". A missing "ret" returns an empty map; a missing
     * "msg" leaves only "ret".
     */
    public Map<String, Object> loginCommonJsonParse(RetObj retObj) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            JSONObject jsonObject = new JSONObject(retObj.getObj().toString());

            map.put("ret", jsonObject.getInt("ret"));
            map.put("msg", jsonObject.getString("msg"));
            if (jsonObject.getInt("ret") == 0) {
				if (!jsonObject.isNull(USER_NAME)) {
					map.put(USER_NAME, jsonObject.getString(USER_NAME));
				}
				if (!jsonObject.isNull(BIND_ID)) {
					map.put(BIND_ID, jsonObject.getString(BIND_ID));
				}
				if (!jsonObject.isNull(NAME)) {
					map.put(NAME, jsonObject.getString(NAME));
				}
				if (!jsonObject.isNull(USER_TYPE)) {
					map.put(USER_TYPE, jsonObject.getString(USER_TYPE));
				}
				if (!jsonObject.isNull("job")) {
			    	JSONObject obj = jsonObject.getJSONObject("job");
			    	if (!obj.isNull(JOB_ID)) {
						map.put(JOB_ID, obj.getString(JOB_ID));
					}
					if (!obj.isNull(JOB_NAME)) {
						map.put(JOB_NAME, obj.getString(JOB_NAME));
					}
			    }
			    if (!jsonObject.isNull(ACTIVATE)) {
					map.put(ACTIVATE, jsonObject.getString(ACTIVATE));
				}
			}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
}
