package com.melsarel.base.utils.httputil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply maps carry "ret" (Integer, 0 is success) and "msg" (String); parsers extend this class.
 */
public class RetStatus {

	private static final String RET = "ret";
	private static final String MSG = "msg";

	/**
	 * Map for a failed request: ret -1 and the request's message.
	 */
	public Map<String, Object> exceptionMessage(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(RET, RetObj.STATE_FAILURE);
		map.put(MSG, retObj == null ? null : retObj.getMsg());
		return map;
	}

	/**
	 * Reads only ret and msg of the reply; a reply that is no JSON object gives an empty map.
	 */
	public Map<String, Object> simpleMessage(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// A null reply object becomes the text "null", which is no JSON object, so the map
			// stays empty; a null retObj throws inside the try and also gives an empty map.
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			// isNull is true both for a missing key and for a JSON null, so neither of them enters
			// the map.
			if (!json.isNull(RET)) {
				map.put(RET, json.getInt(RET));
			}
			if (!json.isNull(MSG)) {
				map.put(MSG, json.getString(MSG));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static boolean isAccessServiceSucess(Map<String, Object> map) {
		// A map without an Integer ret counts as failure, because getServiceCode then returns the
		// failure code.
		return getServiceCode(map) == 0;
	}

	/**
	 * -1 when the map or its ret is missing.
	 */
	public static int getServiceCode(Map<String, Object> map) {
		// Only an Integer counts: a ret stored as a Long or a String reads as the failure code.
		if (map != null && map.get(RET) instanceof Integer) {
			return (Integer) map.get(RET);
		}
		return RetObj.STATE_FAILURE;
	}

	/**
	 * "" when the map or its msg is missing.
	 */
	public static String getServiceMessage(Map<String, Object> map) {
		if (map != null && map.get(MSG) != null) {
			return map.get(MSG).toString();
		}
		return "";
	}
}
