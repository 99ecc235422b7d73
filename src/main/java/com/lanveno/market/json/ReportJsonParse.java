/*
 * Parses the JSON text in a RetObj into a map holding "ret", an optional "msg" and, only when ret
 * is 0, the "ip" string, in the same way as the collection parser.
 */
package com.lanveno.market.json;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonParse extends RetStatus {

	public static final String IP = "ip";

	/**
	 * Null for empty content; on a JSON error the keys gathered so far are returned, so a body
	 * without "ret" never yields "ip".
	 */
	public Map<String, Object> parseIP(RetObj retObj) {
		Map<String, Object> maps = null;
		String jsonContent = (String) retObj.getObj();
		if (StringUtil.isEmpty(jsonContent)) {
			return maps;
		}
		maps = new HashMap<String, Object>();
		try {

			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.isNull("ret")) {
				maps.put("ret", jsonObject.getInt("ret"));
			}
			if (!jsonObject.isNull("msg")) {
				maps.put("msg", jsonObject.getString("msg"));
			}
			Integer ret = jsonObject.getInt("ret");
			if (ret == 0) {
				if (!jsonObject.isNull(IP)) {
					maps.put(IP, jsonObject.optString(IP, ""));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return maps;
	}
}
