package com.melsarel.base.utils.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Parses a whole reply into a typed object with Gson.
 */
public class ReflectTypeJsonParse extends RetStatus {

	/**
	 * ret and msg as in simpleMessage; on success the reply parsed as type is stored under mapKey.
	 */
	protected Map<String, Object> abstractJsonParse(RetObj retObj, Type type, String mapKey) {
		Map<String, Object> map = simpleMessage(retObj);
		if (isAccessServiceSucess(map)) {
			try {
				// A null obj becomes the text "null", which Gson parses to null, so mapKey can
				// hold null.
				Object obj = new Gson().fromJson(String.valueOf(retObj.getObj()), type);
				map.put(mapKey, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
